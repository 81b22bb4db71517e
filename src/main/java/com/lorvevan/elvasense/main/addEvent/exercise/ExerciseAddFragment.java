/*
 * Shows and collects one exercise entry: a type spinner with a type label, an intensity spinner
 * and a time field. onCreateView binds the views, registers with the presenter, caps the type
 * dropdown height and guards the time field before calling presenter.getExerciseInfo().
 * showExerciseInfoView fills both spinners from code lists and, when pageType is 1, prefills them
 * from presenter.getResultData(). The presenter reads the values back through the three getters.
 * The isTypeFirst flag is shared with the selection listener and the prefill, and keeps the first
 * selection event from overwriting a prefilled label.
 */
package com.lorvevan.elvasense.main.addEvent.exercise;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.AddEventContract;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ExerciseAddFragment extends Fragment implements AddEventContract.ExerciseFragmentView {

    private AddEventContract.Presenter presenter;
    private int pageType;
    /**
     * While true, the type spinner's next onItemSelected call is swallowed instead of rewriting
     * tv_ex_type. Either that listener or showExerciseInfoView clears it.
     */
    private boolean isTypeFirst = true;

    @BindView(R.id.sp_type)
    Spinner sp_type;

    @BindView(R.id.tv_ex_type)
    TextView tv_ex_type;

    @BindView(R.id.sp_intensity)
    Spinner sp_intensity;

    @BindView(R.id.et_time)
    EditText et_time;

    public ExerciseAddFragment(){

    }

    public ExerciseAddFragment(AddEventContract.Presenter presenter, int pageType){
        Asserts.checkNotNull(presenter, "Presenter is null");
        this.presenter = presenter;
        this.pageType = pageType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_exercise_add, container, false);
        // Views are bound before anything below touches them. The fragment is registered with the
        // presenter before getExerciseInfo, so the presenter has a view to fill.
        ButterKnife.bind(this, v);
        presenter.setExerciseFragmentView(this);

        setSpinnerHeight(sp_type, 150);

        setExTime();

        presenter.getExerciseInfo();

        return v;
    }

    /**
     * Stored type codes map to spinner positions: 1 and 2 go to 0 and 1, and 5 through 11 go to 2
     * through 8, so code 7 selects position 4. Codes 3 and 4, and any other code, leave the
     * selection alone, but the label still shows their exact name.
     */
    private void initView(ManageNoteResultDateVO resultDateVO){
        int type = Integer.parseInt(resultDateVO.getExType());

        String typeStr = PHLib.getStrExerciseType(getActivity().getApplicationContext(), type);
        tv_ex_type.setText(typeStr);

        switch (type){
            case 1:
                sp_type.setSelection(0);
                break;

            case 2:
                sp_type.setSelection(1);
                break;

            case 5:
                sp_type.setSelection(2);
                break;

            case 6:
                sp_type.setSelection(3);
                break;

            case 7:
                sp_type.setSelection(4);
                break;

            case 8:
                sp_type.setSelection(5);
                break;

            case 9:
                sp_type.setSelection(6);
                break;
            case 10:
                sp_type.setSelection(7);
                break;
            case 11:
                sp_type.setSelection(8);
                break;
        }

        String intensity = resultDateVO.getExIntensity();
        // Intensity codes "1" to "3" select positions 0 to 2; any other value keeps the current
        // selection.
        if(intensity.equals(String.valueOf(1))){
            sp_intensity.setSelection(0);
        }else if(intensity.equals(String.valueOf(2))){
            sp_intensity.setSelection(1);
        }else if(intensity.equals(String.valueOf(3))){
            sp_intensity.setSelection(2);
        }

        String time = resultDateVO.getExTime();
        // Setting the text fires the watcher from setExTime, so a stored time of "0" ends up as an
        // empty field.
        et_time.setText(time);
        et_time.setSelection(time.length());
    }

    private void setExTime(){
        et_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears a lone zero. Typing "0" first empties the field, and deleting the 1 from
                // "10" leaves "0", which is cleared too. The nested setText re-enters here with
                // empty text and stops at the length check.
                if(s.length() == 1) {
                    if(s.toString().equals("0")){
                        et_time.setText("");
                    }
                }
            }
        });
    }

    @Override
    public String getExerciseType() {
        String typeCode = "";
        // Position 0 stands for several codes. The label text decides between "3" and "4", and any
        // other label falls through to the presenter's lookup for position 0.
        int typePos = sp_type.getSelectedItemPosition();
        if(typePos == 0){
            String curType = tv_ex_type.getText().toString();
            if(curType.equals(getActivity().getResources().getString(R.string.cm_swim_hike_jump))){
                typeCode = String.valueOf(3);
                return typeCode;
            }
            else if(curType.equals(getActivity().getResources().getString(R.string.cm_health))){
                typeCode =String.valueOf(4);
                return typeCode;
            }
        }
        typeCode = presenter.getExerciseType(typePos);
        return typeCode;
    }

    @Override
    public String getExerciseIntensity() {
        int intensity = sp_intensity.getSelectedItemPosition();
        return presenter.getExerciseIntensity(intensity);
    }

    @Override
    public String getExerciseTime() {
        String time = et_time.getText().toString().trim();
        // Whitespace-only input counts as empty. Callers get null after the toast and must treat
        // it as no time entered.
        if(time.length() == 0){
            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.exercise_time_empty_alert), Toast.LENGTH_SHORT).show();
            time = null;
        }

        return time;
    }

    @Override
    public void showExerciseInfoView(List<Integer> types, List<Integer> intensity) {

        // Spinner positions follow the order of the code lists; the getters hand these positions
        // to the presenter to get codes back.
        List<String> typeList = getTypeList(types);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_textview, typeList);
        sp_type.setAdapter(typeAdapter);
        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Drops the first selection event while a prefill is pending, so initView's label,
                // possibly for code 3 or 4, survives.
                if(isTypeFirst) {
                    isTypeFirst = false;
                    return ;
                }
                // Turns the selected position into a code and back into a name; at position 0 a
                // label for code 3 or 4 maps to itself.
                String typeStr = PHLib.getStrExerciseType(getActivity().getApplicationContext(), Integer.parseInt(getExerciseType()));
                tv_ex_type.setText(typeStr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<String> intensityList = getIntensityList(intensity);
        ArrayAdapter<String> intensityAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_textview, intensityList);
        sp_intensity.setAdapter(intensityAdapter);

        // The prefill path keeps isTypeFirst true. Otherwise it is cleared, so the first selection
        // event writes the label for the default position.
        if(pageType == 1)
            initView(presenter.getResultData());
        else
            isTypeFirst = false;
    }

    /**
     * Reaches Spinner's private mPopup field by reflection and sets the dropdown height in pixels,
     * for example 150 dp becomes 300 px at density 2. If the field is absent, inaccessible or not
     * a ListPopupWindow, the error is swallowed and the default height stays.
     */
    private void setSpinnerHeight(Spinner spinner, int dp){

        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner);
            popupWindow.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
        } catch (NoClassDefFoundError e){

        } catch (ClassCastException e){

        } catch (NoSuchFieldException e){

        } catch (IllegalAccessException e){

        }
    }

    private List<String> getTypeList(List<Integer> typeList){
        List<String> result = new ArrayList<>();
        Context context = getActivity().getApplicationContext();

        for(int i=0; i<typeList.size(); i++){
            String typeName = PHLib.getStrExerciseType(context, typeList.get(i));
            result.add(typeName);
        }
        return result;
    }

    private List<String> getIntensityList(List<Integer> intensityList){
        List<String> result = new ArrayList<>();
        Context context = getActivity().getApplicationContext();

        for(int i=0; i<intensityList.size(); i++){
            String typeName = PHLib.getStrExerciseIntensity(context, intensityList.get(i));
            result.add(typeName);
        }
        return result;
    }
}
