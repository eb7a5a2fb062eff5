/*
 * Applies server results to PersonalInformationActivity on the Handler's thread. Message.what
 * carries the status, with 0 as success, and arg1 the request code: profile loads replace userInfo
 * and rebind the view, follow and blacklist changes adjust the isAtt and isBlack values in place
 * and refresh the buttons, and a post deletion lowers topicSize. A failure shows a message and
 * finishes the activity.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.UserInfo2;

final class PersonalInfoHandler extends MessageForwardingHandler {
    /**The bound activity.*/
    private PersonalInformationActivity activity;

    /**
     * Constructor.
     * @param currentActivity the activity
     */
    PersonalInfoHandler(PersonalInformationActivity currentActivity) {
        super();
        activity = currentActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        int type = message.what;
        int requestId = message.arg1;
        // For activityType 2 the progress dialog is closed and dropped on every message, success
        // or failure, before the result is examined.
        if (activity.activityType == 2) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.progressDialog = null;
            activity.setProgressVisible(false);
        }
        if (type == 0) {
            switch (requestId) {
            case 114:
                // user data loaded
                activity.userInfo = (UserInfo2) message.obj;
                activity.bindProfile(activity.userInfo);
                break;
            case 116:
                activity.userInfo = (UserInfo2) message.obj;
                activity.bindProfile(activity.userInfo);
                activity.hideProgress();
                break;
            case 135:
                // added to attention list
                activity.hideProgress();
                // isAtt 0 becomes 1 and 2 becomes 3; adding 1 only to these even values sets the
                // low bit without touching the 2s bit. This needs userInfo from an earlier 114 or
                // 116 response.
                if (activity.userInfo.isAtt == 0 || activity.userInfo.isAtt == 2) {
                    activity.userInfo.isAtt += 1;
                    activity.updateAttentionButton(activity.userInfo.isAtt);
                }
                Toast.makeText(activity, "添加关注成功", Toast.LENGTH_SHORT).show();
                break;
            case 136:
                // removed from attention list
                activity.hideProgress();
                // Reverse of 135: 1 becomes 0 and 3 becomes 2, so only the low bit is cleared.
                if (activity.userInfo.isAtt == 3 || activity.userInfo.isAtt == 1) {
                    activity.userInfo.isAtt -= 1;
                    activity.updateAttentionButton(activity.userInfo.isAtt);
                }
                Toast.makeText(activity, "成功解除关注", Toast.LENGTH_SHORT).show();
                break;
            case 137:
                // added to blacklist
                activity.hideProgress();
                // isBlack 0 becomes 2 and 1 becomes 3, while an isAtt of 1 or 3 drops straight to
                // 0, clearing both bits rather than only the low one.
                if (activity.userInfo.isBlack == 1 || activity.userInfo.isBlack == 0) {
                    if (activity.userInfo.isAtt == 3 || activity.userInfo.isAtt == 1) {
                        activity.userInfo.isAtt = 0;
                    }
                    activity.userInfo.isBlack += 2;
                    activity.updateActionState(activity.userInfo.isBlack, activity.userInfo.isAtt);
                }
                Toast.makeText(activity, "已添加黑名单", Toast.LENGTH_SHORT).show();
                break;
            case 144:
                // removed from blacklist
                activity.hideProgress();
                // 3 becomes 1 and 2 becomes 0; the button image below is reset even when isBlack
                // was outside 2 and 3.
                if (activity.userInfo.isBlack == 3 || activity.userInfo.isBlack == 2) {
                    activity.userInfo.isBlack -= 2;
                    activity.updateActionState(activity.userInfo.isBlack, activity.userInfo.isAtt);
                }
                activity.addBlackButton.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.icon_9_n_1));
                Toast.makeText(activity, "解除成功", Toast.LENGTH_SHORT).show();
                break;
            case 289:
                // Falls through to default, which only breaks; the count changes but no view is
                // refreshed here.
                activity.userInfo.topicSize -= 1;
                System.out.println("blognum--->  " + activity.userInfo.topicSize);
            default:
                break;
            }
        } else {
            if (114 == requestId) {
                activity.setProgressVisible(false);
                Toast.makeText(activity, "获取用户数据失败", Toast.LENGTH_SHORT).show();
            } else {
                int errorResId = ErrorCodeMapper.getErrorMessageRes(message.what);
                if (errorResId != 0) {
                    Toast.makeText(activity, errorResId, Toast.LENGTH_LONG)
                            .show();
                }
            }
            // Every failure, the 114 case included, closes the screen after its toast.
            activity.finish();
        }
    }
}
