// Stands in for the Baidu map SDK (com.baidu.mapapi): no map, no location service; it keeps state so the map screen runs.
package com.baidu.mapapi;

import android.graphics.Point;

/**
 * Flat projection around the map's centre, a fixed number of microdegrees per pixel.
 */
public class Projection {
	private static final int SCALE = 200;
	private MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint c = mapView.center != null ? mapView.center : point;
		out.x = mapView.getWidth() / 2 + (point.longitudeE6 - c.longitudeE6) / SCALE;
		out.y = mapView.getHeight() / 2 - (point.latitudeE6 - c.latitudeE6) / SCALE;
		return out;
	}

	GeoPoint fromPixels(int x, int y) {
		GeoPoint c = mapView.center != null ? mapView.center : new GeoPoint(0, 0);
		return new GeoPoint(c.latitudeE6 - (y - mapView.getHeight() / 2) * SCALE,
				c.longitudeE6 + (x - mapView.getWidth() / 2) * SCALE);
	}
}
