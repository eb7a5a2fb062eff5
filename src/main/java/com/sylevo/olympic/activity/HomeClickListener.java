/*
 * Click listener that goes back to MainTabActivity from the given activity.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.view.View;

final class HomeClickListener implements View.OnClickListener {
    private BaseActivity activity;

    HomeClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        // If MainTabActivity is already in the task, the activities above it are closed rather
        // than a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
