package com.zentarex.widget;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one match row of ScoreListAdapter.
 */
public final class ListItemHolder {
	TextView status, statusAbove, statusBelow, home, away, leagueName, guessResultView, arrow;
	Button scoreButton;
	public CheckBox chooseBox;
	ImageView attentionIcon, goalNotify;

	ListItemHolder(ScoreListAdapter owner) {
	}
}
