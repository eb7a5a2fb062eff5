/*
 * Dialog click listener bound to an AccountManageActivity; its click handler takes no action, so
 * choosing this button leaves every account and setting unchanged.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class AccountCancelClickListener implements DialogInterface.OnClickListener {
    /**The activity.*/
    private AccountManageActivity activity;

    /**
     * Constructor.
     * @param currentActivity the activity
     */
    AccountCancelClickListener(AccountManageActivity currentActivity) {
        activity = currentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
