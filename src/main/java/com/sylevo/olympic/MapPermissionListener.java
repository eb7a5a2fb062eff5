/*
 * Receives the map SDK's key check result and sets CaiboApp's permissionGranted to false when the
 * error code is 300.
 */
package com.sylevo.olympic;

import com.baidu.mapapi.MKGeneralListener;

public final class MapPermissionListener implements MKGeneralListener {

	@Override
	public final void onGetPermissionState(int iError) {
		// 非零值表示key验证未通过
		if (iError != 0) {
			// 授权Key错误：
			if (iError == 300) {
				CaiboApp.instance.permissionGranted = false;
			}
		}

	}

	@Override
	public final void onGetNetworkState(int iError) {

	}
}
