/*
 * Handles a pick from the login account list by passing the chosen username to the activity's
 * fillLastAccount.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.widget.AdapterView;

final class LoginItemClickListener implements AdapterView.OnItemClickListener {
    private LoginActivity activity;

    LoginItemClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position,
            long id) {
        // Reads the entry by position from the activity's adapter; the cast throws if the adapter
        // holds anything other than Strings.
        String selectedUser = (String) activity.accountAdapter.getItem(position);
        activity.fillLastAccount(selectedUser);
    }

}
