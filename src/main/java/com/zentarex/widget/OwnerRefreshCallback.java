/*
 * On a refresh, marks the owning PagedListView as refreshing, then calls its listener's onPrepared
 * if one is set.
 */
package com.zentarex.widget;

final class OwnerRefreshCallback implements RefreshListener{
	private PagedListView owner;
	
	OwnerRefreshCallback(PagedListView owner){
		this.owner = owner;
	}
	
	@Override
	public final void onRefresh(){
		owner.setRefreshing(true);
		
		if(owner.listener!=null)
			owner.listener.onPrepared();
		
	}
}
