/*
 * Fills the application list from the activity's items. A null entry or one named "loadmore"
 * becomes a footer row with its progress bar hidden. Every other entry becomes an app row with its
 * logo, name, description and coin reward. Each call also rewrites the activity's coin-balance
 * text.
 */
package com.sylevo.olympic.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.AppInfo;
import com.sylevo.olympic.model.ImageLoader;

final class ApplicationListAdapter extends BaseAdapter {

    private ApplicationListActivity activity;

    ApplicationListAdapter(ApplicationListActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows differ only by position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parents) {
        AppInfo appInfo = (AppInfo) activity.items.get(position);
        if (appInfo == null || "loadmore".equals(appInfo.appName)) {
            // A fresh view is inflated on every call and the passed-in view is not reused. The
            // footer's bar is kept in activity.loadingBar so the activity can show it later.
            view = activity.inflater.inflate(R.layout.foot_loading, null);
            activity.loadingBar = (ProgressBar) view.findViewById(R.id.foot_progress);
            activity.loadingBar.setVisibility(View.GONE);
        } else {
            view = activity.inflater.inflate(R.layout.app_item, null);
            ImageView applicationImgView = (ImageView) view.findViewById(R.id.appImgView);
            TextView applicationTitle = (TextView) view.findViewById(R.id.applicationName);
            TextView applicationIntroduce = (TextView) view.findViewById(R.id.applicationIntroduce);
            TextView applicationCaibi = (TextView) view.findViewById(R.id.caibi);

            ImageLoader imageLoader = ImageLoader.getInstance(activity);
            Bitmap bitmap = imageLoader.getBitmap(appInfo.logoMidPath);
            // On a cache miss the logo loads in the background through ImageViewLoadCallback. The
            // row shows a null bitmap until then.
            if (bitmap == null) {
                ImageViewLoadCallback callback = new ImageViewLoadCallback(
                    applicationImgView);
                imageLoader.loadBitmap(appInfo.logoMidPath, callback);
            }
            applicationImgView.setImageBitmap(bitmap);
            applicationTitle.setText(appInfo.appName);
            applicationIntroduce.setText(appInfo.remark);
            applicationCaibi.setText("送"+appInfo.rewardFee+"彩币");
        }
        // The balance is read from the rewardFee of the list's last entry on every getView call,
        // whatever row is being built.
        activity.caibiView.setText("你现在有"+((AppInfo) activity.items.get(activity.items.size()-1)).rewardFee+"彩币");
        return view;
    }
}
