/*
 * Keeps the compose screen's counter and save button in step with the text on every change,
 * counting against a 140-character limit.
 */
package com.sylevo.olympic.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sylevo.olympic.R;

final class SendblogTextWatcher implements TextWatcher {
	private SendblogActivity activity;

	SendblogTextWatcher(SendblogActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {

		// two GB2312 bytes count as one character
		int len = 0;
		try {
			int gbk_len = s.toString().getBytes("gb2312").length;
			// Odd byte counts round up: "ab" plus one Chinese character is 4 bytes, so 2; "abc" is
			// 3 bytes, so 2.
			len = gbk_len % 2 == 0 ? gbk_len / 2 : gbk_len / 2 + 1;
		} catch (Exception e) {
			// If the encoding is unavailable, each Java char counts as one.
			len = s.toString().length();
		}

		int remain = 140 - len;
		activity.countView.setText(String.valueOf(remain));

		// Negative remaining counts are drawn in red.
		if (remain < 0) {
			activity.countView.setTextColor(0xffff0000);
		} else {
			activity.countView.setTextColor(0xff96bcda);
		}
		
		if (s.length() > 0) {
			activity.saveButton.setImageResource(R.drawable.save);
			activity.saveButton.setEnabled(true);
			// An empty text disables saving but leaves hasUnsavedChanges as it was.
			activity.hasUnsavedChanges = true;
		} else {
			activity.saveButton.setImageResource(R.drawable.save_disable);
			activity.saveButton.setEnabled(false);
		}

	}
}
