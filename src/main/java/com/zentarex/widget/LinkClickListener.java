package com.zentarex.widget;

/**
 * Told when a link in a RichTextView is tapped; type 1 is @user, 2 is #topic#, 3 is a URL.
 */
public interface LinkClickListener {
	public boolean onLinkClick(String text, int type);
}
