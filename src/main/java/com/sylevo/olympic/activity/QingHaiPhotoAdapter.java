/*
 * Cursor-backed adapter for the photo list. newView inflates a row and tags it with an
 * ImageTextViewHolder; bindView reads a brief tweet from the cursor through CaiboDao and fills
 * that holder. The image is the cached attachment thumbnail, a default preview while it loads, or
 * a news placeholder when there is no attachment. The caption is the bracketed title in the
 * content when one is found.
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.model.Tweet;

public final class QingHaiPhotoAdapter extends CursorAdapter {
    /**
     * Passed back into readTweetBrief on each bind, along with the cursor.
     */
    private Tweet item;
    private Context context;
    private LayoutInflater inflater;
    

    public QingHaiPhotoAdapter(Context c) {
        // Starts with no cursor, so the list stays empty until one is supplied.
        super(c, null);
        context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final void bindView(View view, Context c, Cursor cursor) {       
        item = CaiboDao.getInstance().readTweetBrief(cursor, item);
        Tweet t = item;

        ImageTextViewHolder holder = (ImageTextViewHolder) view.getTag();
       
            // On a cache miss, the default preview is shown and ImageViewCallback2 fills the
            // holder's image once the thumbnail is loaded.
            if (t.hasAttach()) {
                ImageLoader loader = ImageLoader.getInstance(c);
                Bitmap compressedBit = loader.getSmallBitmap(t.attachSmall);
                if (compressedBit == null) {
                    compressedBit = loader.getDefaultPreview();
                    loader.loadSmallBitmap(t.attachSmall,
                            new ImageViewCallback2(this, holder.imageView));
                }
                holder.imageView.setImageBitmap(compressedBit);
            } else {
                holder.imageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.news_default));
            }
       
            String str = t.content;
            // With null content, the text view keeps whatever it showed before.
            if (str != null) {
                // The caption is the text between the last "【" and the last "】"; "图集【湖边】" shows
                // "湖边". If either bracket is missing or they are reversed, the full content is
                // shown.
                int start = str.lastIndexOf("【");
                int end = str.lastIndexOf("】");
                String sub1;
                if ((start != -1) && (end != -1) && end > start) {
                    sub1 = str.substring(start + 1, end);
                    holder.textView.setText(sub1);
                } else {
                    holder.textView.setText(t.content);
                }
            }
    }

    @Override
    public final View newView(Context c, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.timeline_qinghaiphoto_item, parent, false);
        ImageTextViewHolder holder = new ImageTextViewHolder(this);
        holder.imageView = (ImageView) view.findViewById(R.id.qinghaiphoto_item_imgview);
        holder.textView = (TextView) view.findViewById(R.id.qinghaiphoto_item_textview);
        view.setTag(holder);
        return view;
    }

}
