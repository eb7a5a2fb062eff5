/*
 * Baidu map location listener for StationMapActivity that saves the latitude and longitude of each
 * non-null fix as strings in SettingsStore; while the activity is locating, it also clears that
 * state and calls showLocation.
 */
package com.sylevo.olympic.activity;

import android.location.Location;

import com.baidu.mapapi.LocationListener;

final class StationLocationListener implements LocationListener
{
	private StationMapActivity activity;

	StationLocationListener(StationMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		if (location != null)
		{
			if (activity.locating)
			{
				SettingsStore.putString(activity, "latitude", String.valueOf(location.getLatitude()));
				SettingsStore.putString(activity, "longitude", String.valueOf(location.getLongitude()));
				// The coordinates are already saved when these run, and clearing comes first, so
				// later fixes only update the stored values.
				activity.clearLocating();
				activity.showLocation();
			} else
			{
				SettingsStore.putString(activity, "latitude", String.valueOf(location.getLatitude()));
				SettingsStore.putString(activity, "longitude", String.valueOf(location.getLongitude()));
			}
		}
	}
}
