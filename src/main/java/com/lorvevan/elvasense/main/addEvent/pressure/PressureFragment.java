/*
 * Collects a blood-pressure reading (systolic, diastolic, pulse) in three text fields and serves
 * it to the add-event presenter. The presenter must be supplied through the two-argument
 * constructor, because onCreateView registers this view with it and, for page type 1, reads an
 * existing record from it. Values arrive either by typing, from a device reading through
 * showResultData, or from that saved record. A device reading, or a saved record that has a
 * description, locks the fields. That disabled state is the flag getDescription later reads to
 * decide whether to return a JSON description.
 */
package com.lorvevan.elvasense.main.addEvent.pressure;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.main.addEvent.AddEventContract;
import com.lorvevan.elvasense.main.addEvent.measureUtil.DescriptionData;
import com.lorvevan.elvasense.main.addEvent.measureUtil.PHResult;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

public class PressureFragment extends Fragment implements AddEventContract.PressureFragmentView {

    /**
     * Set only by the two-argument constructor; onCreateView dereferences it at once.
     */
    private AddEventContract.Presenter presenter;
    /**
     * A value of 1 makes onCreateView prefill the fields from presenter.getResultData(); any other
     * value leaves them empty.
     */
    private int pageType;
    /**
     * The three fields are null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.et_bp_sys)
    EditText et_bp_sys;
    @BindView(R.id.et_bp_dia)
    EditText et_bp_dia;
    @BindView(R.id.et_bpm)
    EditText et_bpm;

    public PressureFragment() {
    }

    public PressureFragment(AddEventContract.Presenter presenter,int pageType) {
        Asserts.checkNotNull(presenter,"Presenter is null");
        this.presenter = presenter;
        this.pageType = pageType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pressure, container, false);

        // Binding must come before setEditTextView and initView, because both use the fields.
        ButterKnife.bind(this,root);

        // Registering lets the presenter push results into this view and pull values out through
        // the getters below.
        presenter.setBloodPressureFragmentView(this);

        setEditTextView();

        if(pageType == 1 ){
            initView(presenter.getResultData());
        }

        return root;
    }

    @Override
    public void showResultData(PHResult.ResultBloodPressure resultBloodPressure) {
        // Disabling the fields after a device fill keeps the reading from being edited, and marks
        // the input for getDescription.
        et_bp_sys.setText(resultBloodPressure.bp_sys);
        et_bp_dia.setText(resultBloodPressure.bp_dia);
        et_bpm.setText(resultBloodPressure.bp_pulse);
        et_bp_sys.setEnabled(false);
        et_bp_dia.setEnabled(false);
        et_bpm.setEnabled(false);
    }

    private void initView(ManageNoteResultDateVO manageNoteResultDateVO) {
        String bp_sys = manageNoteResultDateVO.getBpSys();
        et_bp_sys.setText(bp_sys);
        String bp_dia = manageNoteResultDateVO.getBpDia();
        et_bp_dia.setText(bp_dia);
        String bp_bpm = manageNoteResultDateVO.getBpm();
        et_bpm.setText(bp_bpm);


        String description = manageNoteResultDateVO.getDescription();
        // A saved record with any non-empty description is shown read-only, the same way as a
        // fresh device reading.
        if(description != null && description.length() > 0 ){
            et_bp_sys.setEnabled(false);
            et_bp_dia.setEnabled(false);
            et_bpm.setEnabled(false);
        }
    }

    private void setEditTextView() {
        setTextChangeLister(et_bp_sys);
        setTextChangeLister(et_bp_dia);
        setTextChangeLister(et_bpm);
    }

    /**
     * Typing a lone "." turns it into "0.", with the cursor moved to the end (index 2). The
     * setText call fires afterTextChanged again with length 2, so it does not loop.
     */
    private void setTextChangeLister(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                int length = s.length();

                // Only single-character content is checked, so "5." or ".5" typed later is left as
                // it is.
                if(length == 1){

                    String data=s.toString();

                    if(data.equals(".")){
                        editText.setText("0.");
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            }
        });
    }


    @Override
    public void showInputErrorView() {
        // Needs the fragment to be attached, since it goes through getActivity().
        Toast.makeText(this.getActivity().getApplicationContext(),getResources().getString(R.string.empty_alert),Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getBpSys() {
        // Passes the field to PHCommon.getTempRate with bounds 0 and 300, and returns that call's
        // string.
        return PHCommon.getTempRate(et_bp_sys,getActivity().getApplicationContext(),0,300);
    }

    @Override
    public String getBpDia() {
        return PHCommon.getTempRate(et_bp_dia,getActivity().getApplicationContext(),0,300);
    }

    @Override
    public String getBpm() {
        // Pulse uses narrower bounds than the two pressures: 20 to 200.
        return PHCommon.getTempRate(et_bpm,getActivity().getApplicationContext(),20,200);
    }
    @Override
    public String getDescription() {

        String json = null;

        // The fields are disabled only after showResultData, or for a locked saved record. Only
        // then is a DescriptionData built from "AND_UA651BLE" and serialised with Gson. Manually
        // typed input returns null.
        if(!et_bp_sys.isEnabled()){
            DescriptionData descriptionData = new DescriptionData("AND_UA651BLE");
            Gson gson = new Gson();
            json = gson.toJson(descriptionData);
        }

        return json;
    }
}
