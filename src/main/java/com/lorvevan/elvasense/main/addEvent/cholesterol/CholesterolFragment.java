/*
 * Lets the user enter or edit LDL, HDL and total cholesterol in the unit stored in shared
 * preferences, and always hands values to the presenter in mg/dL. onCreateView binds the views,
 * registers the fragment with the presenter and fills the fields when editing an existing record
 * (pageType 1). It then sets the unit labels and input rules: whole numbers only for mg/dL, and
 * signed decimals with a DecimalDigitsInputFilter otherwise. Two watchers on each field clear a
 * lone leading "0" and turn a lone "." into "0.". The presenter reads values back through getLdl,
 * getHdl and getTotal, which convert non-mg/dL input with PHCommon.
 */
package com.lorvevan.elvasense.main.addEvent.cholesterol;

import android.content.Context;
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
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DecimalDigitsInputFilter;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.main.addEvent.AddEventContract;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Locale;

/**
 * Implements the cholesterol view of AddEventContract, so the presenter can pull the three values
 * and ask for the empty-input toast.
 */
public class CholesterolFragment extends Fragment implements AddEventContract.CholesterolFragmentView {

    private AddEventContract.Presenter presenter;

    /**
     * Null until getUnit first reads shared preferences. After that it holds the unit for the
     * fragment's life, so a preference change is not seen until a new fragment is made.
     */
    String  userUnit                                                   =null;
    /**
     * 1 means an existing record is being edited, and the fields are prefilled from
     * presenter.getResultData().
     */
    private int pageType;

    @BindView(R.id.et_ldl) EditText et_ldl;
    @BindView(R.id.et_hdl) EditText et_hdl;
    @BindView(R.id.et_total) EditText et_total;

    @BindView(R.id.tv_unit1) TextView tv_unit1;
    @BindView(R.id.tv_unit2) TextView tv_unit2;
    @BindView(R.id.tv_unit3) TextView tv_unit3;

    public CholesterolFragment() {
        // Required empty public constructor
    }

    public CholesterolFragment(AddEventContract.Presenter presenter, int pageType) {
        // Throws at construction on a null presenter instead of failing later in onCreateView.
        Asserts.checkNotNull(presenter, "Presenter is null");
        this.presenter = presenter;
        this.pageType = pageType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cholesterol, container, false);
        // Views must be bound before anything below touches the EditTexts.
        ButterKnife.bind(this, view);

        presenter.setCholesterolFragmentView(this);

        // The zero-clearing watchers are added before initView sets text, so a stored value of
        // exactly "0" is cleared on load, while "0.5" or "10" stay.
        setEditTextView();

        // 수정 화면일 때 기존 값 표시.
        if(pageType == 1) {
            initView(presenter.getResultData());
        }

        // Key listeners and filters are applied after the prefill, so they govern only what the
        // user types next.
        setCholesterolInit();


