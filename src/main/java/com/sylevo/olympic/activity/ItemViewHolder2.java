/*
 * Caches the view references of one ContactCursorAdapter row so rebinding needs no lookups; fields
 * stay null until assigned.
 */
package com.sylevo.olympic.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder2 {
    private ContactCursorAdapter owner;
    ImageView icon;
    TextView titleView;
    TextView subtitleView;
    ImageView badge;
    Button firstButton;
    ImageView thumbnail;
    Button secondButton;
    
    ItemViewHolder2(ContactCursorAdapter owner) {
        this.owner = owner;
    }
}
