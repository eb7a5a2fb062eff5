// Stands in for the Baidu map SDK (com.baidu.mapapi): no map, no location service; it keeps state so the map screen runs.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The SDK's entry object: keeps the key, the listener and whether it is started.
 */
public class BMapManager {
	private Context context;
	private String key;
	private MKGeneralListener listener;
	private boolean started;
	private MKLocationManager locationManager = new MKLocationManager();

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		stop();
		listener = null;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
