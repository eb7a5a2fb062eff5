/*
 * Handles the authentication result and always closes the activity's progress dialog first. Code 0
 * shows a success toast, stores false under "authentication" and finishes with result -1
 * (RESULT_OK) carrying a SendblogActivity intent. Any other code shows the error text from
 * ErrorCodeMapper, if it returns a non-zero resource.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;

final class AuthenticationHandler extends MessageForwardingHandler {
    private AuthenticationActivity activity;

    AuthenticationHandler(AuthenticationActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void handleMessage(Message msg) {
        int i = msg.what;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // Runs whether or not a dialog was showing.
        AuthenticationActivity.clearProgressDialog(activity);
        Intent it2;
        if (i == 0) {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.authentication_success),
                    1).show();
            SettingsStore.saveBoolean(activity.getApplicationContext(), "authentication", false);
            it2 = new Intent(activity, SendblogActivity.class);
            activity.setResult(-1, it2);
            activity.finish();
        } else {
            int errorId = ErrorCodeMapper.getErrorMessageRes(msg.what);
            if (errorId != 0)
                Toast.makeText(activity, errorId, Toast.LENGTH_LONG).show();
        }
    }
}
