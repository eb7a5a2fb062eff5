/*
 * Click listener for ContactCursorAdapter views whose onClick does nothing, so clicks on those
 * views have no effect.
 */
package com.sylevo.olympic.activity;

import android.view.View;

final class NoOpClickListener
implements View.OnClickListener
{
    NoOpClickListener(ContactCursorAdapter adapter)
    {
        owner = adapter;
    }

    @Override
    public final void onClick(View view)
    {
    }

    private ContactCursorAdapter owner;
}
