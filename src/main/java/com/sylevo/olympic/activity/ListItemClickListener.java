/*
 * Routes list taps for TimelineListController. A tap on the footer starts loading under the same
 * guard as ListEventListener.refresh, so repeated taps during a load do nothing. Any other row
 * goes to the controller's listener with its position.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener
{
	private TimelineListController listController;

	ListItemClickListener(TimelineListController controller)
	{
		this.listController = controller;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (view.equals(listController.footerView))
		{
			if (!listController.loading && listController.listView.getFooterViewsCount() > 0)
			{
				listController.setLoadingState(true);
				if (listController.listener != null)
				{
					listController.listener.refresh();
				}
			}
		} else if (listController.listener != null)
		{
			listController.listener.onItemAction(listController, view, position);
		}
	}

}
