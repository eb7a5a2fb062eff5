/*
 * On confirm, asks OlympicService for the profile of activity.userId with the activity's callback
 * as receiver, then shows the relation progress while that request runs.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

import com.sylevo.olympic.service.OlympicService;

final class PersonalInfoConfirmClickListener implements DialogInterface.OnClickListener {
    private PersonalInformationActivity activity;
    
    /**
     * Constructor.
     * @param activity the Personal Information activity
     */
    PersonalInfoConfirmClickListener(PersonalInformationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OlympicService.getInstance().queryProfileByUser(activity.userId, activity.callback);
        activity.showRelationProgress();
    }
}
