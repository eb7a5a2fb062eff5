/*
 * Refresh callback that forwards every onRefresh to the bound BlogDetailsActivity's reloadBlog,
 * leaving the fetch work to the activity.
 */
package com.sylevo.olympic.activity;

import com.zentarex.widget.RefreshListener;

final class BlogDetailsRefreshCallback implements RefreshListener {
    private BlogDetailsActivity activity;

    /**
     * Constructor.
     * @param currentActivity the activity
     */
    BlogDetailsRefreshCallback(BlogDetailsActivity currentActivity) {
        activity = currentActivity;
    }

    @Override
    public final void onRefresh() {
        activity.reloadBlog();
    }
}
