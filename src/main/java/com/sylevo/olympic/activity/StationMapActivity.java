/*
 * Map screen that shows station markers and, on request, the user's position, using the map
 * manager held by CaiboApp. onCreate creates and initialises that manager once per application,
 * centres the map, and adds the station overlay and a hidden popup view. The locate button
 * restarts location updates and calls showLocation, which reads the stored latitude and longitude
 * and replaces the location overlay. onPause and onResume stop and restart updates with the
 * screen.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.MapPermissionListener;
import com.sylevo.olympic.R;
import com.zentarex.widget.WithIconButton;

public class StationMapActivity extends MapActivity implements View.OnClickListener{
	/**
	 * Static, so they are shared across instances; mapView is reassigned in onCreate, and
	 * popupView also in showLocation.
	 */
	static View popupView = null;
	static MapView mapView = null;
	private WithIconButton backButton;
	private WithIconButton locateButton;
	private TextView titleText;

	private ProgressDialog locatingDialog;

	private LocationListener locationListener = null;
	/**
	 * True once showLocation has added a location overlay; it makes the next call remove the last
	 * overlay before adding a new one.
	 */
	private boolean locationShown = false;

	/**
	 * Set true when the locate button is tapped; reset by clearLocating and onDestroy.
	 */
	boolean locating = false;
	private GeoPoint currentPoint = null;
	private StationOverlay locationOverlay = null;

	@Override
	protected boolean isRouteDisplayed() {

		return false;
	}

	public void onClick(View v) {
		if (v.equals(backButton)) {
			finish();
		}else if (v.equals(locateButton)) {
			locatingDialog = new ProgressDialog(this);
			// The dialog is cancelable, so the user can dismiss it if no position arrives;
			// showLocation dismisses it once coordinates are stored.
			locatingDialog = ProgressDialog.show(this,	getResources().getString(R.string.locating), getResources().getString(R.string.locating));
			locatingDialog.setCancelable(true);
			CaiboApp mapApp = (CaiboApp) getApplication();
			showLocation();
			locating = true;
			// Removing, stopping, requesting and starting in this order restarts location updates
			// from a stopped manager.
			mapApp.mapManager.getLocationManager().removeUpdates(locationListener);
			mapApp.mapManager.stop();
			mapApp.mapManager.getLocationManager().requestLocationUpdates(locationListener);
			mapApp.mapManager.start();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mapview);

		backButton = (WithIconButton) findViewById(R.id.titleBtnLeft);
		backButton.setBackgroundResource(R.drawable.title_left_button);
		backButton.setText(R.string.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		locateButton = (WithIconButton) findViewById(R.id.titleBtnRight);
		locateButton.setText(R.string.locate_me);
		locateButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(R.string.station);
		titleText.setTextColor(Color.WHITE);

		// 初始化地图
		CaiboApp mapApp = (CaiboApp) this.getApplication();
		// The manager lives on the application and is created and initialised only the first time;
		// initMapActivity needs it, so this must come first.
		if (mapApp.mapManager == null) {
			mapApp.mapManager = new BMapManager(this.getApplication());
			mapApp.mapManager.init(mapApp.mapKey, new MapPermissionListener());
		}

		super.initMapActivity(mapApp.mapManager);

		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true);

		// 添加定位图层
		GeoPoint point = new GeoPoint(36623477, 101784272);

		mapView.getController().setCenter(point);

		 Drawable marker =
		 getResources().getDrawable(R.drawable.iconmarka);
		 // The marker is given bounds of its own intrinsic size before the overlay uses it.
		 marker.setBounds(0, 0, marker.getIntrinsicWidth(),
		 marker.getIntrinsicHeight());
		 mapView.getOverlays().add(new StationOverlay(marker, this));

		 popupView = super.getLayoutInflater().inflate(R.layout.popview, null);
		 mapView.addView(popupView, new
		 MapView.LayoutParams(-2, -2, null, 51));
		 popupView.setVisibility(View.GONE);

		locationListener = new StationLocationListener(this);

	}

	final void clearLocating() {
		locating = false;
	}

	final void showLocation() {
		// With no point yet, location updates are restarted so a position can arrive.
		if (currentPoint == null) {
			CaiboApp mapApp = CaiboApp.getInstance();
			mapApp.mapManager.getLocationManager().removeUpdates(locationListener);
			mapApp.mapManager.stop();
			mapApp.mapManager.getLocationManager().requestLocationUpdates(locationListener);
			mapApp.mapManager.start();
		}

		// Without both stored coordinates it returns early, leaving any locating dialog open.
		if (SettingsStore.getString2(this, "latitude") == null || SettingsStore.getString2(this, "longitude") == null)
			return;

		if (locatingDialog != null) {
			locatingDialog.dismiss();
		}
		
		// Stored degrees become millionths: "36.5" gives 36500000.
		currentPoint = new GeoPoint((int) (Double.valueOf(SettingsStore.getString2(this, "latitude")) * 1000000),
								(int) (Double.valueOf(SettingsStore.getString2(this, "longitude")) * 1000000));

		Drawable marker = getResources().getDrawable(R.drawable.iconmarka);

		mapView.getController().setCenter(currentPoint);

		if (locationShown) {
			mapView.getOverlays().remove(mapView.getOverlays().size() - 1);
		}

		// 添加定位图层
		Drawable pin = getResources().getDrawable(R.drawable.my_location);
		// The pin takes the marker's size, not its own.
		pin.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		// The previous location overlay is dropped so only the newest position is drawn.
		if (locationOverlay != null) {
			mapView.getOverlays().remove(locationOverlay);
		}
		locationOverlay = new StationOverlay(marker, this, currentPoint, pin);
		mapView.getOverlays().add(locationOverlay);
		// Each call adds a new hidden popup view.
		popupView = super.getLayoutInflater().inflate(R.layout.popview, null);
		mapView.addView(popupView, new MapView.LayoutParams(-2, -2, null, 51));
		popupView.setVisibility(View.GONE);
		locationShown = true;
	}

	@Override
	protected void onDestroy() {
		currentPoint = null;
		locating = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		CaiboApp mapApp = (CaiboApp) getApplication();
		// Updates stop while the screen is not visible; onResume restarts them.
		mapApp.mapManager.getLocationManager().removeUpdates(locationListener);
		mapApp.mapManager.stop();
	    super.onPause();
	  }

	  @Override
	  protected void onResume() {
		  CaiboApp mapApp = (CaiboApp) getApplication();
		  mapApp.mapManager.start();
		  mapApp.mapManager.getLocationManager().requestLocationUpdates(locationListener);
		  mapApp.mapManager.start();
	    super.onResume();
	  }
}
