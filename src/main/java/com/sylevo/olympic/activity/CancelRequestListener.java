/*
 * When its dialog is cancelled, asks the shared service dispatcher to drop the pending request
 * identified by the short code fixed at construction.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

import com.sylevo.olympic.service.OlympicService;

public final class CancelRequestListener implements DialogInterface.OnCancelListener {
    private short requestCode;

    public CancelRequestListener(short s) {
        this.requestCode = s;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        OlympicService.getInstance().getDispatcher().cancelRequest(this.requestCode);
    }
}
