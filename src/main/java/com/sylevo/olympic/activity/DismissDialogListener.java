/*
 * Button listener that dismisses the dialog that was clicked, whichever button was pressed.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements
        android.content.DialogInterface.OnClickListener {

    DismissDialogListener(SendLetterActivity sendLetterActivity) {
        activity = sendLetterActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Dismisses the DialogInterface passed in, not SendLetterActivity.dialog, so it works for
        // any dialog it is attached to.
        dialoginterface.dismiss();
    }

    private SendLetterActivity activity;
}
