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
        // Deletes the post (op 289, the account's id and topicId); the result goes to the
        // activity's requestListener, not to this dialog.
        OlympicService.getInstance().queryFollowByUser(activity.topicId, activity.requestListener);
    }
}
