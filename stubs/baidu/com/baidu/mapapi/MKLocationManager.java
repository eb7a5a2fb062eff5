// Stands in for the Baidu map SDK (com.baidu.mapapi): no map, no location service; it keeps state so the map screen runs.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered location listeners; no positions are sent to them.
 */
public class MKLocationManager {
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	public void requestLocationUpdates(LocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}
}
