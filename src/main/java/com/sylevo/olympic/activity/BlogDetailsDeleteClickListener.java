package com.sylevo.olympic.activity;

import android.content.DialogInterface;

import com.sylevo.olympic.service.OlympicService;

final class BlogDetailsDeleteClickListener implements DialogInterface.OnClickListener {
    /**The bound activity.*/
    private BlogDetailsActivity activity;

    /**
     * Constructor.
     * @param currentActivity the activity
     */
    BlogDetailsDeleteClickListener(BlogDetailsActivity currentActivity) {
        super();
        activity = currentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sends the query keyed by jbUserId and topicId. The result goes to the activity's
        // requestListener, not to this dialog.
        OlympicService.getInstance().queryNoticeByTwoKeys(activity.jbUserId, activity.topicId, activity.requestListener);
    }
}
