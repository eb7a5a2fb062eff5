// Stands in for the Baidu map SDK (com.baidu.mapapi): no map, no location service; it keeps state so the map screen runs.
package com.baidu.mapapi;

import android.app.Activity;

/**
 * Activity that hosts a MapView.
 */
public abstract class MapActivity extends Activity {
	private BMapManager manager;

	protected abstract boolean isRouteDisplayed();

	public boolean initMapActivity(BMapManager manager) {
		this.manager = manager;
		return true;
	}
}
