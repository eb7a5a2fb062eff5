/*
 * Resends by calling queryNoticeByTwoKeys with the current account's key, the activity's
 * receiverId and its callback.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

import com.sylevo.olympic.service.OlympicService;

final class ResendClickListener implements
        android.content.DialogInterface.OnClickListener {

    ResendClickListener(SendLetterActivity sendLetterActivity) {
        activity = sendLetterActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // An account must already be set on CaiboApp, because its key is read with no null check.
        OlympicService.getInstance().queryNoticeByTwoKeys(
                com.sylevo.olympic.CaiboApp.getInstance().getAccount().key, activity.receiverId, activity.callback);
    }

    private SendLetterActivity activity;
}
