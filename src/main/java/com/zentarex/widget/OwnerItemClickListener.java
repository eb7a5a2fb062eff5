/*
 * Routes item clicks for a PagedListView: a click on its footer view reloads it, and any other row
 * goes to the owner's listener with its position.
 */
package com.zentarex.widget;

import android.view.View;
import android.widget.AdapterView;

final class OwnerItemClickListener implements AdapterView.OnItemClickListener {
	private PagedListView owner;

	OwnerItemClickListener(PagedListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		if (view.equals(owner.footerView)) {
			owner.reload();
		} else {
			if (owner.listener != null)
				owner.listener.onItemSelected(owner, position);
		}
	}

}
