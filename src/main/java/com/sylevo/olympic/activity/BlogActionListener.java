/*
 * Callback contract for acting on a timeline list item at a position and for refreshing.
 */
package com.sylevo.olympic.activity;

import android.view.View;

public interface BlogActionListener {
    public void onItemAction(TimelineListController controller, View view, int position);

    public void refresh();

}
