/*
 * Edits weight, BMI, body fat and muscle rate for a body-composition event. Weight is displayed in
 * the unit stored in shared preferences, kg by default, and is converted back to kilograms when it
 * is read. Values come from a device in showResultData, from a saved record in initView when
 * pageType is 1, or from manual entry. The presenter must come from the two-argument constructor
 * because onCreateView uses it. As with the SpO2 screen, a locked weight field makes
 * getDescription return the device description.
 */
package com.lorvevan.elvasense.main.addEvent.weight;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DecimalDigitsInputFilter;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.main.addEvent.AddEventContract;
import com.lorvevan.elvasense.main.addEvent.measureUtil.DescriptionData;
import com.lorvevan.elvasense.main.addEvent.measureUtil.PHResult;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Locale;

public class WeightFragment extends Fragment implements com.lorvevan.elvasense.main.addEvent.AddEventContract.WeightFragmentView {

    @BindView(R.id.tv_unit)
    TextView tv_unit;

    @BindView(R.id.et_weight)
    EditText et_weight;

    @BindView(R.id.et_bmi)
    EditText et_bmi;

    @BindView(R.id.et_body_fat)
    EditText et_body_fat;

    @BindView(R.id.et_body_muscle)
    EditText et_body_muscle;

    private AddEventContract.Presenter presenter;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private int pageType;

    public WeightFragment() {
    }

    public WeightFragment(AddEventContract.Presenter presenter, int pageType) {
        Asserts.checkNotNull(presenter, "Presenter is null");
        this.presenter = presenter;
        this.pageType = pageType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight, container, false);
        ButterKnife.bind(this, view);

        pref = getActivity().getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        editor = pref.edit();

        // Weight gets a DecimalDigitsInputFilter built with 4 and 1. The other three fields pass 0
        // for digits_after, so they only get the lone-dot watcher.
        setEditTextView(et_weight, 4 ,1);
        setEditTextView(et_bmi, 0, 0);
        setEditTextView(et_body_fat, 0, 0);
        setEditTextView(et_body_muscle, 0, 0);

        presenter.setWeightFragmentView(this);

        // The saved-record path sets the unit label itself in initView; otherwise only the label
        // is initialised from preferences.
        if(pageType == 1) {
            initView(presenter.getResultData());
        } else {
            initWeightUnit();
        }

