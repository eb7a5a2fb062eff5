/*
 * Click handler that swaps a menu entry with the one above it in the adapter's names list and
 * moves the selection up with it. It then hands the list to the activity, enables the confirm
 * button and redraws.
 */
package com.sylevo.olympic.activity;

import android.view.View;

import com.sylevo.olympic.R;

final class MoveItemListener implements View.OnClickListener {
	private MoreMenuAdapter owner;
	private final int position;

	MoveItemListener(MoreMenuAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// position must be at least 1; e.g. at 3 the entries at 2 and 3 trade places and
		// selectedIndex becomes 2.
		String s = (String) owner.names.get(position - 1);
		String s1 = (String) owner.names.get(position);
		owner.names.set(position - 1, s1);
		owner.names.set(position, s);
		owner.activity.selectedIndex = position - 1;
		// The activity now holds the same list object as the adapter.
		owner.activity.selectedMenus = owner.names;
		owner.activity.confirmButton.setEnabled(true);
		owner.activity.confirmButton.setBackgroundDrawable(owner.activity
				.getResources().getDrawable(R.drawable.save_and_exit));
		owner.activity.confirmButton.setText(R.string.set_menu_finish);
		owner.activity.menuAdapter.notifyDataSetChanged();
	}
}
