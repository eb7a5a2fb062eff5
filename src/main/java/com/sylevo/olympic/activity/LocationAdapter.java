/*
 * List adapter that shows each LotteryTextRecord's title in a location_row layout. It reuses
 * recycled rows through a TitleHolder stored as the view's tag.
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevo.olympic.LotteryTextRecord;
import com.sylevo.olympic.R;

import java.util.List;

public final class LocationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Kept by reference, so changes to the caller's list show once the adapter is notified.
     */
    private List items;

    public LocationAdapter(Context context, List itemList) {
        inflater = LayoutInflater.from(context);
        items = itemList;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift when items move.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TitleHolder holder;
        // Only fresh rows inflate and look up the TextView; recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.location_row, null);
            holder = new TitleHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }
        // Every element must be a LotteryTextRecord, or the cast throws.
        LotteryTextRecord record = (LotteryTextRecord) items.get(position);
        holder.title.setText(record.getTitle());
        return convertView;
    }
}
