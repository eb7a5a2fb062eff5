/*
 * Re-runs emoticon parsing on every text change and, when the parser reports at least one match,
 * writes the parsed spans back into the field. The cursor or selection stays where it was, and a
 * flag stops that write from starting another parse.
 */
package com.zentarex.widget;

import android.content.Context;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 自动解析表情的EditText
 */
public class EmotEdit extends EditText {
	
	/**
	 * Set only while parsed text is being written back. The write fires onTextChanged again, and
	 * this flag makes that nested call skip parsing.
	 */
	private boolean updating = false;

	public EmotEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmotEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 替换文本期间不再重复解析
		if (!updating) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text.toString());
			int[] selPos = new int[] { getSelectionStart(), getSelectionEnd() };
			if (EmoticonParser.getInstance(getContext()).parse(builder) > 0) {
				updating = true;
				// 若text本身是SpannableStringBuilder，可直接替换其内容
				if (text instanceof SpannableStringBuilder) {// 先清空再添加
					((SpannableStringBuilder) text).clear();
					((SpannableStringBuilder) text).replace(0, text.length(), builder);
					Selection.setSelection(((SpannableStringBuilder) text), selPos[0], selPos[1]);
				}
				// 其他类型需要重新设置文本
				else {
					setText(builder);
					setSelection(selPos[0], selPos[1]);
				}
				updating = false;
			}
		}
	}
}
