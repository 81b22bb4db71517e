/*
 * Holds one SpO2 entry field and hands its value, plus a device description, back to the add-event
 * presenter. The field can be filled from a device result in showResultData, prefilled from a
 * saved record when pageType is 1, or typed by hand. onCreateView binds the view, registers this
 * fragment with the presenter and only then asks the presenter for saved data, so the presenter
 * must come from the two-argument constructor. Whether the field is enabled is the shared state:
 * locking it marks the value as device-sourced, and getDescription returns JSON only while it is
 * locked.
 */
package com.lorvevan.elvasense.main.addEvent.spo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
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
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.AddEventContract;
import com.lorvevan.elvasense.main.addEvent.measureUtil.DescriptionData;
import com.lorvevan.elvasense.main.addEvent.measureUtil.PHResult;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

import java.util.Locale;

public class SpoFragment extends Fragment implements com.lorvevan.elvasense.main.addEvent.AddEventContract.SpoFragmentView {

    @BindView(R.id.et_spo)
    EditText et_spo;

    private AddEventContract.Presenter presenter;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private int pageType;

    public SpoFragment() {
    }

    /**
     * Rejects a null presenter at construction; pageType 1 selects the path that prefills from
     * presenter.getResultData().
     */
    public SpoFragment(AddEventContract.Presenter presenter, int pageType) {
        Asserts.checkNotNull(presenter, "Presenter is null");
        this.presenter = presenter;
        this.pageType = pageType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spo, container, false);
        ButterKnife.bind(this, view);

        pref = getActivity().getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        editor = pref.edit();

        setEditTextView();

        // Registering here lets the presenter push device results into showResultData once the
        // view exists.
        presenter.setSpoFragmentView(this);

        if(pageType == 1) {
            initView(presenter.getResultData());
        }
        // 소수점 허용
        et_spo.setKeyListener(DigitsKeyListener.getInstance(false, true));

        return view;
    }

    @Override
    public void showResultData(PHResult.ResultSpo spoData) {
        // spo : spoData.spo_val, pulse : spoData.spo_pulse
        String spoVal = null;
        // The device value arrives as text and is shown via PHLib.convertToInt, then the field is
        // locked so the user cannot edit a measured value and getDescription reports the device.
        spoVal = "" + PHLib.convertToInt(spoData.spo_val);
        et_spo.setText(spoVal);
        et_spo.setEnabled(false);
    }

    private void initView(ManageNoteResultDateVO vo) {
        float spoVal = vo.getSpo();
        // Locale.US keeps '.' as the separator on any device locale, so 97f becomes "97.0"; the
        // cursor is then moved to the end of the text.
        String value = String.format(Locale.US, "%.1f", spoVal).toString();
        et_spo.setText(value);
        et_spo.setSelection(et_spo.getText().toString().trim().length());

        String description = vo.getDescription();

        // A saved record with a non-empty description is treated as device-sourced and locked, so
        // saving it again keeps the description.
        if (description != null) {
            if (description.length() > 0) {
                et_spo.setEnabled(false);
            }
        }
    }

    private void setEditTextView() {

        et_spo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." becomes "0.". The nested setText fires this watcher again, but the
                // text is then two characters long, so it does not loop.
                if (s.length() == 1 && s.toString().equals(".")) {
                    et_spo.setText("0.");
                    et_spo.setSelection(et_spo.getText().toString().length());
                }
            }
        });
    }

    @Override
    public String getSpo() {
        // Empty or blank input shows a toast and returns null, which the caller gets instead of a
        // value.
        if (et_spo.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.spo_input_error), Toast.LENGTH_SHORT).show();
            return null;
        }

        // The text is checked by the shared PHCommon helper with bounds 0 and 100 before it is
        // returned.
        String spo = PHCommon.getTempRate(et_spo, getActivity().getApplicationContext(), 0, 100);

        return spo;
    }

    @Override
    public String getDescription() {
        String result = null;

        // Only a locked field, whether from a device result or a described saved record, produces
        // the description JSON; manual entry returns null.
        if (!et_spo.isEnabled()) {
            result = new Gson().toJson(new DescriptionData("CMMED_MD300C228"));
        }

        return result;
    }

}
