/*
 * Copies the blog's text to the clipboard on a long press and confirms with a toast.
 */
package com.sylevo.olympic.activity;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.sylevo.olympic.R;

final class BlogDetailsLongClickListener
    implements android.view.View.OnLongClickListener
{
    @Override
    public final boolean onLongClick(View view)
    {
        // Uses the legacy android.text.ClipboardManager, looked up by its "clipboard" service
        // name.
        ClipboardManager clipboardmanager = (ClipboardManager)owner.activity.getSystemService("clipboard");
        clipboardmanager.setText(owner.activity.blog.content);
        Toast.makeText(owner.activity.context, R.string.copy_success_msg, Toast.LENGTH_LONG).show();
        // Returning false leaves the long press unconsumed, so other long-click handling on the
        // view still runs.
        return false;
    }

    BlogDetailsLongClickListener(BlogDetailsAdapter blogdetailsadapter)
    {
        owner = blogdetailsadapter;
    }

    private BlogDetailsAdapter owner;
}
