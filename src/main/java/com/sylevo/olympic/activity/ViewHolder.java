/*
 * Holds the title view and button of one list row.
 */
package com.sylevo.olympic.activity;

import android.widget.Button;
import android.widget.TextView;

final class ViewHolder {
	TextView title;
	Button button;
	private DraftBoxAdapter info;
	
	ViewHolder(DraftBoxAdapter info) {
		this.info = info;
	}
}
