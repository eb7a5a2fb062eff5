/*
 * Holds the title text view for one row of a location list, along with its owning adapter. The
 * package-private constructor delegates to a private one that ignores its byte argument.
 */
package com.sylevo.olympic.activity;

import android.widget.TextView;

final class TitleHolder {
    TextView title;
    private LocationAdapter owner;

    TitleHolder(LocationAdapter locationAdapter) {
        this(locationAdapter, (byte) 0);
    }

    private TitleHolder(LocationAdapter locationAdapter, byte b) {
        this.owner = locationAdapter;
    }
}
