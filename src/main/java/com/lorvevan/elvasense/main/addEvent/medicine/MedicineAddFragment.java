/*
 * Screen for entering or editing a medication record, where the user picks insulin or an oral drug
 * and types a quantity. onCreateView registers the fragment with the presenter. The presenter then
 * calls back into it to show the drug list popup, show the chosen drug, hide the progress bar and
 * save the sync time, and it reads the entered values through getMdName, getMdCode,
 * getMedicationQty and getMdUnit. The selected type lives in mdType, while the selected drug lives
 * in the presenter through setDrug; getMdCode reads the presenter only for oral drugs. The
 * presenter must be passed in before the view is created.
 */
package com.lorvevan.elvasense.main.addEvent.medicine;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DecimalDigitsInputFilter;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.main.addEvent.AddEventContract;
import com.lorvevan.elvasense.main.addEvent.data.vo.DrugData;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MedicineAddFragment extends Fragment implements AddEventContract.MedicineFragmentView {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.et_medicine_qty)
    EditText et_medicine_qty;

    @BindView(R.id.ll_insulin)
    LinearLayout ll_insulin;

    @BindView(R.id.ll_oral_medicine)
    LinearLayout ll_oral_medicine;

    @BindView(R.id.tv_insulin)
    TextView tv_insulin;

    @BindView(R.id.tv_unit)
    TextView tv_unit;

    @BindView(R.id.tv_oral_medicine)
    TextView tv_oral_medicine;

    @BindView(R.id.et_drug)
    EditText et_drug;

    @BindView(R.id.ll_oral_medicine_category)
    LinearLayout ll_oral_medicine_category;

    @BindView(R.id.view_oral_medicine_category)
    View view_oral_medicine_category;

    /**
     * Current drug list popup, kept so that a new popup or a drug selection can dismiss the one
     * already showing.
     */
    private Dialog dialog;
    private AddEventContract.Presenter presenter;
    private SharedPreferences pref;

    /**
     * Values accepted by initMediType and held in mdType; both are compile-time constants, which
     * lets the switch use them as case labels.
     */
    private final int TYPE_INSULIN = 0;
    private final int TYPE_ORAL_MEDI = 1;

    private int mdType;
    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves it 0, which
     * means input mode.
     */
    private int pageType; // 1: 수정, 그 외: 입력

    public MedicineAddFragment() {}

    public MedicineAddFragment(AddEventContract.Presenter presenter, int pageType) {
        Asserts.checkNotNull(presenter, "Presenter is null");
        this.presenter = presenter;
        this.pageType = pageType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_medicine_add, container, false);
        // Must run before any bound field is touched, including in setMedicineQty below.
        ButterKnife.bind(this, root);

        // Holds the drug list sync time under StringUtils.MD_UPDATE_TIME; mode 0 keeps the file
        // private to the app.
        pref = getActivity().getSharedPreferences("ELVASENSE", 0);

        setMedicineQty();

        // 프레젠터에 이 뷰를 등록한다.
        presenter.setMedicineFragmentView(this);

        // 수정시
        if(pageType == 1) {
            // Edit mode restores the type, drug name and quantity from the stored record, and
            // seeds the presenter with the record's code and type so getMdCode returns the
            // existing code for an oral drug.
            ManageNoteResultDateVO manageNoteResultDateVO = presenter.getResultData();
            initView(manageNoteResultDateVO);
            presenter.setDrug(new DrugData(manageNoteResultDateVO.getMdCode(), manageNoteResultDateVO.getMdType()));
        // 입력시
        } else {
            // Input mode starts on insulin with the drug field locked; showSelectedDrug leaves the
            // field untouched for the insulin code and only closes any open popup.
            initMediType(TYPE_INSULIN);
            et_drug.setEnabled(false);

            DrugData drugData = getInsulinData();
            presenter.setDrug(drugData);
            showSelectedDrug(drugData);
        }

        // Allows digits and a decimal point but no sign, in line with the one-decimal filter added
        // in setMedicineQty.
        this.et_medicine_qty.setKeyListener(DigitsKeyListener.getInstance(false, true));

        return root;
    }

    @NonNull
    private DrugData getInsulinData() {
        return new DrugData(StringUtils.MD_INSULIN_CODE, null);
    }

    @OnClick(R.id.iv_down)
    void clickCategory() {
        // The spinner stays visible until the presenter calls setProgressBarGone.
        progressBar.setVisibility(View.VISIBLE);
        // Passes the last stored sync time, which is 0 when none has been recorded yet.
        presenter.getDrugList(getMdListUpdateTime());
    }

    @Override
    public void setProgressBarGone() {
        // Checking visibility first makes repeated calls harmless.
        if(progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private long getMdListUpdateTime() {
        return pref.getLong(StringUtils.MD_UPDATE_TIME, 0);
    }

    @Override
    public void updateSyncTime() {
        SharedPreferences.Editor editor = pref.edit();
        // Stored in whole seconds: a getTime of 12,345 ms gives 12.
        long syncTime = new Date().getTime() / 1000L;
        editor.putLong(StringUtils.MD_UPDATE_TIME, syncTime);
        // commit writes synchronously, so the new time can be read as soon as this returns.
        editor.commit();
    }

    @OnClick(R.id.ll_insulin)
    void clickInsulin() {
        // getMdCode returns the insulin code for this type by checking mdType, without reading the
        // presenter's drug.
        initMediType(TYPE_INSULIN);
        et_drug.setEnabled(false);
        DrugData insulinData = getInsulinData();
        showSelectedDrug(insulinData);
    }

    @OnClick(R.id.ll_oral_medicine)
    void clickOralMedi() {
        // Only switches the tab and unit; the drug field keeps whatever it held, and the presenter
        // decides which view comes next.
        initMediType(TYPE_ORAL_MEDI);
        presenter.setDrugInfoView();
    }

    @Override
    public void showDrugListPopUp(List<DrugData> recentDrugList, List<DrugData> drugList) {

        // Closes a popup that is already showing, so at most one is open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = layoutInflater.inflate(R.layout.drug_list_view, null);

        dialog = DialogView.getDefaultDialog(getActivity(), dialogLayout);
        dialog.setCancelable(true);
        // 다이얼로그 배경을 투명하게 한다.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 최근 사용한 약물명
        TextView tv_recent_drug = dialogLayout.findViewById(R.id.tv_recent_drug);

        // The recent label appears only for a non-empty list; with a null or empty list, no
        // adapter is attached to the recent RecyclerView.
        if (recentDrugList != null && recentDrugList.size() != 0) {
            tv_recent_drug.setVisibility(View.VISIBLE);

            RecyclerView drugRecentRecyclerView = dialogLayout.findViewById(R.id.rv_drug_recent_list);
            drugRecentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            DrugAdapter drugAdapter = new DrugAdapter();
            drugRecentRecyclerView.setAdapter(drugAdapter);
            drugRecentRecyclerView.setNestedScrollingEnabled(false);

            // Each adapter needs the presenter before its rows are created at layout, because
            // every holder takes it at creation and uses it on tap.
            drugAdapter.setPresenter(presenter);
            drugAdapter.replaceData(recentDrugList);
            drugAdapter.notifyAdapter();
        } else {
            tv_recent_drug.setVisibility(View.GONE);
        }

        // 약물명 목록
        RecyclerView drugRecyclerView = dialogLayout.findViewById(R.id.rv_drug_list);
        drugRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DrugAdapter drugAdapter = new DrugAdapter();

        drugAdapter.setPresenter(presenter);
        drugRecyclerView.setAdapter(drugAdapter);
        drugRecyclerView.setNestedScrollingEnabled(false);

        drugAdapter.replaceData(drugList);
        drugAdapter.notifyAdapter();

        // 직접 입력
        TextView tv_direct_input = dialogLayout.findViewById(R.id.tv_direct_input);
        tv_direct_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual entry empties and unlocks the drug field for typing and gives the
                // presenter the manual input code, so getMdName later reads whatever the user
                // types.
                dialog.dismiss();
                et_drug.setText("");
                et_drug.setEnabled(true);
                et_drug.requestFocus();

                presenter.setDrug(new DrugData(StringUtils.MD_MANUAL_INPUT_CODE, null));
            }
        });

        // 취소
        ImageView iv_cancel = dialogLayout.findViewById(R.id.iv_close);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    @Override
    public void showSelectedDrug(DrugData drugData) {
        // Picking a drug also closes the popup.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (drugData != null) {
            String code = drugData.getCode();
            // Only a non-insulin drug with a name is shown, and the field is then locked. For
            // example, a code equal to StringUtils.MD_INSULIN_CODE, a null code or a null name
            // leaves the field as it was.
            if(code != null && !code.equals(StringUtils.MD_INSULIN_CODE)) {
                String name = drugData.getName();
                if (name != null) {
                    et_drug.setText(name);
                    et_drug.setEnabled(false);
                }
            }
        }
    }

    private void initMediType(int mediType) {
        // Stored before the UI update, so the getters follow this value even when the switch
        // matches neither case.
        mdType = mediType;

        // Both tabs are reset first, so exactly one ends up highlighted for a known type; an
        // unknown value leaves both plain.
        ll_insulin.setBackground(null);
        tv_insulin.setTextColor(getResources().getColor(R.color.black_bcbfc6));

        ll_oral_medicine.setBackground(null);
        tv_oral_medicine.setTextColor(getResources().getColor(R.color.black_bcbfc6));

        switch (mediType) {
            case TYPE_INSULIN:
                ll_insulin.setBackground(getResources().getDrawable(R.drawable.layout_circle_green_40c1bc_solid));
                tv_insulin.setTextColor(getResources().getColor(R.color.white));

                // Insulin hides the oral category row and shows the insulin unit; oral shows the
                // row and the tablet unit.
                ll_oral_medicine_category.setVisibility(View.GONE);
                view_oral_medicine_category.setVisibility(View.GONE);
                tv_unit.setText(getResources().getString(R.string.setting_unit_md));
                break;
            case TYPE_ORAL_MEDI:
                ll_oral_medicine.setBackground(getResources().getDrawable(R.drawable.layout_circle_green_40c1bc_solid));
                tv_oral_medicine.setTextColor(getResources().getColor(R.color.white));

                ll_oral_medicine_category.setVisibility(View.VISIBLE);
                view_oral_medicine_category.setVisibility(View.VISIBLE);
                tv_unit.setText(getResources().getString(R.string.setting_unit_tablet));
                break;
        }
    }

    private void initView(ManageNoteResultDateVO manageNoteResultDateVO) {
        // The record must carry a type; it is compared with StringUtils.INSULIN to pick the tab.
        String mdName = manageNoteResultDateVO.getMdType();
        if(mdName.equals(StringUtils.INSULIN)) {
            initMediType(TYPE_INSULIN);

            et_drug.setEnabled(false);
        } else {
            initMediType(TYPE_ORAL_MEDI);

            // For an oral record, the type string itself is written into the drug field, and the
            // field stays editable.
            et_drug.setText(mdName);
        }

        // One decimal place, as in the input filter: a stored 2 shows as "2.0" and a stored 1.25
        // as "1.3".
        String mdQty = String.format(Locale.US, "%.1f", manageNoteResultDateVO.getMdQty()).toString();
        this.et_medicine_qty.setText(mdQty);
        // Puts the cursor after the restored text.
        this.et_medicine_qty.setSelection(et_medicine_qty.getText().toString().trim().length());
    }

    private void setMedicineQty() {
        // 소수점을 1자리수까지 입력받도록 필터를 추가한다.
        this.et_medicine_qty.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(3, 1) } );

        et_medicine_qty.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // .만 입력되면 0.으로 바꿔 채워넣어준다.
                if( s.length() == 1 && s.toString().equals(".")) {
                    // setText runs this watcher again with "0.", whose length is 2, so the rewrite
                    // does not repeat.
                    et_medicine_qty.setText("0.");
                    // Moves the cursor past the point so typing continues after it.
                    et_medicine_qty.setSelection(et_medicine_qty.getText().toString().length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public String getMdName() {
        String mdName;

        // Insulin always uses the StringUtils.INSULIN name; other types take the trimmed drug
        // field, which may be empty.
        if(mdType == TYPE_INSULIN) {
            mdName = StringUtils.INSULIN;
        } else {
            mdName = et_drug.getText().toString().trim();
        }

        return mdName;
    }

    @Override
    public double getMedicationQty() {
        String medicineQty;

        medicineQty = et_medicine_qty.getText().toString().trim();

        // Empty or whitespace-only input shows a warning toast and returns 0.0 instead of parsing.
        if (medicineQty.length() == 0) {
            Toast.makeText(this.getActivity().getApplicationContext(), this.getActivity().getResources().getString(R.string.medicine_empty_alert), Toast.LENGTH_SHORT).show();
            return 0.0;
        } else {
            // Non-empty text such as "2.5" goes to PHCommon.parsingDouble.
            return PHCommon.parsingDouble(medicineQty);
        }
    }

    @Override
    public String getMdCode() {
        String mdCode;

        // For oral drugs, the code is whatever the presenter last got through setDrug: a list
        // pick, manual entry or the edit mode record.
        if(mdType == TYPE_INSULIN) {
            mdCode = StringUtils.MD_INSULIN_CODE;
        } else {
            mdCode = presenter.getMdCode();
        }

        return mdCode;
    }

    @Override
    public String getMdUnit() {
        // Returns the same fixed string for insulin and oral drugs; mdType is not consulted.
        return "unit";
    }


}
