/*
 * Lists reference glucose ranges in five rows and lets the user edit each one. onCreate gives the
 * presenter its repository, user id, token and database helper, then asks it for the ranges, which
 * come back through showRangeView. Each row shows its range in the unit stored in preferences and
 * opens an edit dialog when tapped. The dialog checks the entered pair and passes it to
 * presenter.updateRange, still in the displayed unit. RangeData holds whole numbers shown as-is
 * for mg/dL; other units divide them by 18.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DecimalDigitsInputFilter;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RangeData;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.ReferenceGlcRepositoryImp;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.List;

public class ReferenceGlcActivity extends AppCompatActivity implements ReferenceGlcContract.ActivityView {
    private SharedPreferences prefs;

    private ReferenceGlcContract.Presenter presenter;

    @BindView(R.id.tv_not_eat)
    TextView tv_not_eat;
    @BindView(R.id.tv_before_eat)
    TextView tv_before_eat;
    @BindView(R.id.tv_after_eat)
    TextView tv_after_eat;
    @BindView(R.id.tv_before_sleep)
    TextView tv_before_sleep;
    @BindView(R.id.tv_etc)
    TextView tv_etc;

    @BindView(R.id.tv_not_eat_unit)
    TextView tv_not_eat_unit;
    @BindView(R.id.tv_before_eat_unit)
    TextView tv_before_eat_unit;
    @BindView(R.id.tv_after_eat_unit)
    TextView tv_after_eat_unit;
    @BindView(R.id.tv_before_sleep_unit)
    TextView tv_before_sleep_unit;
    @BindView(R.id.tv_etc_unit)
    TextView tv_etc_unit;

    @BindView(R.id.ll_not_eat)
    LinearLayout ll_not_eat;
    @BindView(R.id.ll_before_eat)
    LinearLayout ll_before_eat;
    @BindView(R.id.ll_after_eat)
    LinearLayout ll_after_eat;
    @BindView(R.id.ll_before_sleep)
    LinearLayout ll_before_sleep;
    @BindView(R.id.ll_etc)
    LinearLayout ll_etc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference_glc);
        ButterKnife.bind(this);

        // The presenter is created and given its view first. All the setters below must run before
        // getRange, which reads them.
        presenter = new ReferenceGlcPresenterImp(new ReferenceGlcRepositoryImp());
        presenter.setActivityView(this);

        prefs = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);//유저정보 저장
        String userId = prefs.getString("userEmail", "anonymous");
        String accessToken = prefs.getString("token", "");
        presenter.setUserId(userId);
        presenter.setAccessToken(accessToken);

        SmartDBHelper smartDBHelper = new SmartDBHelper(this);
        presenter.setSmartDBHelper(smartDBHelper);

        presenter.getRange();//기준혈당 데이터 불러오기
    }

    @Override
    public void showLoginView() {
        DialogView.showPopupView(getApplicationContext(), this, prefs);
    }

    @Override
    public void showRangeView(List<RangeData> rangeList) {
        // The unit is read each time ranges are delivered, so every row and label reflects the
        // preference as of that delivery.
        String setting_unit = prefs.getString("userUnit", "mg/dL");
        setUnit(setting_unit);

        for(int i=0; i<rangeList.size(); i++){
            RangeData rangeData = rangeList.get(i);
            String eventCode = rangeData.getEventCode();

            // The event code chooses the row. "b0", "a0", "b4" and "00" each have a fixed row, and
            // every other code goes to the etc row. If several entries reach the same row, the
            // last one in the list wins, for both the text and the tap handler.
            if(eventCode.equals("b0")) {
                initReferenceView(setting_unit, rangeData, tv_before_eat, ll_before_eat);
            }else if(eventCode.equals("a0")){
                initReferenceView(setting_unit, rangeData, tv_after_eat, ll_after_eat);
            }else if(eventCode.equals("b4")){
                initReferenceView(setting_unit, rangeData, tv_before_sleep, ll_before_sleep);
            }else if(eventCode.equals("00")){
                initReferenceView(setting_unit, rangeData, tv_not_eat, ll_not_eat);
            }else {
                initReferenceView(setting_unit, rangeData, tv_etc, ll_etc);
            }
        }
    }


    private void setUnit(String unit){
        tv_not_eat_unit.setText(unit);
        tv_before_eat_unit.setText(unit);
        tv_after_eat_unit.setText(unit);
        tv_before_sleep_unit.setText(unit);
        tv_etc_unit.setText(unit);
    }

    private void initReferenceView(String unit, RangeData rangeData, TextView tv_range, LinearLayout ll_view){
        int low_value = rangeData.getLowValue();
        int high_value = rangeData.getHighValue();
        String range = "";
        // Example: low 70 and high 180 show "70 - 180" in mg/dL. In other units they show 70/18
        // and 180/18 rounded to one decimal: "3.9 - 10.0".
        if(unit.equals("mg/dL")){
            range = low_value+" - "+high_value;
            tv_range.setText(range);
        }else {
            range = String.format("%.1f", low_value/18f).toString() + " - " + String.format("%.1f",high_value/18f).toString();
            tv_range.setText(range);
        }

        // The listener captures this rangeData and unit, so the dialog edits the values from the
        // latest showRangeView call for this row.
        ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditValueView(rangeData, unit);
            }
        });
    }

    /**
     * 기준혈당 수정 다이얼로그뷰 보여주는 메소드
     */
    private void showEditValueView(RangeData rangeData, String unit) {
        // The dialog layout is inflated again on every tap, so each dialog gets new fields with
        // new filters.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.reference_glc_view, null);
        final Dialog dialog = DialogView.getDefaultDialog(ReferenceGlcActivity.this, view);
        final EditText et_low_value = (EditText) view.findViewById(R.id.et_low_value);
        final EditText et_high_value = (EditText) view.findViewById(R.id.et_high_value);

        // In mg/dL, input is limited to unsigned whole numbers of at most three digits. Other
        // units use DecimalDigitsInputFilter(3, 1) and keep the field's default key listener.
        if(unit.equals(StringUtils.UNIT_MGDL)){
            et_low_value.setKeyListener(DigitsKeyListener.getInstance(false,false));
            et_high_value.setKeyListener(DigitsKeyListener.getInstance(false,false));
            et_low_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
            et_high_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });

        }else{
            et_low_value.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(3, 1) });
            et_high_value.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(3, 1) });
        }

        // Prefills the fields with the current range in the same unit the filters expect.
        setLowHighValue(rangeData, et_low_value, et_high_value, unit);

        TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        tv_unit.setText(unit);

        //팝업창 닫기
        ImageView btn_exit = (ImageView) view.findViewById(R.id.iv_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //저장
        TextView btn_ok = (TextView) view.findViewById(R.id.tv_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String low_str = et_low_value.getText().toString().trim();
                String high_str = et_high_value.getText().toString().trim();

                // If either field is empty, the dialog closes without saving.
                if (low_str.length() == 0 || high_str.length() == 0) {
                    dialog.dismiss();
                } else {
                    float low_value = PHCommon.getFloat(low_str);
                    float high_value = PHCommon.getFloat(high_str);

                    if (unit.equals(StringUtils.UNIT_MGDL)) {
                        // Accepted values are above 0 and at most 600. A three-digit entry such as
                        // 700 gets past the length filter but is refused here.
                        if (low_value <= 0 || low_value > 600 || high_value <=0 || high_value > 600) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.alert_range_wrong), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // 범위 검사는 mg/dL 기준으로 한다
                        float low_mgdl = low_value * 18f;
                        float high_mgdl = high_value * 18f;
                        // Example: 33.3 gives 599.4 and passes, while 33.4 gives 601.2 and is
                        // refused.
                        if (low_mgdl <= 0 || low_mgdl > 600 || high_mgdl <=0 || high_mgdl > 600) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.alert_range_wrong), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Both values are in the same unit, so they are compared without conversion.
                    // Equal values are refused as well.
                    if (low_value >= high_value) {//하한 값이 상한 값과 같거나 큰경우
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.alert_range_wrong), Toast.LENGTH_SHORT).show();
                        return;

                    } else {
                        //기준혈당 변경 후 업데이트 해주기
                        presenter.updateRange(rangeData, low_value, high_value, unit);
                        // The dialog closes right after the values are handed on, without waiting
                        // for the presenter's result. The values stay in the entered unit, for
                        // example 3.9 and 10.0 rather than 70 and 180.
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.show();
    }

    private void setLowHighValue(RangeData rangeData, EditText et_low, EditText et_high, String unit){
        // Uses the same conversion as initReferenceView. A stored 100 prefills "100" in mg/dL and
        // "5.6" in other units.
        int low_value = rangeData.getLowValue();
        int high_value = rangeData.getHighValue();

        if(unit.equals("mg/dL")){
            et_low.setText(low_value+"");
            et_high.setText(high_value+"");
        }else{
            et_low.setText(String.format("%.1f",low_value/18f).toString());
            et_high.setText(String.format("%.1f",high_value/18f).toString());
        }
    }


    //백버튼 클릭 이벤트
    @OnClick(R.id.btn_back)
    void clickBack(){
        onBackPressed();
    }
}
