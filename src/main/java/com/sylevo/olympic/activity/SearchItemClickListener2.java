/*
 * Copies the text of a tapped suggestion row into the activity's search field.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

final class SearchItemClickListener2 implements AdapterView.OnItemClickListener {
    private SearchEditActivity activity;

    SearchItemClickListener2(SearchEditActivity searchEditActivity) {
        this.activity = searchEditActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row view must be a ViewGroup whose first child is a TextView, or the casts fail. The
        // position and id arguments are not used.
        String text = ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
        this.activity.searchInput.setText(text);
    }
}
