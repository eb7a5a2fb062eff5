/*
 * Handles a choice in a SendLetterActivity dialog by index. Item 0 closes the activity and item 1
 * dismisses the activity's dialog.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class ExitDialogListener implements
        android.content.DialogInterface.OnClickListener {

    ExitDialogListener(SendLetterActivity sendLetterActivity) {
        activity = sendLetterActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Any other value of i, such as DialogInterface's negative button constants, falls through
        // with no effect.
        switch (i) {
        case 0:
            activity.finish();
            break;

        case 1:
            activity.dialog.dismiss();
            break;
        }
    }

    private SendLetterActivity activity;
}
