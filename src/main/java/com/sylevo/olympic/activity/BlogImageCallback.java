/*
 * Receives image-load results for an ad picture tied to an Address. Only the bitmap callback has
 * an effect. It reveals the timeline activity's ad image and close views, puts the bitmap in the
 * image view and tags both views with the same Address.
 */
package com.sylevo.olympic.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.sylevo.olympic.model.Address;
import com.sylevo.olympic.model.ImageCallback;

import java.io.File;

final class BlogImageCallback implements ImageCallback {
    private TimeLineMessageHandler host;
    private final Address image;

    BlogImageCallback(TimeLineMessageHandler timeLineMessageHandler, Address address) {
        this.host = timeLineMessageHandler;
        this.image = address;
    }

    @Override // com.sylevo.olympic.model.ImageCallback
    public final void onPathLoaded(String path) {
    }

    @Override // com.sylevo.olympic.model.ImageCallback
    public final void onFileLoaded(File file) {
    }

    @Override // com.sylevo.olympic.model.ImageCallback
    public final void onBitmapLoaded(Bitmap bitmap) {
        this.host.timeLineActivity.adImageView.setVisibility(View.VISIBLE);
        this.host.timeLineActivity.adCloseView.setVisibility(View.VISIBLE);
        this.host.timeLineActivity.adImageView.setImageBitmap(bitmap);
        // Both views carry the same tag, so calling getTag on either one yields the Address behind
        // the picture being shown.
        this.host.timeLineActivity.adImageView.setTag(this.image);
        this.host.timeLineActivity.adCloseView.setTag(this.image);
    }
}
