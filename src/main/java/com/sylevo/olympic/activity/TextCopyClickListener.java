/*
 * Click listener that opens ImagePreviewDialog.show2 with the adapter's context and the text given
 * at construction.
 */
package com.sylevo.olympic.activity;

import android.view.View;

final class TextCopyClickListener implements View.OnClickListener {
    private ContactCursorAdapter holder;
    private String text;

    public TextCopyClickListener(ContactCursorAdapter holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        ImagePreviewDialog.show2(holder.context, text);
    }
}
