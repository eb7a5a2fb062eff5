/*
 * Dialog button listener with an empty body, used as the cancel choice of the blacklist
 * confirmation, so pressing it only closes the dialog.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class FriendNoOpListener
        implements android.content.DialogInterface.OnClickListener {

    FriendNoOpListener(FriendActivity friendActivity) {
        activity = friendActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }

    private FriendActivity activity;
}
