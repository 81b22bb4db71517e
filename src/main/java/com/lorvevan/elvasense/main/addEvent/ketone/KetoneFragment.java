/*
 * Collects a ketone reading for the add-event screen and can prefill it from an existing record.
 * onCreateView binds the layout, opens the "ELVASENSE" shared preferences and sets up the input's
 * filter and watcher. It then registers this fragment with the presenter and, when pageType is 1,
 * copies the ketone value from presenter.getResultData() into the field. The presenter reads the
 * entry back through getKetone and getKetoneUnit.
 */
package com.lorvevan.elvasense.main.addEvent.ketone;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DecimalDigitsInputFilter;
import com.lorvevan.elvasense.main.addEvent.AddEventContract;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

public class KetoneFragment extends Fragment implements AddEventContract.KetoneFragmentView {

    private AddEventContract.Presenter presenter;
    /**
     * A value of 1 prefills the field from the presenter's result data; any other value starts
     * with an empty field.
     */
    private int pageType;

    public KetoneFragment() {
    }

    public KetoneFragment(AddEventContract.Presenter presenter, int pageType) {
        Asserts.checkNotNull(presenter, "Presenter is null");
        this.presenter = presenter;
        this.pageType = pageType;
    }

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    @BindView(R.id.et_ketone) EditText et_ketone;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ketone, container, false);
        ButterKnife.bind(this, root);
        pref = getActivity().getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        editor = pref.edit();

        setEditTextView();
        presenter.setKetoneFragmentView(this);
        // When pageType is 1 the presenter must already hold result data, because its ketone value
        // is read immediately.
        if (pageType == 1) {
            initView(presenter.getResultData());
        }
        // Set after any prefill. It allows digits and a decimal point but no sign.
        et_ketone.setKeyListener(DigitsKeyListener.getInstance(false, true));

        return root;
    }

    private void initView(ManageNoteResultDateVO manageNoteResultVO) {
        // Example: a stored 1.26f is shown as "1.3", and the cursor then moves to the end, after
        // the 3.
        float ketone = manageNoteResultVO.getKetone();
        // "%.1f" uses Locale.US, so the decimal separator is always a point, which the
        // digits listener accepts for typing.
        et_ketone.setText(String.format(Locale.US, "%.1f", ketone).toString());
        et_ketone.setSelection(et_ketone.getText().toString().trim().length());
    }

    private void setEditTextView() {
        // The new filter array replaces any filters already on the field.
        et_ketone.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});
        et_ketone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "." becomes "0."
                if (editable.length() == 1 && editable.toString().equals(".")) {
                    et_ketone.setText("0.");
                    et_ketone.setSelection(et_ketone.getText().length());
                }
            }
        });
    }

    @Override
    public String getKetone() {
        String result = et_ketone.getText().toString().trim();
        // An empty or whitespace-only entry shows a toast and returns null, unlike the glucose
        // fragment, which returns the empty string. Callers must check for null.
        if (result.length() == 0) {
            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.ketone_input_error), Toast.LENGTH_SHORT).show();
            result = null;
        }
        return result;
    }

    @Override
    public String getKetoneUnit() {
        // Returns the fixed code "2" whatever the user has entered.
        return "2";
    }
}
