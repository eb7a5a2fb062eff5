/*
 * Dialog button listener with an empty body. Pressing the button only closes the dialog through
 * AlertDialog's own dismissal after the listener runs.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class BlogDetailsNoOpListener
implements android.content.DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    BlogDetailsNoOpListener(BlogDetailsActivity blogdetailsactivity)
    {
        activity = blogdetailsactivity;
    }

    private BlogDetailsActivity activity;
}
