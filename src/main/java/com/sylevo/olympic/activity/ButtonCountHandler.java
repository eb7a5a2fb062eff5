/*
 * Keeps a button's label in the form label(count) in step with counts delivered as messages. The
 * owning MessageGroup resolves the label resource.
 */
package com.sylevo.olympic.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

public final class ButtonCountHandler extends Handler {
	private MessageGroup parentGroup;
	private Button button = null;
	private int textResId = -1;

	public ButtonCountHandler(MessageGroup parent, int resId, Button btn,
			int defaultCount) {
		super();
		parentGroup = parent;
		button = btn;
		textResId = resId;

		// A starting count of zero or less leaves the button text untouched. For example, label
		// "A" with a count of 3 shows "A(3)".
		if (defaultCount > 0)
			button.setText(new StringBuilder(String.valueOf(parent.getString(textResId)))
					.append("(").append(defaultCount).append(")").toString());
	}

	@Override
	public final void handleMessage(Message msg) {
		// 100001: the count shown on the button changed
		if (msg.what == 100001) {
			int number = msg.arg2;
			// A count of 0 restores the bare label. Any other value in arg2, negative ones
			// included, is appended in brackets.
			if (number == 0) {
				button.setText(textResId);
			} else {
				String text = new StringBuilder(String.valueOf(parentGroup.getString(textResId)))
						.append("(").append(number).append(")").toString();
				button.setText(text);
			}
		}
	}
}
