package com.zentarex.widget;

import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Views of one lottery row of ScoreListAdapter.
 */
final class LotteryItemHolder {
	TextView issueText, timeText, nameText;
	TableRow row1, row2;
	ImageView iconView;

	LotteryItemHolder(ScoreListAdapter owner) {
	}
}
