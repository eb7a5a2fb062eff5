/*
 * Watches the login username field and reacts only in onTextChanged; the other two callbacks are
 * empty.
 */
package com.sylevo.olympic.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher implements TextWatcher {
    private LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        final String currentText = String.valueOf(s);
        // count is the number of characters just inserted. A deletion (0) or one typed key (1)
        // clears the password. Inserting two or more at once, such as pasting "alice" (5), passes
        // the whole text to fillLastAccount.
        if (count == 0 || count == 1) {
            activity.passwordEdit.setText("");
        } else {
            activity.fillLastAccount(currentText);
        }
    }

}
