/*
 * Item click handler for the application list. Any row but the last opens AppDetailActivity with
 * that app's id. The last row shows the loading bar and asks the activity for the next page.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sylevo.olympic.model.AppInfo;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
    private ApplicationListActivity activity;

    AppItemClickListener(ApplicationListActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast runs for every row, the last one included, so items must hold only AppInfo
        // objects.
        AppInfo app = (AppInfo) activity.items.get(position);
        // The last entry acts as a load-more row, which AppListHandler removes before appending a
        // new page.
        if (position != activity.items.size() - 1) {
            Intent detailIntent = new Intent(activity, AppDetailActivity.class);
            detailIntent.putExtra("appId", app.appInfoId);
            activity.startActivity(detailIntent);
        } else {
            if (activity.loadingBar != null && !activity.loadingBar.isShown()) {
                activity.loadingBar.setVisibility(View.VISIBLE);
            }
            ApplicationListActivity.loadNextPage(activity);
        }
    }
}
