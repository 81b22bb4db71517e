package com.lorvevan.elvasense.com;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.main.login.LogInActivity;

/**
 * The app's shared dialogs: one loading dialog at a time, the plain popup frame the screens fill
 * with their own layout, and the popup that sends a user whose login has expired back to login.
 */
public class DialogView {
    private static ProgressDialog progressDialog;

    public static void showLoadingProgressDialog(Activity activity) {
        dismissDialog();
        if (activity == null || activity.isFinishing()) return;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void showProgressDialog(Activity activity) {
        showLoadingProgressDialog(activity);
    }

    public static void dismissDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window went with its activity
            }
            progressDialog = null;
        }
    }

    public static Dialog getDefaultDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * The server refused the stored token: the user is told to log in again and taken to the
     * login screen.
     */
    public static void showPopupView(Context context, final Activity activity, final SharedPreferences pref) {
        dismissDialog();
        if (activity == null || activity.isFinishing()) return;

        View view = LayoutInflater.from(activity).inflate(R.layout.login_move_view, null);
        final Dialog dialog = getDefaultDialog(activity, view);
        dialog.setCancelable(false);

        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(context.getString(R.string.login_retry));

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                intentToLoginView(pref.edit(), activity);
            }
        });
        view.findViewById(R.id.tv_no).setVisibility(View.GONE);

        dialog.show();
    }

    /**
     * Drops the refused token, so the next start also asks for a login, and opens the login
     * screen in a new task.
     */
    public static void intentToLoginView(SharedPreferences.Editor editor, Activity activity) {
        dismissDialog();
        editor.remove("token");
        editor.commit();

        PHCommon.bAppCreated = false;
        Intent intent = new Intent(activity, LogInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
