/*
 * List adapter over the download activity's apkList. It draws every row as a finished download,
 * with a green sign, the app name, the URL and a fixed finished-state text.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevo.olympic.R;

final class ApkListAdapter extends BaseAdapter {
	private DownloadManageActivity activity;
	ApkListAdapter(DownloadManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Reads the activity's live list, so changes there show once the adapter is notified.
		return activity.apkList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.apkList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so no row views are recycled.
		View view = activity.inflater.inflate(R.layout.download_item, null);
		ImageView finishSign = (ImageView) view.findViewById(R.id.finish_sign);
		TextView appName = (TextView) view.findViewById(R.id.download_app_name);
		TextView file = (TextView) view.findViewById(R.id.file_name);
		TextView state = (TextView) view.findViewById(R.id.file_state);
		finishSign.setImageDrawable(activity.getResources().getDrawable(R.drawable.button_green));
		appName.setText(((ApkInfo) activity.apkList.get(position)).appName);
		// The file_name view is given the item's url field.
		file.setText(((ApkInfo) activity.apkList.get(position)).url);
		state.setText(activity.getResources().getText(R.string.application_download_finish));
		return view;
	}
}
