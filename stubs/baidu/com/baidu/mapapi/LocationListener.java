// Stands in for the Baidu map SDK (com.baidu.mapapi): no map, no location service; it keeps state so the map screen runs.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
