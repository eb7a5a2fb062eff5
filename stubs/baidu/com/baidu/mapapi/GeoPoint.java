// Stands in for the Baidu map SDK (com.baidu.mapapi): no map, no location service; it keeps state so the map screen runs.
package com.baidu.mapapi;

/**
 * A point in microdegrees.
 */
public class GeoPoint {
	final int latitudeE6;
	final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
