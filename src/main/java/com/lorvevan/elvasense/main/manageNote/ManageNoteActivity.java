/*
 * Shows the user's saved health records in a paged RecyclerView, lets the user filter them by
 * record type, and opens the add, edit, detail and share screens. onCreate wires a repository, a
 * presenter and an adapter together, and the presenter reaches back through the ActivityView
 * methods here to toggle the empty-state views, scroll the list and reset the paging flag.
 * onResume loads the user email, the access token and the saved filter from the "ELVASENSE"
 * preferences into the presenter, then calls start(false). A scroll listener calls start(true)
 * when the list reaches its bottom. Filter choices live in nine checkboxes and are saved to the
 * same preferences under StringUtils keys, each defaulting to true.
 */
package com.lorvevan.elvasense.main.manageNote;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.addEvent.AddEventActivity;
import com.lorvevan.elvasense.main.detail.NewDetailActivity;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteData;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteFilterData;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteRepository;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteRepositoryImp;
import com.lorvevan.elvasense.main.share.ShareActivity;
import com.lorvevan.elvasense.util.DeviceSettingCommon;
import com.lorvevan.elvasense.util.StringUtils;

public class ManageNoteActivity extends AppCompatActivity implements ManageNoteContract.ActivityView {

    private static final String TAG = "NewHomeActivity";
    @BindView(R.id.rel_main_result)
    RelativeLayout rel_main_result;
    @BindView(R.id.rv_main)
    RecyclerView rv_main;
    private ManageNoteContract.Presenter presenter;//홈네비.presenter
    private ManageNoteAdapter adapter;//홈네비.adapter
    @BindView(R.id.iv_filter)
    ImageView iv_filter;
    @BindView(R.id.rel_filter)
    RelativeLayout rel_filter;
    @BindView(R.id.rel_main_result_list)
    RelativeLayout rel_main_result_list;
    @BindView(R.id.fab_glc)
    FloatingActionButton fab_glc;
    @BindView(R.id.floatingActionMenu)
    FloatingActionMenu floatingActionMenu;
    @BindView(R.id.tv_no_list)
    TextView tv_no_list;
    @BindView(R.id.iv_go_top)
    ImageView iv_go_top;
    @BindView(R.id.cb_glc)
    CheckBox cb_glc;
    @BindView(R.id.cb_food)
    CheckBox cb_food;
    @BindView(R.id.cb_exercise)
    CheckBox cb_exercise;
    @BindView(R.id.cb_medicine)
    CheckBox cb_medicine;
    @BindView(R.id.cb_pressure)
    CheckBox cb_pressure;
    @BindView(R.id.cb_cholesterol)
    CheckBox cb_cholesterol;
    @BindView(R.id.cb_weight)
    CheckBox cb_weight;
    @BindView(R.id.cb_ketone)
    CheckBox cb_ketone;
    @BindView(R.id.cb_spo)
    CheckBox cb_spo;
    /**
     * Private "ELVASENSE" preferences, which hold the nine filter flags plus the userEmail and
     * token read in onResume.
     */
    private SharedPreferences pref;//필터쉐어드
    private SharedPreferences.Editor editor;//필터쉐어드 에디터
    /**
     * Gate for bottom-of-list loading. It starts true, is cleared when the scroll listener fires
     * one load, and becomes true again only through setLoadingFlag. Repeated scroll events at the
     * bottom therefore call start(true) once.
     */
    private boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the presenter class's static offSet to 0 before any presenter exists, because a
        // static value would otherwise carry over from an earlier instance of this screen.
        ManageNotePresenterImp.offSet = 0;
        setContentView(R.layout.activity_manage_note);
        // Must run after setContentView so the @BindView fields resolve against the inflated
        // layout; every field access below depends on it.
        ButterKnife.bind(this);

        ManageNoteRepository repository = new ManageNoteRepositoryImp();
        repository.setContext(getApplicationContext());

