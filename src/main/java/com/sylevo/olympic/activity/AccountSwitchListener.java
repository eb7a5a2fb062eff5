/*
 * Switches to another stored account when a dialog button is pressed. The current account is
 * removed from the FavoriteManager key list and the key after it becomes the activity's accountId.
 * Login then uses the password saved for that key. With no other account left, the saved login
 * names are cleared and the user is logged out.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.util.DeviceInfo;

final class AccountSwitchListener implements DialogInterface.OnClickListener {
    private MoreItemsActivity activity;

    AccountSwitchListener(MoreItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //切换老帐号
        String index = CaiboApp.getInstance().getAccount().title;
        String[] IDArray = FavoriteManager.getInstance(activity).keyArray();
        // With keys [a, b, c] and current account c (i = 2), the choice wraps to a; with b it is
        // c. A title that matches no key removes nothing and leaves accountId as it was.
        for (int i = 0; i < IDArray.length; i++) {
            // A sole stored account has nothing to switch to.
            if (IDArray.length == 1) {
                //只有一个帐户时登陆无效 
                FavoriteManager.getInstance(activity).remove(index);
                SettingsStore.putString(activity, "lastAccout_loginname", null);
                SettingsStore.putString(activity, "lastAccount_nickname", null);
                activity.logout();
            } else {
                if (IDArray[i].equals(index)) {
                    if (i == (IDArray.length - 1)) {
                        activity.accountId = IDArray[0];
                        FavoriteManager.getInstance(activity).remove(index);
                        break;
                    } else {
                        activity.accountId = IDArray[i + 1];
                        FavoriteManager.getInstance(activity).remove(index);
                        break;
                    }
                }
            }
        }
        // The stored entry holds the login name in title and the password in icon. A null or empty
        // password leads to logout instead of a login attempt.
        if (activity.accountId != null) {
            Category account = FavoriteManager.getInstance(activity)
                .get(activity.accountId);
            String name = account.title;
            String pwd = account.icon;
            if (pwd == null || pwd.length() == 0) {
                activity.logout();
                return;
            }
            ProgressDialog pd = ProgressDialog
                .show(activity, activity.getString(R.string.waiting),
                    activity.getString(R.string.loding));
            LoginHandler handler = new LoginHandler(activity, pd, name, pwd, true);
            // The login is sent under the account id with the stored password and the device
            // details.
            short requestId = OlympicService
                .getInstance().submitWithExtra(activity.accountId, pwd, handler,
                    DeviceInfo.getDeviceInfo(activity));
            // Cancelling the wait dialog hands the login request id to CancelRequestListener.
            pd.setCancelable(true);
            pd.setOnCancelListener(new CancelRequestListener(
                requestId));
        }
    }
}
