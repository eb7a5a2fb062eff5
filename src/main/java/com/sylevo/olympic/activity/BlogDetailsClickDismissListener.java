/*
 * Dialog click listener holding a BlogDetailsActivity; its click handler is empty, so the chosen
 * button starts no request, navigation or state change in the activity.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class BlogDetailsClickDismissListener implements DialogInterface.OnClickListener {
    /**The bound activity.*/
    private BlogDetailsActivity activity;

    /**
     * Constructor.
     * @param currentActivity the activity
     */
    BlogDetailsClickDismissListener(BlogDetailsActivity currentActivity) {
        super();
        activity = currentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
