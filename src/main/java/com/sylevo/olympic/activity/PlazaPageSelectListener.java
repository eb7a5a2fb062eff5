/*
 * Keeps PlazaActivity in step with its pager: it stores the one-based page number, sets the right
 * button label, and marks the selected page dot.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.widget.ImageView;

import com.sylevo.olympic.R;
import com.zentarex.widget.OnIndexSelectedListener;

/**
 * Page select listener.
 */
final class PlazaPageSelectListener implements OnIndexSelectedListener {
    /**The tab activity*/
    private PlazaActivity activity;

    /**
     * Constructor.
     * @param currentActivity the tab activity
     */
    PlazaPageSelectListener(PlazaActivity currentActivity) {
        activity = currentActivity;
    }

    @Override
    public final void onIndexSelected(int i) {
        // i is zero-based: index 0 gives page 1, which shows next_screen, and every other page
        // shows previous_screen.
        activity.currentPage = i + 1;
        if (activity.currentPage == 1) {
            activity.setRightButton((byte) 0, 
                    R.string.next_screen, (PlazaActivity) activity);
        } else {
            activity.setRightButton((byte) 0, 
                    R.string.previous_screen, (PlazaActivity) activity);
        }
        activity.updatePageIndicator(activity.pageIndicatorLayout);
        // Child i of the indicator layout is cast to ImageView, so the layout must hold one
        // ImageView per page.
        View indexView = activity.pageIndicatorLayout.getChildAt(i);
        ((ImageView) indexView).setImageDrawable(activity.getResources().
                getDrawable(R.drawable.page_point_black));
    }
}
