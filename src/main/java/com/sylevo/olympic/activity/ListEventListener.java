/*
 * Load-more trigger that TimelineListController installs on its adapter. refresh acts only while
 * no load is running and a footer is attached; it then sets the loading state and forwards to the
 * controller's listener, if one is set.
 */
package com.sylevo.olympic.activity;

import android.view.View;

final class ListEventListener implements BlogActionListener
{
	private TimelineListController listController;

	ListEventListener(TimelineListController controller)
	{
		this.listController = controller;
	}

	@Override
	public void refresh()
	{
		if (!listController.loading && listController.listView.getFooterViewsCount() > 0)
		{
			listController.setLoadingState(true);
			if (listController.listener != null)
			{
				listController.listener.refresh();
			}
		}
	}

	@Override
	public void onItemAction(TimelineListController controller, View view, int position)
	{
	}
}
