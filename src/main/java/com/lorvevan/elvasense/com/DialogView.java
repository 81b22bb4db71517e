package com.lorvevan.elvasense.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;

import com.lorvevan.elvasense.R;

/**
 * The app's shared dialogs: one progress dialog at a time, plain dialogs around a view, and the
 * "session expired" popup that sends the user back to log in.
 */
public class DialogView {

    private static Dialog progressDialog;

    public static void showLoadingProgressDialog(Context context) {
        dismissDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
        progressDialog = dialog;
    }

    public static void showProgressDialog(Context context) {
        showLoadingProgressDialog(context);
    }

    public static void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                // the window it belonged to is gone
            }
        }
        progressDialog = null;
    }

    public static Dialog getDefaultDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }

    /** Tells the user the session has expired; OK leads to the login. */
    public static void showPopupView(Context appContext, final Activity activity, final SharedPreferences pref) {
        dismissDialog();
        new AlertDialog.Builder(activity)
                .setMessage(appContext.getString(R.string.err_permission))
                .setCancelable(false)
                .setPositiveButton(appContext.getString(R.string.cm_ok), (d, which) -> intentToLoginView(pref.edit(), activity))
                .show();
    }

    /** Forgets the token and restarts the app at its launcher screen, which then shows the login. */
    public static void intentToLoginView(SharedPreferences.Editor editor, Activity activity) {
        dismissDialog();
        editor.remove("token");
        editor.apply();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
