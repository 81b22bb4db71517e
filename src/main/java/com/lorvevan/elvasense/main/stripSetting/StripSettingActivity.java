/*
 * Shows a screen for editing the remaining count of either test strips or lancets, picked by the
 * SUPPLY intent extra, which defaults to strips. onCreate binds the views and builds the presenter
 * with a repository, a database helper and the user email from the ELVASENSE preferences. It then
 * fills the title, the question and the number field from the stored count. A horizontal picker of
 * preset amounts copies its chosen value into the field. The OK button passes the field's integer
 * and the saved token to the presenter, which stores the value and calls back either to close the
 * screen or to show the login popup.
 */
package com.lorvevan.elvasense.main.stripSetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.db.SmartDbHelperRepositoryImp;
import com.lorvevan.elvasense.util.StringUtils;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.lang.reflect.Field;

public class StripSettingActivity extends AppCompatActivity implements StripSettingContract.ActivityView {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tv_ask) TextView tv_ask;
    @BindView(R.id.et_strip_cnt) EditText et_strip_cnt;
    @BindView(R.id.hp_strip_cnt) HorizontalPicker hp_strip_cnt;
    private StripSettingContract.Presenter presenter;
    private SharedPreferences pref;
    /**
     * Decides strip or lancet in initView and clickOk; any value other than TYPE_STRIP is treated
     * as lancets.
     */
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strip_setting);

        // Must run before initView, which writes to the bound fields.
        ButterKnife.bind(this);
        pref = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);

        // All three presenter setters must run before initView, because getStripCnt and
        // getLancetCnt query the database with the user id.
        presenter = new StripSettingPresenterImp(new SmartDbHelperRepositoryImp());
        presenter.setActivityView(this);
        presenter.setSmartDBHelper(new SmartDBHelper(this));
        // Falls back to "anonymous" when no email is saved; the presenter then skips the server
        // call.
        presenter.setUserId(pref.getString("userEmail", "anonymous"));

        pageType = getIntent().getIntExtra(StringUtils.SUPPLY, StringUtils.TYPE_STRIP);

        initView();
        setEditTextView();
        setHorizontalPickerView();
    }

    private void setHorizontalPickerView(){
        // Both listeners index this array by picker position, so it must stay in step with the
        // shown values; position 2, for example, writes "50".
        final String[] strip_cnt = {"10", "25", "50", "75", "100"};
        hp_strip_cnt.setValues(strip_cnt);
        // Starts on "10" but does not touch the field, which keeps the stored count until the user
        // picks a value.
        hp_strip_cnt.setSelectedItem(0);

        // Tapping and scrolling both overwrite whatever number was typed in the field.
        hp_strip_cnt.setOnItemClickedListener(new HorizontalPicker.OnItemClicked() {
            @Override
            public void onItemClicked(int i) {
                et_strip_cnt.setText(strip_cnt[i]);
            }
        });

        hp_strip_cnt.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int i) {
                et_strip_cnt.setText(strip_cnt[i]);
            }
        });
    }

    private void initView(){
        int count = 0;
        String title = "";
        String ask_title = "";
        String purchase_label = "";
        TextView tv_top = findViewById(R.id.tv_top);

        // Every other page type falls into the lancet branch.
        if(pageType == StringUtils.TYPE_STRIP){
            title = getResources().getString(R.string.strip_setting);
            ask_title = getResources().getString(R.string.strip_ask_remain);
            purchase_label = getResources().getString(R.string.strip_purchase_label);
            count = presenter.getStripCnt();
        } else {
            title = getResources().getString(R.string.strip_lanset);
            ask_title = getResources().getString(R.string.strip_ask_lanset);
            purchase_label = getResources().getString(R.string.strip_lanset_purchase_label);
            count = presenter.getLancetCnt();
        }

        tv_top.setText(title);
        tv_ask.setText(ask_title);
        // The presenter returns 0 when the user has no row, so the field then shows "0".
        et_strip_cnt.setText(count+"");
    }

    private void setEditTextView(){
        // Puts the cursor after the prefilled number so that typing appends to it.
        et_strip_cnt.setSelection(et_strip_cnt.getText().length());
    }

    @OnClick(R.id.iv_exit)
    void clickExit(){
        onBackPressed();
    }

    @OnClick(R.id.tv_ok)
    void clickOk(){
        // A blank field is replaced with "0", so an empty entry stores a count of 0.
        if(et_strip_cnt.getText().toString().trim().length() == 0 || et_strip_cnt.getText().toString().trim().equals("")){
            et_strip_cnt.setText("0");
        }
        // An empty token is passed when none is saved; it is only used for the server call.
        String token = pref.getString("token", "");
        // The presenter writes the value locally and later calls showSettingFinishView or
        // showLoginView.
        if(pageType == StringUtils.TYPE_STRIP){
            presenter.setStripCnt(token, PHLib.convertToInt(et_strip_cnt.getText().toString().trim()));
        } else {
            presenter.setLancetCnt(token, PHLib.convertToInt(et_strip_cnt.getText().toString().trim()));
        }
    }

    private NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            int period = value*5;
            return String.valueOf(period);
        }
    };

    @Override
    public void showLoginView() {
        DialogView.showPopupView(getApplicationContext(), this, pref);
    }

    @Override
    public void showSettingFinishView() {
        finish();
    }

    private void numberPickerTextColor(NumberPicker number, int color){
        final int count = number.getChildCount();
        for(int i = 0; i < count; i++){
            View child = number.getChildAt(i);
            if(child instanceof EditText){

                try{
                    Field selectorWheelPaintField = number.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(number)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    number.invalidate();
                } catch(Exception e){

                }
            }
        }
    }

    private void setDividerColor(NumberPicker picker, int color){
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();

        for( java.lang.reflect.Field pf : pickerFields ){
            if ( pf.getName().equals("mSelectionDivider") ){
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                }
                catch( IllegalArgumentException ex ){
                    ex.printStackTrace();
                }
                catch( Resources.NotFoundException ex ){
                    ex.printStackTrace();
                }
                catch( IllegalAccessException ex ){
                    ex.printStackTrace();
                }
            break;
            }
        }
    }
}
