package com.lorvevan.elvasense.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning dialog shown while a Bluetooth device is measured; the caller keeps it and
 * cancels it when the reading (or a failure) arrives.
 */
public class CustomLoadingDialog {

    public static ProgressDialog showLoadingDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
