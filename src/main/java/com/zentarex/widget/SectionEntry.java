package com.zentarex.widget;

import android.widget.Adapter;

/**
 * One named section of a SectionedAdapter.
 */
final class SectionEntry {
	String name;
	Adapter adapter;

	SectionEntry(SectionedAdapter owner, String name, Adapter adapter) {
		this.name = name;
		this.adapter = adapter;
	}
}
