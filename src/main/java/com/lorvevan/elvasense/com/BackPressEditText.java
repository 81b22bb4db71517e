/*
 * Text field that passes back-key events to an optional listener before the input method consumes
 * them, so a screen can react while the soft keyboard is still open.
 */
package com.lorvevan.elvasense.com;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BackPressEditText extends EditText {
    public BackPressEditText(Context context) {
        super(context);
    }

    public BackPressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackPressEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The key action is not checked, so the listener runs for each back event the view receives;
     * the super result is returned unchanged, so default back handling still runs.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && _listener != null){
            _listener.onBackPress();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    private OnBackPressListener _listener;
    public void setOnBackPressListener(OnBackPressListener listener){
        _listener = listener;
    }

    public interface OnBackPressListener{
        public void onBackPress();
    }
}
