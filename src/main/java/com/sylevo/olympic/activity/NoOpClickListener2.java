/*
 * Dialog button listener whose click does nothing, so only the dialog's own default handling takes
 * place.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    private MoreItemsActivity activity;

    NoOpClickListener2(MoreItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
