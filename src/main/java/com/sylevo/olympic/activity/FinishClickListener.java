/*
 * Click listener that calls finish on its activity, whichever view was clicked.
 */
package com.sylevo.olympic.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private BaseActivity activity;

    FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
