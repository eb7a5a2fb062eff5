/*
 * Shows the emoticons known to EmoticonParser as a grid of image cells. Count, items and drawable
 * ids are all read from the parser by position.
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zentarex.widget.EmoticonParser;

public final class ImageGalleryAdapter extends BaseAdapter {
    private Context context = null;

    public ImageGalleryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return EmoticonParser.getInstance(context).getCount();
    }

    @Override
    public Object getItem(int position) {
        return EmoticonParser.getInstance(context).getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = null;
        // Only new cells get padding, centred scaling and fill-parent layout. A reused cell keeps
        // them, and only its image and tag change.
        if (convertView == null) {
            image = new ImageView(this.context);
            image.setPadding(10, 10, 10, 10);
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        } else {
            image = (ImageView) convertView;
        }
        image.setImageResource(EmoticonParser.getInstance(context).getResId(position));
        // The cell's tag holds the emoticon item for that position.
        image.setTag(EmoticonParser.getInstance(context).getItem(position));
        return image;
    }
}