        // These "." watchers are attached last, so the programmatic prefill does not trigger them.
        et_ldl.addTextChangedListener(new CholesterolTextWatcher(et_ldl));
        et_hdl.addTextChangedListener(new CholesterolTextWatcher(et_hdl));
        et_total.addTextChangedListener(new CholesterolTextWatcher(et_total));
        return view;
    }

    private void setCholesterolInit() {

        tv_unit1.setText(getUnit());
        tv_unit2.setText(getUnit());
        tv_unit3.setText(getUnit());

        // Compared against StringUtils.UNIT_MGDL here, whereas initView and the getters compare
        // against the literal "mg/dL".
        if (getUnit().equals(StringUtils.UNIT_MGDL)) {
            // getInstance(false, false) allows digits only, with no sign and no decimal point.
            et_ldl.setKeyListener(DigitsKeyListener.getInstance(false, false));
            et_hdl.setKeyListener(DigitsKeyListener.getInstance(false, false));
            et_total.setKeyListener(DigitsKeyListener.getInstance(false, false));
        } else {
            et_ldl.setKeyListener(DigitsKeyListener.getInstance(true, true));
            // setFilters replaces any earlier filters on the field with this single
            // DecimalDigitsInputFilter.
            et_ldl.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});

            et_hdl.setKeyListener(DigitsKeyListener.getInstance(true, true));
            et_hdl.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});

            et_total.setKeyListener(DigitsKeyListener.getInstance(true, true));
            et_total.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});
        }
    }

    private void initView(ManageNoteResultDateVO manageNoteResultDateVO) {
        String tmp = getUnit();
        // Stored values are kept in mg/dL. In any other unit they are converted with
        // getMgToMmolCholesterol and shown with one decimal through %.1f.
        String ldlValue = tmp.equals("mg/dL") ? manageNoteResultDateVO.getLdl() :
                String.format(Locale.US, "%.1f", PHCommon.getMgToMmolCholesterol(manageNoteResultDateVO.getLdl()));
        et_ldl.setText(ldlValue);

        String hdlValue = tmp.equals("mg/dL") ? manageNoteResultDateVO.getHdl() :
                String.format(Locale.US, "%.1f", PHCommon.getMgToMmolCholesterol(manageNoteResultDateVO.getHdl()));
        et_hdl.setText(hdlValue);

        String totalValue = tmp.equals("mg/dL") ? manageNoteResultDateVO.getTotal() :
                String.format(Locale.US, "%.1f", PHCommon.getMgToMmolCholesterol(manageNoteResultDateVO.getTotal()));
        et_total.setText(totalValue);
    }

    private void setEditTextView() {
        setTextChangeLister(et_ldl);
        setTextChangeLister(et_hdl);
        setTextChangeLister(et_total);
    }

    private void setTextChangeLister(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires only when the whole text is the single character "0". Typing "0" first
                // empties the field, so a value can't start with 0, but "10" or "0." reached in
                // other ways are kept.
                if (editable.length() == 1) {
                    if (editable.toString().equals("0")) {
                        editText.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void showInputErrorView() {
        // Uses the activity's application context, so the fragment must be attached when the
        // presenter calls this.
        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.empty_alert), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getLdl() {
        // Minus signs are removed because the decimal key listener also allows a sign. For
        // example, "-5.2" becomes "5.2" before conversion.
        String txt = et_ldl.getText().toString().trim().replaceAll("-", "");

        if (txt.equals("")) { // empty alert
            // An empty string tells the caller that nothing was entered, and no conversion is
            // attempted.
            return "";
        }

        if (!getUnit().equals("mg/dL")) { // mmol/L 단위에서의 입력 값. mg/dL 으로 변환.
            txt = PHCommon.getMmoltoMgCholesterol(txt);
        }

        return txt;
    }

    @Override
    public String getHdl() {
        String txt = et_hdl.getText().toString().trim().replaceAll("-", "");

        if (txt.equals("")) { // empty alert
            return "";
        }

        if (!getUnit().equals("mg/dL")) { // mmol/L 단위에서의 입력 값. mg/dL 으로 변환.
            txt = PHCommon.getMmoltoMgCholesterol(txt);
        }

        return txt;
    }

    @Override
    public String getTotal() {
        String txt = et_total.getText().toString().trim().replaceAll("-", "");

        if (txt.equals("")) { // empty alert
            return "";
        }

        if (!getUnit().equals("mg/dL")) { // mmol/L 단위에서의 입력 값. mg/dL 으로 변환.
            txt = PHCommon.getMmoltoMgCholesterol(txt);
        }

        return txt;
    }

    /**
     * getActivity() must be non-null, so this is only valid while the fragment is attached. The
     * missing key defaults to "mg/dL".
     */
    private String getUnit() {
        if( userUnit==null ){
            userUnit = getActivity().getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE).getString("userUnit", "mg/dL");
        }
        return userUnit;
    }

    /**
     * Only handles a lone "." as the first character. It rewrites it to "0." and moves the cursor
     * to the end, so input like ".5" becomes "0.5".
     */
    public class CholesterolTextWatcher implements TextWatcher {

        EditText editText;

        public CholesterolTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // first digit이 .일때 처리.
            if (editable.length() == 1) {
                if (editable.toString().equals(".")) {

                    if (editText != null) {
                        // The resulting "0." is two characters long, so the zero-clearing watcher
                        // on the same field leaves it in place.
                        editText.setText("0.");
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            }


        }
    }
}