        // The presenter is given the activity view, both adapter roles and a database helper here,
        // before onResume calls start(). The adapter and the presenter hold references to each
        // other.
        presenter = new ManageNotePresenterImp(repository);//홈 presenter세팅
        adapter = new ManageNoteAdapter(getApplicationContext());
        adapter.setPresenter(presenter);
        presenter.setActivityView(this);//presenter activity view 세팅
        presenter.setMonthAdapterModel(adapter);
        presenter.setMonthAdapterView(adapter);
        presenter.setSmartDBHelper(new SmartDBHelper(this));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_main.setLayoutManager(mLayoutManager);
        rv_main.setAdapter(adapter);
        rv_main.setNestedScrollingEnabled(false);

        rv_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoading) {
                    // canScrollVertically(1) is false once the list cannot move further down,
                    // meaning its last row is in view.
                    if (!recyclerView.canScrollVertically(1)) {
                        isLoading = false;
                        Log.i("bottom", " bottom reached : ");
                        DialogView.showLoadingProgressDialog(ManageNoteActivity.this);
                        // Passes true here, while onResume and clickFilterOk pass false.
                        presenter.start(true);
                    }
                }
            }
        });

        pref = getSharedPreferences("ELVASENSE", Activity.MODE_PRIVATE);//공유데이터 초기화
        editor = pref.edit();

        floatingActionMenu.setIconAnimated(false);
        floatingActionMenu.setClosedOnTouchOutside(true);
        floatingActionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {//메뉴가 열려질때 배경색과 아이콘 변경
                    // ARGB colours: alpha 0x99 (153 of 255, about 60 percent) black dims the
                    // screen behind the open menu, and 0x00000000 is fully transparent when the
                    // menu closes.
                    floatingActionMenu.setBackgroundColor(0x99000000);
                    floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.write_ic_close));
                } else {
                    floatingActionMenu.setBackgroundColor(0x00000000);
                    floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
                }
            }
        });
    }

    @Override
    public void rvScrollToPosition() {
        // Part of ActivityView; jumps straight to the first row without animation.
        rv_main.scrollToPosition(0);
    }

    @Override
    public void setLoadingFlag(boolean flag) {
        isLoading = flag;
    }

    @OnClick(R.id.iv_go_top)
    void clickGoTop() {
        // The same jump as rvScrollToPosition, triggered by the go-top icon.
        rv_main.getLayoutManager().scrollToPosition(0);
    }

    /**
     * 필터 view에서 닫기 클릭시
     */
    @OnClick(R.id.tv_filter_exit)
    void clickFilterExit() {
        // Closing reloads the checkboxes from the saved preferences, so toggles made without
        // pressing OK are discarded.
        if (rel_filter.getVisibility() == View.VISIBLE) {
            rel_filter.setVisibility(View.GONE);
            initFilterView();
        }
    }

    /**
     * 조건이 없을때 보여주는 view
     */
    @Override
    public void showNoFilteredDataView() {
        // Only a toast; the list and the filter panel stay as they are.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_list), Toast.LENGTH_SHORT).show();
    }

    private ManageNoteFilterData getHomeFilterData() {
        // Reads the live checkbox states and passes them in the constructor's argument order: glc,
        // food, exercise, medicine, pressure, cholesterol, weight, ketone, spo.
        boolean isGlc = cb_glc.isChecked();
        boolean isFood = cb_food.isChecked();
        boolean isExercise = cb_exercise.isChecked();
        boolean isMedicine = cb_medicine.isChecked();
        boolean isPressure = cb_pressure.isChecked();
        boolean isCholesterol = cb_cholesterol.isChecked();
        boolean isWeight = cb_weight.isChecked();
        boolean isKetone = cb_ketone.isChecked();
        boolean isSpo = cb_spo.isChecked();
        return new ManageNoteFilterData(isGlc, isFood, isExercise, isMedicine, isPressure, isCholesterol, isWeight, isKetone, isSpo);
    }

    /**
     * 필터클릭시
     */
    @OnClick(R.id.iv_filter)
    void clickFilter() {
        // Opening re-syncs the checkboxes with the saved filter, so the panel always starts from
        // the last confirmed choice.
        if (rel_filter.getVisibility() == View.GONE) {
            rel_filter.setVisibility(View.VISIBLE);
            initFilterView();
        }
    }

    /**
     * 필터 view 초기화
     * 저장된 필터 값으로 체크박스를 셋팅.
     */
    private void initFilterView() {
        // Every key defaults to true, so with nothing saved yet all nine types appear checked.
        // getFilterSharedData uses the same keys and defaults, so the panel and the loaded list
        // agree.
        boolean isGlc = pref.getBoolean(StringUtils.SHARED_FILTER_GLC, true);
        cb_glc.setChecked(isGlc);

        boolean isFood = pref.getBoolean(StringUtils.SHARED_FILTER_FOOD, true);
        cb_food.setChecked(isFood);

        boolean isExercise = pref.getBoolean(StringUtils.SHARED_FILTER_EX, true);
        cb_exercise.setChecked(isExercise);

        boolean isMedicine = pref.getBoolean(StringUtils.SHARED_FILTER_MD, true);
        cb_medicine.setChecked(isMedicine);

        boolean isPressure = pref.getBoolean(StringUtils.SHARED_FILTER_BP, true);
        cb_pressure.setChecked(isPressure);

        boolean isCholesterol = pref.getBoolean(StringUtils.SHARED_FILTER_CHO, true);
        cb_cholesterol.setChecked(isCholesterol);

        boolean isWeight = pref.getBoolean(StringUtils.SHARED_FILTER_BD, true);
        cb_weight.setChecked(isWeight);

        boolean isKetone = pref.getBoolean(StringUtils.SHARED_FILTER_KETONE, true);
        cb_ketone.setChecked(isKetone);

        boolean isSpo = pref.getBoolean(StringUtils.SHARED_FILTER_SPO, true);
        cb_spo.setChecked(isSpo);

    }



    /**
     * 헤더 backImagebutton
     */
    @OnClick(R.id.iv_back)
    void clickBack() {
        onBackPressed();
    }

    /**
     * 헤더 shareActivity 보여주기
     */
    @OnClick({R.id.iv_share})
    void clickShare() {
        // The share screen opens only when the network check passes; otherwise the user sees the
        // cm_online message.
        if (!DeviceSettingCommon.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_online), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ShareActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void showBloodPressureView(ManageNoteResultDateVO data) {
        // Edit path: pageType 1, with the tapped record passed as pageData. The other show...View
        // methods follow the same pattern, except showGlcView.
        intentToAddEventView("Blood_Pressure_Add", 1, data);
    }

    @Override
    public void showCholesterolView(ManageNoteResultDateVO data) {
        intentToAddEventView("Cholesterol_Add", 1, data);
    }

    @Override
    public void showExerciseView(ManageNoteResultDateVO data) {
        intentToAddEventView("Exercise_Add", 1, data);
    }

    @Override
    public void showFoodView(ManageNoteResultDateVO data) {
        intentToAddEventView("Food_Add", 1, data);
    }

    @Override
    public void showGlcView(ManageNoteResultDateVO data) {
        // Glc records open the detail screen instead of the edit form. The reference low and high
        // values come from the presenter, keyed by the record's glcResultWhen, and the result
        // string is converted with PHCommon.getFloat.
        ManageNoteData manageNoteData = new ManageNoteData(data.getSeq(), data.getServerSeq(),
                data.getRegisterTime(), data.getResultType(),
                data.getMemo(), data.getGlcResultWhen(), PHCommon.getFloat(data.getGlcResult()), data.getGlcUnit(),
                presenter.getReferenceLowValue(data.getGlcResultWhen()),
                presenter.getReferenceHighValue(data.getGlcResultWhen()));

        showResultDetailView(manageNoteData);

    }

    @Override
    public void showMedicineView(ManageNoteResultDateVO data) {
        intentToAddEventView("Medicine_Add", 1, data);
    }

    @Override
    public void showWeightView(ManageNoteResultDateVO data) {
        intentToAddEventView("Weight_Add", 1, data);
    }

    @Override
    public void showKetoneView(ManageNoteResultDateVO data) {
        intentToAddEventView("Ketone_Add", 1, data);
    }

    @Override
    public void showSpoView(ManageNoteResultDateVO data) {
        intentToAddEventView("Spo_Add", 1, data);
    }

    @OnClick(R.id.fab_spo)
    void clickSpo() {
        // Resets the menu icon to the write icon before leaving. Each FAB handler below does the
        // same, then opens the add form with pageType 0 and no data.
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Spo_Add", 0, null);
    }

    @OnClick(R.id.fab_ketone)
    void clickKetone() {
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Ketone_Add", 0, null);
    }

    @OnClick(R.id.fab_weight)
    void clickWeight() {
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Weight_Add", 0, null);
    }

    @OnClick(R.id.fab_cholesteral)
    void clickCholesterol() {
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Cholesterol_Add", 0, null);
    }

    @OnClick(R.id.fab_pressure)
    void clickBloodPressure() {
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Blood_Pressure_Add", 0, null);
    }

    @OnClick(R.id.fab_medicine)
    void clickMedicine() {
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Medicine_Add", 0, null);
    }

    @OnClick(R.id.fab_exercise)
    void clickExercise() {
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Exercise_Add", 0, null);
    }

    @OnClick(R.id.fab_food)
    void clickFood() {
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Food_Add", 0, null);
    }

    @OnClick(R.id.fab_glc)
    void clickGlc() {
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Glc_Add", 0, null);
    }


    /**
     * AddAction에서 addType과 page형식설정하기위함
     * addType(어떤식으로 이벤트 추가할껀지)
     * pageType (0일경우는 추가, 1일경우는 업데이트)
     */
    private void intentToAddEventView(String addType, int pageType, ManageNoteResultDateVO data) {
        Intent intent = new Intent(this, AddEventActivity.class);
        intent.putExtra("addType", addType);
        intent.putExtra("pageType", pageType);

        // On the add path data is null, so no pageData extra is attached and the receiving screen
        // finds nothing under that key.
        if (data != null) {
            intent.putExtra("pageData", data);
        }
        startActivity(intent);
        // Closes the menu with animation off, after the new screen has been started.
        floatingActionMenu.close(false);
    }

    /**
     * Result detail activity 넘어가는 부분
     */
    @Override
    public void showResultDetailView(ManageNoteData data) {
        Intent intent = new Intent(this, NewDetailActivity.class);
        // With CLEAR_TOP, if a NewDetailActivity is already in this task, the activities above it
        // are removed rather than a second detail screen being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homeData", data);
        startActivity(intent);
        // Replaces the default transition with the right_in and left_out slide animations.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    /**
     * 처음 창 띄어지면 진행되는것들.
     * email, token, 필터데이터 set해야된다.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to this screen, so the progress dialog and start(false)
        // reload the list after the add, edit or detail screens close.
        DialogView.showLoadingProgressDialog(this);

        // Missing values fall back to "anonymous" for the email and to an empty token.
        String email = pref.getString("userEmail", "anonymous");
        presenter.setUserId(email);


        String token = pref.getString("token", "");
        presenter.setAccessToken(token); //token set해줌.


        // The filter comes from preferences, not from the checkboxes, so unconfirmed toggles in
        // the panel never affect this reload.
        ManageNoteFilterData filterData = getFilterSharedData();
        presenter.setFilterData(filterData);

        presenter.start(false);


        // getCountry() must not return null, since equalsIgnoreCase is called on its result. For
        // "SG" or "MY" in any letter case (for example "sg") the glc button is removed from the
        // menu; for any other country it is put back at index 0.
        String currentCountry = presenter.getCountry();
        boolean isSingapore = currentCountry.equalsIgnoreCase("SG");
        boolean isMy = currentCountry.equalsIgnoreCase("MY");
        if (isSingapore | isMy) {//싱가포르이거나 말레이지아
            // Checking the first child keeps this repeatable. Example: the first resume in "MY"
            // removes fab_glc, and a later resume in "MY" finds another button at index 0 and does
            // nothing.
            if (floatingActionMenu.getChildAt(0).getId() == R.id.fab_glc) {
                floatingActionMenu.removeMenuButton(fab_glc);
            }
        } else {
            if (floatingActionMenu.getChildAt(0).getId() != R.id.fab_glc) {
                floatingActionMenu.addMenuButton(fab_glc, 0);
            }
        }

    }


    /**
     * 데이터가 없을때
     */
    @Override
    public void showDataZeroView() {
        // tv_no_list is shown by this callback and hidden by showDataExistView.
        tv_no_list.setVisibility(View.VISIBLE);
    }

    /**
     * 데이터가 있을때
     */
    @Override
    public void showDataExistView() {
        tv_no_list.setVisibility(View.GONE);
    }

    /**
     * 공유 데이터 불러오기
     * 필터 불러오기.
     */
    private ManageNoteFilterData getFilterSharedData() {

        // Same keys and true defaults as initFilterView, returned in the constructor's argument
        // order.
        boolean isGlc = pref.getBoolean(StringUtils.SHARED_FILTER_GLC, true);

        boolean isFood = pref.getBoolean(StringUtils.SHARED_FILTER_FOOD, true);

        boolean isExercise = pref.getBoolean(StringUtils.SHARED_FILTER_EX, true);

        boolean isMedicine = pref.getBoolean(StringUtils.SHARED_FILTER_MD, true);

        boolean isPressure = pref.getBoolean(StringUtils.SHARED_FILTER_BP, true);

        boolean isCholesterol = pref.getBoolean(StringUtils.SHARED_FILTER_CHO, true);

        boolean isWeight = pref.getBoolean(StringUtils.SHARED_FILTER_BD, true);

        boolean isKetone = pref.getBoolean(StringUtils.SHARED_FILTER_KETONE, true);

        boolean isSpo = pref.getBoolean(StringUtils.SHARED_FILTER_SPO, true);

        return new ManageNoteFilterData(isGlc, isFood, isExercise, isMedicine, isPressure, isCholesterol, isWeight, isKetone, isSpo);
    }

    private ImageView getNodataImageView(Drawable drawable) {
        // A background drawable is stretched to the view's bounds, so the drawable fills whatever
        // size the view is given.
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackground(drawable);
        return imageView;
    }

    /**
     * 필터창열고,
     * 확인누르면 filterdata set해준다.
     * 그다음에 start 부분 다시 화면 초기화한다.
     */
    @OnClick(R.id.tv_filter_ok)
    void clickFilterOk() {


        // Order matters: the checked state is saved first so a later onResume reads the same
        // filter, then handed to the presenter, then the list is reloaded and the panel hidden.
        ManageNoteFilterData filterData = getHomeFilterData();

        setFilterData(filterData);

        presenter.setFilterData(filterData);

        DialogView.showLoadingProgressDialog(this);
        presenter.start(false);

        rel_filter.setVisibility(View.GONE);

    }



    private void setFilterData(ManageNoteFilterData data) {
        // Each flag is written under the same key that initFilterView and getFilterSharedData
        // read.
        editor.putBoolean(StringUtils.SHARED_FILTER_GLC, data.isGlc());
        editor.putBoolean(StringUtils.SHARED_FILTER_FOOD, data.isFood());
        editor.putBoolean(StringUtils.SHARED_FILTER_EX, data.isExercise());
        editor.putBoolean(StringUtils.SHARED_FILTER_MD, data.isMedicine());
        editor.putBoolean(StringUtils.SHARED_FILTER_BP, data.isBloodPressure());
        editor.putBoolean(StringUtils.SHARED_FILTER_CHO, data.isCholesterol());
        editor.putBoolean(StringUtils.SHARED_FILTER_BD, data.isWeight());
        editor.putBoolean(StringUtils.SHARED_FILTER_KETONE, data.isKetone());
        editor.putBoolean(StringUtils.SHARED_FILTER_SPO, data.isSpo());
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }

    /**
     * blank noData view 보여지는곳.
     */
    @Override
    public void showDefaultViewNoList() {
        // Makes rel_main_result visible; this is separate from tv_no_list, which showDataZeroView
        // controls.
        rel_main_result.setVisibility(View.VISIBLE);
    }


    /**
     * 실패 view 보여주는곳.
     */
    @Override
    public void showFailView(String message) {
        // Shows the presenter's message text unchanged as a short toast.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

}
