/*
 * Builds themed dialogs through a fluent Builder that holds a title, a message or custom content
 * view, up to two buttons with listeners, and cancel and dismiss flags. create() inflates
 * R.layout.dialog_custom, fills the title and body, chooses which buttons show and how they look
 * from which button texts are set, and wires their clicks. It then measures the layout at a fixed
 * width and caps its height at 80% of the screen. showDlg() is create() followed by show().
 */
package com.lorvevan.elvasense.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvevan.elvasense.R;

/**
 * 主题定制化Dialog
 *
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context, R.style.dialog_custom_style);
    }

    /**
     * Raises size to at least 300 dp and converts it to pixels, adding 0.5 so the int cast rounds
     * to nearest; e.g. 250 at density 2.0 becomes 300 and returns 600, and 360 at density 1.5
     * returns 540.
     */
    public static int getAlertDialogSize(Context context, int size) {
        if (size < 300) {
            size = 300;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (size * dm.density + 0.5);
    }

    /**
     * Setters only store values for create() to read, but the click handlers read the listener
     * fields and isDismiss from this Builder at click time, so later setter calls still change how
     * an already built dialog reacts to clicks.
     */
    public static class Builder {
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;
        private OnClickListener mPositiveButtonClickListener;
        private OnClickListener mNegativeButtonClickListener;
        private Context mContext;
        private boolean mCancelable = true;
        private boolean isDismiss = true;//点击事件时候，是否dissmiss dialog ,默认true
        private CustomDialog mDialog;
        private View mContentView;


        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(int titleId) {
            this.mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.mMessage = mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        /**
         * A null listener still shows the button; its click then only dismisses, if isDismiss
         * allows.
         */
        public Builder setPositiveButton(int textId, final OnClickListener listener) {
            this.mPositiveButtonText = mContext.getText(textId);
            this.mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            this.mPositiveButtonText = text;
            this.mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            this.mNegativeButtonText = mContext.getText(textId);
            this.mNegativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            this.mNegativeButtonText = text;
            this.mNegativeButtonClickListener = listener;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * get the control of dismiss from developer
         *
         * @param isDismiss 是否可消失
         * @return Builder
         */
        public Builder setDismissable(boolean isDismiss) {
            // Only the positive button's click handler consults this flag; the negative button
            // dismisses regardless.
            this.isDismiss = isDismiss;
            return this;
        }

        /**
         * 混合模式，动态addview,增加到content中。
         * 若动态设置contentview属性，会忽略setMessage属性
         *
         * @param contentView View
         * @return Builder
         */
        public Builder setContentView(View contentView) {
            this.mContentView = contentView;
            return this;
        }


        public CustomDialog create() {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated without a parent, so the root's XML layout params are dropped; the size is
            // set explicitly when the layout is attached at the end.
            View layout = inflater.inflate(R.layout.dialog_custom, null);
            // mDialog is assigned before the button listeners are built, because they capture
            // this instance and pass it to the callbacks.
            mDialog = new CustomDialog(mContext);
            // The handlers use this final local rather than mDialog, which a later create() call
            // would overwrite.
            final CustomDialog dialog = mDialog;
            mDialog.setCancelable(mCancelable);


            TextView txtTitle = layout.findViewById(R.id.dialog_custom_title);
            TextView txtMessage = layout.findViewById(R.id.dialog_custom_message);
            Button btnCancel = layout.findViewById(R.id.dialog_custom_cancel_btn);
            Button btnConfirm = layout.findViewById(R.id.dialog_custom_confirm_btn);
            layout.findViewById(R.id.dialog_custom_horizontal_line);
            View viewLeft = layout.findViewById(R.id.dialog_custom_vertical_line);
            layout.findViewById(R.id.dialog_custom_btns_panel);

            // isEmpty covers both null and zero length, so either one hides the title view.
            if (TextUtils.isEmpty(mTitle)) {
                txtTitle.setVisibility(View.GONE);
            } else {
                txtTitle.setText(mTitle);
            }

            // A custom view replaces all children of the message container, the message TextView
            // included, so mMessage is never displayed; it is added full width with wrap height.
            if (mContentView != null) {
                LinearLayout mc = layout.findViewById(R.id.dialog_custom_message_layout);
                mc.removeAllViews();
                LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mc.addView(mContentView, rl);
            } else {
                txtMessage.setText(mMessage);
            }

            // The three single-button cases give the visible button the single-button colour and
            // background and hide the vertical divider; with both texts set, no case matches and
            // the layout's two-button look remains.
            if (mPositiveButtonText == null && mNegativeButtonText == null) {//都为空，取正面按钮，默认“确定”
                // This writes the default OK text into the Builder itself, so the positive block
                // below labels the button and gives it a click that only dismisses; a second
                // create() on the same Builder then takes the positive-only branch instead.
                setPositiveButton(R.string.cm_ok, null);
                btnConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_custom_sigle_btn_tv_color));
                btnConfirm.setBackgroundResource(R.drawable.dialog_custom_sigle_btn_selector);
                btnCancel.setVisibility(View.GONE);
                viewLeft.setVisibility(View.GONE);
            } else if (mPositiveButtonText != null && mNegativeButtonText == null) {//正面不空，反面空
                btnConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_custom_sigle_btn_tv_color));
                btnConfirm.setBackgroundResource(R.drawable.dialog_custom_sigle_btn_selector);
                btnCancel.setVisibility(View.GONE);
                viewLeft.setVisibility(View.GONE);
            } else if (mPositiveButtonText == null && mNegativeButtonText != null) {//正面为空，反面不空
                btnConfirm.setVisibility(View.GONE);
                btnCancel.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_custom_sigle_btn_tv_color));
                btnCancel.setBackgroundResource(R.drawable.dialog_custom_sigle_btn_selector);
                viewLeft.setVisibility(View.GONE);
            }

            if (mPositiveButtonText != null) {
                btnConfirm.setText(mPositiveButtonText);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPositiveButtonClickListener != null) {
                            mPositiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                        // With isDismiss false the dialog stays open after the callback.
                        if (isDismiss) {
                            dialog.dismiss();
                        }
                    }
                });
            }

            if (mNegativeButtonText != null) {
                btnCancel.setText(mNegativeButtonText);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNegativeButtonClickListener != null) {
                            mNegativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }

            //宽高处理
            layout.measure(View.MeasureSpec.makeMeasureSpec(CustomDialog.getAlertDialogSize(mContext, 300), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Measured at the exact 300 dp pixel width with unbounded height, so this is the
            // height the content wants.
            int mViewHeight = layout.getMeasuredHeight();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // e.g. on a 2000-pixel-high display maxHeight is 1600; content measuring 1700 is
            // clamped to 1600, while 900 keeps WRAP_CONTENT.
            int maxHeight = (int) (0.8 * metrics.heightPixels);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mViewHeight >= maxHeight) {
                lp.height = maxHeight;
            }
            // Replaces MATCH_PARENT with the fixed pixel width, e.g. 900 at density 3.0.
            lp.width = CustomDialog.getAlertDialogSize(mContext, 300);
            mDialog.setContentView(layout, lp);
            return mDialog;
        }

        public CustomDialog showDlg() {
            mDialog = create();
            mDialog.show();
            return mDialog;
        }
    }
}
