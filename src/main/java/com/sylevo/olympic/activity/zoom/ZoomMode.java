/*
 * Chooses whether TouchZoomListener drags pan the view or zoom it.
 */
package com.sylevo.olympic.activity.zoom;

public enum ZoomMode {
	/**
	 * 平移模式
	 */
	PAN,
	/**
	 * 缩放模式
	 */
	ZOOM
}
