/*
 * Handles results of bind requests. Message.what is the status and arg1 the request kind: 3 is
 * mobile bind, 4 is email bind, 7 is sending a verification code. A bind success ORs a flag into a
 * per-account int in SettingsStore, then either moves on to BindAccountActivity or closes the
 * screen depending on "bindskip". Failures show toasts, worded by kind or mapped from the status.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;

final class BindHandler extends MessageForwardingHandler {
    private BindActivity activity;

    BindHandler(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void postEvent(int resultStatus, int categoryId, int statusCode, Object obj) {
        super.postEvent(resultStatus, categoryId, statusCode, obj);
    }

    @Override
    public void handleMessage(Message message) {
        int categoryId = message.arg1;
        int resultStatus = message.what;

        Category category;
        CaiboDao dao = CaiboDao.getInstance();
        Category[] accounts = dao.getAccounts(activity);
        // Needs at least one stored account; the last account's title is the SettingsStore key for
        // its bind flags.
        category = accounts[accounts.length - 1];
        String id = category.title;
        // The wait dialog is closed before branching, so it goes away for every outcome.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (resultStatus == 0) {
            switch (categoryId) {
            case 3:
                Toast.makeText(activity, R.string.mobilebind_succeed, Toast.LENGTH_LONG).show();
                //取出当前帐号的绑定情况
                int skip = SettingsStore.getInt(activity, "bindskip");
                int bindRecord = SettingsStore.getInt(activity.context, id);
                // A stored -1 counts as no flags. The OR then starts from 0, so with nothing bound
                // the record becomes just mobileBindFlag, and an existing emailBindFlag bit is
                // kept.
                if (-1 == bindRecord) {
                    bindRecord = 0;
                }
                SettingsStore.putInt(activity.context, id,
                    (bindRecord | BindActivity.mobileBindFlag));
                // bindskip 1 continues to BindAccountActivity; any other value finishes this
                // screen.
                if (skip == 1) {
                    Intent intent = new Intent(activity, BindAccountActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, MoreItemsActivity.class);
                    activity.finish();
                }
                break;
            case 4:
                Toast.makeText(activity, R.string.emailbind_succeed, Toast.LENGTH_LONG).show();
                //取出当前帐号的绑定情况
                skip = SettingsStore.getInt(activity, "bindskip");
                bindRecord = SettingsStore.getInt(activity.context, id);
                if (-1 == bindRecord) {
                    bindRecord = 0;
                }
                SettingsStore.putInt(activity.context, id,
                    (bindRecord | BindActivity.emailBindFlag));
                // Unlike the mobile case, only bindskip 2 finishes here. Values other than 1 and 2
                // leave the screen open.
                if (skip == 1) {
                    Intent intent = new Intent(activity, BindAccountActivity.class);
                    activity.startActivity(intent);
                } else if (skip == 2) {
                    Intent intent = new Intent(activity, MoreItemsActivity.class);
                    activity.finish();
                }
                break;
            case 7:
                // Once a code is sent, needCode becomes false and the button is made unclickable,
                // so no second code is requested from it. The captcha hint is hidden.
                activity.needCode = false;
                activity.mobileBindButton.setClickable(activity.needCode);
                activity.mobileBindButton.setTextColor(activity.getResources().getColor(R.color.yellow));
                activity.mobileBindButton.setText(R.string.codesend);
                activity.statusText = (TextView) activity.findViewById(R.id.captchatext);
                activity.statusText.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.passcode_secceed, Toast.LENGTH_LONG).show();
                break;
            }

        } else if (resultStatus == -1) {
            // On status -1 the message object carries the server's error text.
            String errorMsg = (String) message.obj;
            switch (categoryId) {
            case 3:
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                break;
            case 4:
                // Only these two email errors are shown, reworded; any other email error text
                // shows nothing.
                if (errorMsg.equals("邮箱不可用")) {
                    Toast.makeText(activity, "此邮箱已绑定", Toast.LENGTH_LONG).show();
                } else if ("邮箱不符合正则表达式".equals(errorMsg)) {
                    Toast.makeText(activity, "邮箱格式不正确", Toast.LENGTH_LONG).show();
                }
                break;
            case 7:
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                activity.statusText = (TextView) activity.findViewById(R.id.captchatext);
                activity.statusText.setVisibility(View.VISIBLE);
                break;
            }
        } else if (resultStatus == 1281) {
            Toast.makeText(activity, R.string.toomore, Toast.LENGTH_LONG).show();
        } else if (resultStatus == 1) {
            Toast.makeText(activity, R.string.toomore, Toast.LENGTH_LONG).show();
        } else {
            // Any other status goes through ErrorCodeMapper. A result of 0 means no mapped
            // message, and nothing is shown.
            int errorMessageRes = ErrorCodeMapper.getErrorMessageRes(resultStatus);
            if (errorMessageRes != 0) {
                Toast.makeText(activity, errorMessageRes, Toast.LENGTH_LONG).show();

            }
        }

    }

}
