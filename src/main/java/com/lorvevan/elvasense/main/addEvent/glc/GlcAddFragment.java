/*
 * Collects a blood glucose reading and a meal-timing category for the add-event screen, and the
 * presenter pulls them back when it needs them. onCreateView binds the layout views, registers
 * this fragment with the presenter, preselects category 5 and sets up the input field from the
 * unit saved in shared preferences. Clicks on the five category tabs pass a code from 1 to 5 to
 * initType, which stores it in eventType, restyles the tabs and scrolls the chosen one into place.
 * The presenter reads the values through getEventType, getGlc and getGlcUnit.
 */
package com.lorvevan.elvasense.main.addEvent.glc;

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
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.OnClick;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DecimalDigitsInputFilter;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.AddEventContract;
import com.lorvevan.elvasense.util.StringUtils;

public class GlcAddFragment extends Fragment implements AddEventContract.GlcFragmentView {

    /**
     * Must be set before onCreateView runs, because that method calls it directly; the no-argument
     * constructor leaves it null.
     */
    private AddEventContract.Presenter presenter;
    private Unbinder unbinder;

    public GlcAddFragment(){}
    public GlcAddFragment(AddEventContract.Presenter presenter){
        Asserts.checkNotNull(presenter, "Presenter is null");
        this.presenter = presenter;
    }

    /**
     * Category code from 1 to 5, written only by initType; it is 5 right after the view is
     * created.
     */
    private int eventType;

    @BindView(R.id.et_glc) EditText et_glc;

    @BindView(R.id.tv_not_eat) TextView tv_not_eat;
    @BindView(R.id.tv_before_eat) TextView tv_before_eat;
    @BindView(R.id.tv_after_eat) TextView tv_after_eat;
    @BindView(R.id.tv_before_sleep) TextView tv_before_sleep;
    @BindView(R.id.tv_etc) TextView tv_etc;
    @BindView(R.id.tv_unit) TextView tv_unit;
    @BindView(R.id.hs_type) HorizontalScrollView hs_type;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_glc_add, container, false);
        // Binding must come first, since every view field used below stays null until it returns.
        // The Unbinder is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, root);
        presenter.setGlcAddFragmentView(this);

        initType(5);
        setGlcUnit();

        et_glc.addTextChangedListener(new TextWatcher() {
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
                    et_glc.setText("0.");
                    et_glc.setSelection(et_glc.getText().toString().length());
                }
            }
        });



        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling unbinder turns a repeat call into a no-op, because the binding's unbind throws
        // if it is called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void setGlcUnit(){
        SharedPreferences preferences = getActivity().getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        // Falls back to "mg/dL" when no "userUnit" entry exists. The same text is shown in tv_unit
        // and later returned by getGlcUnit.
        String lastUnit = preferences.getString("userUnit", "mg/dL");

        tv_unit.setText(lastUnit);
        // Matching StringUtils.UNIT_MGDL allows whole numbers only, with no sign and no decimal
        // point. Any other unit allows a sign and a decimal point, and setFilters replaces the
        // field's filters with a single DecimalDigitsInputFilter(3, 1).
        if(lastUnit.equals(StringUtils.UNIT_MGDL)){
            et_glc.setKeyListener(DigitsKeyListener.getInstance(false, false));
        }else {
            et_glc.setKeyListener(DigitsKeyListener.getInstance(true, true));
            et_glc.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});
        }
    }

    @Override
    public int getEventType() {
        return eventType;
    }

    @Override
    public String getGlc() {
        // An empty entry only shows a toast. The empty string is still returned, so the caller
        // must check for it.
        String glcStr = et_glc.getText().toString().trim();
        
        if(glcStr.equals(""))
            Toast.makeText(getActivity(), getResources().getString(R.string.glucose_empty_alert), Toast.LENGTH_SHORT).show();

        return glcStr;
    }

    @Override
    public String getGlcUnit() {
        return tv_unit.getText().toString().trim();
    }

    @OnClick(R.id.tv_not_eat)
    void clickNotEat(){
        initType(5);
    }

    @OnClick(R.id.tv_before_eat)
    void clickBeforeEat(){
        initType(1);
    }

    @OnClick(R.id.tv_after_eat)
    void clickAfterEat(){
        initType(2);
    }

    @OnClick(R.id.tv_before_sleep)
    void clickBeforeSleep(){
        initType(3);
    }

    @OnClick(R.id.tv_etc)
    void clickEtc(){
        initType(4);
    }

    /**
     * initDefault greys out all five tabs before the chosen one is painted, so only that tab looks
     * selected. Example: initType(2) stores 2, greys every tab, paints tv_after_eat green with
     * white text and scrolls hs_type to the x offset PHLib.goCenter gives for it. A code outside 1
     * to 5 is still stored, but it leaves every tab grey and does not scroll.
     */
    private void initType(int eventType){
        this.eventType = eventType;
        initDefault();

        switch (this.eventType){
            case 1://공복
                initSelect(tv_before_eat);
                hs_type.smoothScrollTo(PHLib.goCenter(getActivity(), tv_before_eat), 0);
                break;
            case 2://식후
                initSelect(tv_after_eat);
                hs_type.smoothScrollTo(PHLib.goCenter(getActivity(), tv_after_eat), 0);
                break;
            case 3://취침전
                initSelect(tv_before_sleep);
                hs_type.smoothScrollTo(PHLib.goCenter(getActivity(), tv_before_sleep), 0);
                break;
            case 4://기타
                initSelect(tv_etc);
                hs_type.smoothScrollTo(PHLib.goCenter(getActivity(), tv_etc), 0);
                break;
            case 5://no eats
                initSelect(tv_not_eat);
                hs_type.smoothScrollTo(PHLib.goCenter(getActivity(), tv_not_eat), 0);
                break;
        }
    }

    private void initSelect(TextView view){
        view.setBackground(getResources().getDrawable(R.drawable.layout_edge_circle_green_solid));
        view.setTextColor(getResources().getColor(R.color.white));
    }

    private void initDefault(){
        tv_not_eat.setBackground(null);
        tv_not_eat.setTextColor(getResources().getColor(R.color.black_bcbfc6));
        tv_before_eat.setBackground(null);
        tv_before_eat.setTextColor(getResources().getColor(R.color.black_bcbfc6));
        tv_after_eat.setBackground(null);
        tv_after_eat.setTextColor(getResources().getColor(R.color.black_bcbfc6));
        tv_before_sleep.setBackground(null);
        tv_before_sleep.setTextColor(getResources().getColor(R.color.black_bcbfc6));
        tv_etc.setBackground(null);
        tv_etc.setTextColor(getResources().getColor(R.color.black_bcbfc6));
    }
}
