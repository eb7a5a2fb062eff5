package com.zentarex.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that shows emoticons and marks @user, #topic# and URLs as links; with clicks enabled a
 * tapped link goes to the listener with its text and type (1, 2, 3).
 */
public class RichTextView extends TextView {
	// URLs are marked first, so an @ or # inside one stays part of the URL.
	private static final Pattern[] LINKS = { Pattern.compile("https?://[\\w\\-./?=&%#:~+,;!@]+"),
			Pattern.compile("@[\\w\\u4e00-\\u9fa5-]+"), Pattern.compile("#[^#\\s]+#") };
	private static final int[] TYPES = { 3, 1, 2 };

	private LinkClickListener listener;

	public RichTextView(Context context) {
		super(context);
	}

	public RichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setListener(LinkClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Off, the links stay marked but taps go to the view's parent (e.g. a list row).
	 */
	public final void setClickEnabled(boolean enabled) {
		setMovementMethod(enabled ? LinkMovementMethod.getInstance() : null);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null) {
			text = "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		EmoticonParser.getInstance(getContext()).parse(builder);
		for (int t = 0; t < LINKS.length; t++) {
			Matcher m = LINKS[t].matcher(builder);
			while (m.find()) {
				if (builder.getSpans(m.start(), m.end(), LinkSpan.class).length == 0) {
					builder.setSpan(new LinkSpan(m.group(), TYPES[t]), m.start(), m.end(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		super.setText(builder, BufferType.SPANNABLE);
	}

	private final class LinkSpan extends ClickableSpan {
		private String text;
		private int type;

		LinkSpan(String text, int type) {
			this.text = text;
			this.type = type;
		}

		@Override
		public void onClick(View widget) {
			if (listener != null) {
				listener.onLinkClick(text, type);
			}
		}
	}
}
