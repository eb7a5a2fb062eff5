/*
 * Refresh callback with the same behaviour as BlogDetailsRefreshCallback: each onRefresh calls
 * reloadBlog on the bound BlogDetailsActivity, which owns the reload work.
 */
package com.sylevo.olympic.activity;

import com.zentarex.widget.RefreshListener;

final class BlogDetailsReloadCallback implements RefreshListener {
    /**The bound activity.*/
    private BlogDetailsActivity activity;

    /**
     * Constructor.
     * @param currentActivity the activity
     */
    BlogDetailsReloadCallback(BlogDetailsActivity currentActivity) {
        activity = currentActivity;
    }

    @Override
    public final void onRefresh() {
        activity.reloadBlog();
    }
}
