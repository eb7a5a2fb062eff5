/*
 * When the confirm button is pressed, this listener picks the image cache directory, external
 * first and internal as fallback, and submits its path to OlympicService with a ClearCacheHandler.
 * While the request runs, a cancelable progress dialog is shown, and its cancel listener receives
 * the request id. ClearCacheHandler later dismisses that dialog.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.service.OlympicService;

import java.io.File;

/**
 * 清除图片缓存.
 */
final class ClearCacheListener implements DialogInterface.OnClickListener {
    private SettingActivity activity;

    ClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An earlier dialog is closed first, so the activity field refers only to the dialog for
        // this request.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        ImageLoader.getInstance(activity);
        ClearCacheHandler handler = new ClearCacheHandler(activity);
        short requestId;
        File cache = ImageLoader.getSdCacheDir();
        if (cache == null) {
            cache = ImageLoader.getInternalCacheDir(activity);
        }
        if (cache != null) {
            String note = cache.getPath();
            requestId = OlympicService.getInstance().submitNote(note, handler);
        } else {
            // -1 means nothing was submitted, which leads straight to the completion toast with no
            // progress dialog.
            requestId = -1;
        }
        if (requestId != -1) {
            activity.progressDialog = ProgressDialog.show(activity, "请稍后", "正在清空缓存");
            activity.progressDialog.setCancelable(true);
            activity.progressDialog.setOnCancelListener(new CancelRequestListener(requestId));
        } else {
            Toast.makeText(activity, "缓存清空完毕", Toast.LENGTH_LONG).show();
        }
    }
}
