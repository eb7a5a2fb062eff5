/*
 * Adapts ListEventListener to a PagedListView: only onReload does anything, calling the owner's
 * reload, while the other two callbacks are empty.
 */
package com.zentarex.widget;

final class OwnerListEventListener implements ListEventListener{
	private PagedListView owner;
	
	OwnerListEventListener(PagedListView owner){
		this.owner = owner;
	}
	
	
	@Override
	public final void onPrepared() {
		
	}

	@Override
	public final void onItemSelected(PagedListView list, int position) {
		
	}

	
	@Override
	public final void onReload() {
		owner.reload();
		
	}
}