        return view;
    }

    @Override
    public void showResultData(PHResult.ResultBodyFat weightData) {
        // 몸무게 : weightData.dWeight, BMI : weightData.dBMI, 근육량 : weightData.dSkeletalMuscleRate, 체지방량 : weightData.dBodyFatRate

        double weight = weightData.dWeight;
        // Device weight arrives in kg and is divided by PHCommon.lbToKg only when the stored unit
        // is lb, matching the label set at creation.
        if(pref.getString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG).equals(StringUtils.SHARED_WEIGHT_LB)){
            weight = weight / PHCommon.lbToKg;
        }
        String weightVal = String.format(Locale.US, "%.1f", weight).toString();
        et_weight.setText(weightVal);

        // The other readings are concatenated raw, so a double 0 shows as "0.0" rather than an
        // empty field.
        et_bmi.setText(weightData.dBMI + "");
        et_body_fat.setText(weightData.dBodyFatRate + "");
        et_body_muscle.setText(weightData.dSkeletalMuscleRate + "");

        // All four fields are locked so a device reading cannot be edited and getDescription
        // reports the device.
        et_weight.setEnabled(false);
        et_bmi.setEnabled(false);
        et_body_fat.setEnabled(false);
        et_body_muscle.setEnabled(false);

    }

    private void initWeightUnit() {
        // kg is the default when no unit preference has been saved.
        String weightUnit = pref.getString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG);
        tv_unit.setText(weightUnit);
    }

    private void initView(ManageNoteResultDateVO vo) {
        float weight = vo.getWeight();

        String value;
        String weightUnit = pref.getString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG);
        // The kg branch formats the stored value as is. The other branch converts only when the
        // preference is exactly lb, so any other unit string is shown unconverted.
        if(weightUnit.equals(StringUtils.SHARED_WEIGHT_KG)){
            value = String.format(Locale.US, "%.1f", weight).toString();
        }else{
            if(pref.getString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG).equals(StringUtils.SHARED_WEIGHT_LB)){
                weight = weight / PHCommon.lbToKg;
            }
            value = String.format(Locale.US, "%.1f", weight).toString();
        }

        et_weight.setText(value);
        et_weight.setSelection(et_weight.getText().toString().trim().length());

        // The label must match the displayed unit because getWeight decides on conversion from the
        // label text.
        tv_unit.setText(weightUnit);

        float bmi = vo.getBmi();
        // A zero BMI is treated as not recorded and the field stays empty; getBmi then returns "".
        // The same rule applies to fat and muscle below.
        if(bmi != 0){
            value = String.format(Locale.US, "%.1f", bmi);
            et_bmi.setText(value);
        }

        float rate_fat = vo.getRate_fat();
        if(rate_fat != 0){
            value = String.format(Locale.US, "%.1f", rate_fat);
            et_body_fat.setText(value);
        }

        float rate_muscle = vo.getRate_muscle();
        if(rate_muscle != 0){
            value = String.format(Locale.US, "%.1f", rate_muscle);
            et_body_muscle.setText(value);
        }

        String description = vo.getDescription();

        // A non-empty description marks a device-sourced record, so all four fields are locked.
        if (description != null) {
            if (description.length() > 0) {
                et_weight.setEnabled(false);
                et_bmi.setEnabled(false);
                et_body_fat.setEnabled(false);
                et_body_muscle.setEnabled(false);
            }
        }
    }

    private void setEditTextView(EditText editText, int digits_before, int digits_after) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." becomes "0."; the re-fired watcher sees two characters and stops.
                if (s.length() == 1 && s.toString().equals(".")) {
                    editText.setText("0.");
                    editText.setSelection(editText.getText().toString().length());
                }
            }
        });

        // setFilters replaces any filters the layout already set on the field, and it only runs
        // when decimals are limited.
        if(digits_after > 0) {
            editText.setKeyListener(DigitsKeyListener.getInstance(false, true));
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new DecimalDigitsInputFilter(digits_before, digits_after);
            editText.setFilters(filterArray);
        }
    }

    @Override
    public void showFatMusclePlusFailView() {
        Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.weight_fat_muscle_plus_fail), Toast.LENGTH_SHORT).show();

    }

    @Override
    public String getWeight() {
        String weight = et_weight.getText().toString().trim();
        // Empty weight shows a toast and falls through to return null.
        if (weight.length() == 0) {
            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.weight_empty_alert), Toast.LENGTH_SHORT).show();
        } else {
            float weightVal = PHCommon.getFloat(weight);

            // Conversion follows the unit label the user saw. With factor f, a displayed lb value
            // x is returned as x*f kg, then rounded to one decimal with Locale.US.
            String weightUnit = tv_unit.getText().toString().trim();

            if(weightUnit.equals(StringUtils.SHARED_WEIGHT_LB)){
                weightVal = weightVal * PHCommon.lbToKg;
            }
            return String.format(Locale.US, "%.1f", weightVal).toString();
        }
        return null;
    }

    @Override
    public String getBmi() {
        // BMI is returned trimmed but unvalidated, so it may be an empty string.
        String bmiVal = et_bmi.getText().toString().trim();
        return bmiVal;
    }

    @Override
    public String getBodyFat() {
        // Fat and muscle rates go through the shared PHCommon check with bounds 0 and 100.
        String bodyFat = PHCommon.getTempRate(et_body_fat, getActivity().getApplicationContext(), 0, 100);
        return bodyFat;
    }

    @Override
    public String getBodyMuscle() {
        String bodyMuscle = PHCommon.getTempRate(et_body_muscle, getActivity().getApplicationContext(), 0, 100);
        return bodyMuscle;
    }

    @Override
    public String getDescription() {
        String result = null;

        if (!et_weight.isEnabled()) {
            result = new Gson().toJson(new DescriptionData("GALVILIO_ICDMGR"));
        }

        return result;
    }

    @Override
    public String getWeightUnit() {
        // Returns the constant "1" whatever unit the label shows; getWeight has already converted
        // the value to kilograms.
        String weightType = "1";
        return weightType;
    }
}
