/*
 * View holder caching a row's file-name view and rich-text content view for ContactCursorAdapter.
 */
package com.sylevo.olympic.activity;

import android.widget.TextView;

import com.zentarex.widget.RichTextView;

final class ItemViewHolder {
    TextView fileNameView;
    RichTextView contentView;
    private ContactCursorAdapter owner;

    ItemViewHolder(ContactCursorAdapter owner) {
        this.owner = owner;
    }
}
