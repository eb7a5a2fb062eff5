/*
 * Dialog click listener tied to a BlogDetailsActivity whose click handler does nothing, so
 * pressing this button sends no request and changes no state on the blog screen.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class BlogDetailsClickIgnoreListener implements DialogInterface.OnClickListener {
    private BlogDetailsActivity activity;

    

    /**
     * Constructor.
     * @param currentActivity the activity
     */
    BlogDetailsClickIgnoreListener(BlogDetailsActivity currentActivity) {
        super();
        activity = currentActivity;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //nothing need to be done


    }

}
