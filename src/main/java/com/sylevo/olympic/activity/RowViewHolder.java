/*
 * Caches the view references of one AccountManageAdapter row for rebinding; fields stay null until
 * assigned, and the owner is never read.
 */
package com.sylevo.olympic.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RowViewHolder {
    private AccountManageAdapter owner;
    RelativeLayout layout;
    TextView title;
    Button button;
    ImageView image;
    
    RowViewHolder(AccountManageAdapter owner) {
        this.owner = owner;
    }

}
