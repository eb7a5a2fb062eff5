/*
 * Keeps one shared, lazily created list of activities and treats its last element as the top of
 * the stack. Lookups scan from the bottom for the first MessageGroup or PlazaActivity. finishAll
 * pops and finishes entries from the top down until the list is empty.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityStack {
    private static ActivityStack instance;
    
    /**
     * Raw list of Activity objects, with the highest index as the top. It is package-visible, so
     * other classes in this package add and remove entries directly.
     */
    ArrayList activities = new ArrayList();

    private ActivityStack() {
    }

    /**
     * Builds the instance on the first call and returns the same object on every later call.
     */
    public final static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }
    
    /**
     * Returns the last element, or null when nothing has been added.
     */
    public final Activity getTopActivity() {
        if (activities.size() > 0) {
            return (Activity) activities.get(activities.size() - 1); 
        }
        return null;
    }
    
    public final MessageGroup getMessageGroup() {
        // Scans from index 0, so when several match, the one added earliest wins; gives null if
        // none match.
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) instanceof MessageGroup) {
                return (MessageGroup) activities.get(i);
            }
        }
        return null;
    }

    public final PlazaActivity getPlazaActivity() {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) instanceof PlazaActivity) {
                return (PlazaActivity) activities.get(i);
            }
        }
        return null;
    }

    /**
     * Removes each activity before finishing it, so activities close in reverse order of addition;
     * an empty list does nothing.
     */
    public final void finishAll() {
        while (activities.size() > 0) {
            Activity activity = (Activity) activities.remove(activities.size() - 1);
            activity.finish();
        }
    }
}
