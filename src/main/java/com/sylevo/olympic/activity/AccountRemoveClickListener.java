package com.sylevo.olympic.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.model.FavoriteManager;

/**
 * Remove account listener.
 */
final class AccountRemoveClickListener implements DialogInterface.OnClickListener {
    /**The activity.*/
    private AccountManageActivity activity;
    
    /**The login name account to be removed*/
    private final String loginName;

    /**
     * Constructor.
     * @param currentActivity the activity
     * @param target the login name account to be removed
     */
    AccountRemoveClickListener(AccountManageActivity currentActivity, String target) {
        activity = currentActivity;
        loginName = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Removing the signed-in account also signs out. The stored last-account name and nickname
        // are cleared, the session is dropped, and the login screen opens.
        if (CaiboApp.getInstance().getAccount().title.equals(loginName)) {
            //if the removed account is current account, then need log out current account.
            //remove the account
            FavoriteManager.getInstance(activity).remove(loginName);
            //clear the last account info
            SettingsStore.putString(activity, "lastAccout_loginname", null);
            SettingsStore.putString(activity, "lastAccount_nickname", null);
            ActivityStack.getInstance().finishAll();
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            // directly remove the account
            FavoriteManager.getInstance(activity).remove(loginName);
            // For any other account only the list needs updating, and only when the name is
            // present in it.
            AccountManageAdapter adapter = activity.accountAdapter;
            if (adapter.accounts.contains(loginName)) {
                adapter.accounts.remove(loginName);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
