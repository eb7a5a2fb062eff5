/*
 * Applies application-list results to ApplicationListActivity. postEvent dismisses the loading
 * dialog, then replaces the list on opcode 355 or appends to it on 360, records loadedCount and
 * forwards to the base class. handleMessage reacts to the arg2 flag and refreshes the adapter.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.AppInfo;

final class AppListHandler extends MessageForwardingHandler {
    private ApplicationListActivity activity;

    AppListHandler(ApplicationListActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void postEvent(int what, int opcode, int totalRecords, Object extra) {
        AppInfo[] newItems;
        int i;
        // Runs for every result, success or failure, so loadingDialog must be set before any
        // request completes.
        activity.loadingDialog.dismiss();
        if (what == 0) {
            if (opcode == 355) {
                // A first-page load resets page to 1 and, when the array is non-null, replaces all
                // items; a null array keeps the old list.
                activity.page = 1;
                newItems = (AppInfo[]) extra;
                if (newItems != null) {
                    activity.items.removeAllElements();
                    for (i = 0; i < newItems.length; i++) {
                        activity.items.add(newItems[i]);
                    }
                }
            } else if (opcode == 360) {
                newItems = (AppInfo[]) extra;
                if (newItems != null && newItems.length > 0) {
                    ApplicationListActivity activity1 = activity;
                    activity1.page++;
                    // Removes the current last entry before appending, e.g. 21 entries plus 20 new
                    // ones ends at 40. page only advances when the batch is non-empty.
                    activity.items.remove(activity.items.size() - 1);
                    if (newItems != null) {
                        for (i = 0; i < newItems.length; i++)
                            activity.items.add(newItems[i]);
                    }
                }
            }
            // Recomputed even when nothing changed or the opcode matched neither case.
            activity.loadedCount = activity.items.size();
        } else {
            Toast.makeText(activity,
                    activity.getResources().getText(R.string.netnotconnection), Toast.LENGTH_LONG)
                    .show();
        }
        // Passes loadedCount in place of totalRecords and drops extra.
        super.postEvent(what, opcode, activity.loadedCount, null);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // When arg2 is 1, page goes back to 0 and a no-applications toast shows.
        if (msg.arg2 == 1) {
            activity.page = 0;
            Toast.makeText(activity, activity.getResources().getText(R.string.has_no_application), Toast.LENGTH_LONG).show();
        }
        activity.adapter.notifyDataSetChanged();
    }
}
