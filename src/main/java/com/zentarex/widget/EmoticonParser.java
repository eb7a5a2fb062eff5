package com.zentarex.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.sylevo.olympic.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoticons: codes "[F01]" to "[F16]" (the form Tweet.replaceFaces gives) and their images.
 */
public final class EmoticonParser {
	private static final Pattern CODE = Pattern.compile("\\[F(\\d\\d)\\]");
	private static final int[] FACES = {
			R.drawable.widget_face_01, R.drawable.widget_face_02, R.drawable.widget_face_03, R.drawable.widget_face_04,
			R.drawable.widget_face_05, R.drawable.widget_face_06, R.drawable.widget_face_07, R.drawable.widget_face_08,
			R.drawable.widget_face_09, R.drawable.widget_face_10, R.drawable.widget_face_11, R.drawable.widget_face_12,
			R.drawable.widget_face_13, R.drawable.widget_face_14, R.drawable.widget_face_15, R.drawable.widget_face_16
	};
	private static EmoticonParser instance;
	private Context context;

	private EmoticonParser(Context context) {
		this.context = context;
	}

	public static synchronized EmoticonParser getInstance(Context context) {
		if (instance == null) {
			instance = new EmoticonParser(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Puts each known code's image over it; returns how many were put.
	 */
	public final int parse(SpannableStringBuilder text) {
		int count = 0;
		Matcher m = CODE.matcher(text);
		while (m.find()) {
			int n = Integer.parseInt(m.group(1));
			if (n >= 1 && n <= FACES.length) {
				text.setSpan(new ImageSpan(context, FACES[n - 1]), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				count++;
			}
		}
		return count;
	}

	public final int getCount() {
		return FACES.length;
	}

	/**
	 * The code of emoticon i, e.g. "[F01]" for 0.
	 */
	public final Object getItem(int i) {
		return String.format("[F%02d]", i + 1);
	}

	public final int getResId(int i) {
		return FACES[i];
	}
}
