/*
 * Screen where the user picks the glucose (mg/dL or mmol/L), height (cm, feet or pie) and weight
 * (kg or lb) units. onCreate gives the presenter the stored user id, token and database helper.
 * loadUnit then queries the stored codes and calls back showUnitView, which checks the matching
 * radio buttons and only afterwards attaches their listeners. Each later selection unchecks its
 * siblings by hand, writes the choice to the "ELVASENSE" shared preferences and hands it to the
 * presenter for the database and the server. onPause records the automatic-glucose-unit flag.
 */
package com.lorvevan.elvasense.settings.settingUnit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.settingMain.SettingMainActivity;
import com.lorvevan.elvasense.settings.settingUnit.data.SettingUnitRepositoryImp;
import com.lorvevan.elvasense.settings.settingUnit.data.UnitData;
import com.lorvevan.elvasense.util.StringUtils;

public class SettingUnitActivity extends AppCompatActivity implements SettingUnitContract.ActivityView {
    /**
     * Created in onCreate; every selection listener below forwards the chosen unit to it.
     */
    private SettingUnitContract.Presenter presenter;

    @BindView(R.id.textView1) TextView autoSetTitle;
    @BindView(R.id.cb_auto_glc_unit) CheckBox cb_auto_glc_unit;
    @BindView(R.id.rb_glc_mgdl) RadioButton rb_glc_mgdl;
    @BindView(R.id.rb_glc_mmol) RadioButton rb_glc_mmol;
    @BindView(R.id.rb_height_cm) RadioButton rb_height_cm;
    @BindView(R.id.rb_height_feet) RadioButton rb_height_feet;
    @BindView(R.id.rb_height_pie) RadioButton rb_height_pie;
    @BindView(R.id.rb_weight_kg) RadioButton rb_weight_kg;
    @BindView(R.id.rb_weight_lb) RadioButton rb_weight_lb;
    @BindView(R.id.ll_glc) LinearLayout ll_glc;
    @BindView(R.id.ll_auto_glc_unit) LinearLayout ll_auto_glc_unit;
    @BindView(R.id.ll_mgdl) LinearLayout ll_mgdl;
    @BindView(R.id.ll_mmol) LinearLayout ll_mmol;
    @BindView(R.id.ll_height_feet) LinearLayout ll_height_feet;

    /**
     * Preferences file "ELVASENSE" opened with mode 0 (private). The single editor is shared by
     * all save methods, and each of them commits synchronously.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Combined with the checkbox state in onPause to decide the stored autoUnitSet flag.
     */
    private boolean bUseAutSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_unit);
        ButterKnife.bind(this);
        pref = getSharedPreferences("ELVASENSE", 0);
        editor = pref.edit();
        // The presenter must receive the view, user id, token and database helper before loadUnit
        // runs, because loadUnit queries by user id and immediately calls showUnitView on this
        // activity.
        presenter = new SettingUnitPresenterImp(new SettingUnitRepositoryImp());
        presenter.setActivityView(this);
        // With no stored e-mail the id is "anonymous", which the presenter uses to skip server
        // updates.
        String userId = pref.getString("userEmail", "anonymous");
        presenter.setUserId(userId);
        String token = pref.getString("token", "");
        presenter.setAccessToken(token);
        SmartDBHelper smartDBHelper = new SmartDBHelper(this);
        presenter.setSmartDBHelper(smartDBHelper);
        presenter.loadUnit();
        // Feet height unit is hidden for Mexico.

        initHeightView();

    }

    /**
     * Reads the country code from the database through the presenter, so it must run after the
     * helper and user id are set. The match ignores case, so "MX" also hides the feet row.
     */
    private void initHeightView() {
        String countryCode = presenter.getUserCountryCode();
        if (countryCode.equalsIgnoreCase("mx")) {
            ll_height_feet.setVisibility(View.GONE);
        } else {
            ll_height_feet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listeners are attached only after the initial checks, so restoring the stored units does not
     * save them back to preferences or trigger server calls.
     */
    @Override
    public void showUnitView(UnitData unitData) {

        // With no user row unitData is null; the set*View defaults are skipped and the buttons
        // keep their layout state.
        if(unitData !=null) {
            String unitGlc = unitData.getUnitGlc();
            String unitHeight = unitData.getUnitHeight();
            String unitWeight = unitData.getUnitWeight();

            setGlcView(unitGlc);
            setHeightView(unitHeight);
            setWeightView(unitWeight);
        }

        // Order matters: attaching these before the set*View calls above would make the initial
        // checks fire the save and presenter logic.
        initUnitGlcRb();
        initUnitHeightRb();
        initUnitWeightRb();
        initAutoUnitSet();

    }

    /**
     * Code "1" or a null value selects kg; any other code, for example "2", selects lb.
     */
    private void setWeightView(String unitWeight) {
        if (unitWeight != null) {
            if (unitWeight.equals("1")) {
                setWeightUnit(true);
            } else {
                setWeightUnit(false);
            }
        } else {
            setWeightUnit(true);
        }
    }

    /**
     * A null code falls back to "1" (cm). Codes other than "1", "2" or "3" leave the height
     * buttons unchanged.
     */
    private void setHeightView(String unitHeight) {
        if (unitHeight != null) {
            setHeightUnit(unitHeight);
        } else {
            setHeightUnit("1");
        }
    }

    /**
     * Code "1" selects mg/dL and anything else selects mmol/L; a null code is treated as "1". The
     * same code then decides which glucose rows are visible.
     */
    private void setGlcView(String unitGlc) {
        if (unitGlc != null) {
            if (unitGlc.equals("1")) {
                setGlcUnit(true);
            } else {
                setGlcUnit(false);
            }
            initAutoUnitLayout(unitGlc);
            refreshUnitSelec(unitGlc);
        } else {
            setGlcUnit(true);
            initAutoUnitLayout("1");
            refreshUnitSelec("1");
        }
    }

    private void initAutoSetView() {
    }

    /**
     * Checking the box hides the manual glucose row and re-checks the unit stored under
     * "userUnit". Because the glucose listeners are already attached by then, that check also
     * saves the unit and updates the presenter. Unchecking shows the manual row again with the
     * generic title.
     */
    private void initAutoUnitSet() {
        cb_auto_glc_unit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    ll_glc.setVisibility(View.GONE);
                    // A missing "userUnit" preference counts as mg/dL.
                    if(pref.getString("userUnit", StringUtils.UNIT_MGDL).equals(StringUtils.UNIT_MGDL)) {
                        rb_glc_mgdl.setChecked(true);
                        autoSetTitle.setText(getString(R.string.AutomaticSetMGDL));
                    } else {
                        rb_glc_mmol.setChecked(true);
                        autoSetTitle.setText(getString(R.string.AutomaticSetMMOL));
                    }
                } else {
                    ll_glc.setVisibility(View.VISIBLE);
                    if(rb_glc_mgdl.isChecked()) {
                        autoSetTitle.setText(getString(R.string.AutomaticSet));
                    } else {
                        autoSetTitle.setText(getString(R.string.AutomaticSet));
                    }

                }
            }
        });
    }

    /**
     * Called by the presenter when the server rejects the access token; shows the login popup.
     */
    @Override
    public void showLoginView() {
        DialogView.showPopupView(getApplicationContext(), this, pref);
    }

    /**
     * Both buttons are set explicitly so the pair stays mutually exclusive.
     */
    private void setWeightUnit(boolean isKg) {
        if (isKg) {
            rb_weight_kg.setChecked(true);
            rb_weight_lb.setChecked(false);
        } else {
            rb_weight_kg.setChecked(false);
            rb_weight_lb.setChecked(true);
        }

    }

    /**
     * Maps "1" to cm, "2" to feet and "3" to pie, clearing the other two.
     */
    private void setHeightUnit(String unit) {
        if (unit.equals("1")) {
            rb_height_cm.setChecked(true);
            rb_height_feet.setChecked(false);
            rb_height_pie.setChecked(false);
        } else if(unit.equals("2")){
            rb_height_cm.setChecked(false);
            rb_height_feet.setChecked(true);
            rb_height_pie.setChecked(false);
        } else if(unit.equals("3")){
            rb_height_cm.setChecked(false);
            rb_height_feet.setChecked(false);
            rb_height_pie.setChecked(true);
        }

    }

    private void setGlcUnit(boolean isMGDL) {
        if (isMGDL) {
            rb_glc_mgdl.setChecked(true);
            rb_glc_mmol.setChecked(false);
        } else {
            rb_glc_mgdl.setChecked(false);
            rb_glc_mmol.setChecked(true);
        }
    }

    /**
     * Whatever the code, this leaves the automatic-unit row hidden and the manual glucose row
     * visible.
     */
    private void initAutoUnitLayout(String unitGlc) {

        String autoUnit = StringUtils.UNIT_MGDL;

        if(unitGlc.equals("1")) {
            autoUnit = StringUtils.UNIT_MGDL;
        }else {
            autoUnit = StringUtils.UNIT_MMOLL;
        }

        ll_auto_glc_unit.setVisibility(View.GONE);
        ll_glc.setVisibility(View.VISIBLE);
    }

    /**
     * Each listener acts only when isChecked is true. Its own setChecked(false) on the sibling
     * fires the sibling's listener with false, which is ignored, so one tap saves and sends
     * exactly one unit.
     */
    private void initUnitGlcRb() {

        rb_glc_mgdl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    saveGlcUnit(true);
                    rb_glc_mmol.setChecked(false);
                    presenter.setGlcUnit(true);
                }
            }
        });

        rb_glc_mmol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    saveGlcUnit(false);
                    rb_glc_mgdl.setChecked(false);
                    presenter.setGlcUnit(false);
                }
            }
        });
    }

    /**
     * Stores the display unit string under "userUnit", the same key the automatic checkbox reads,
     * and resets PHCommon.activity_status to the null character.
     */
    private void saveGlcUnit(boolean isMGDL) {


                    String unit = StringUtils.UNIT_MGDL;
                    if (!isMGDL) {
                        unit = StringUtils.UNIT_MMOLL;
                    }

                    editor.putString("userUnit", unit);
                    editor.commit();
                    PHCommon.activity_status = '\0';
    }

    /**
     * The three buttons are kept exclusive by hand: checking one clears the other two, whose
     * listeners ignore the unchecked event. The same code 1, 2 or 3 goes to saveHeightUnit and
     * presenter.setHeightUnit.
     */
    private void initUnitHeightRb() {

        rb_height_cm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    saveHeightUnit(1);
                    rb_height_feet.setChecked(false);
                    rb_height_pie.setChecked(false);
                    presenter.setHeightUnit("1");
                }
            }
        });

        rb_height_feet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    saveHeightUnit(2);
                    rb_height_cm.setChecked(false);
                    rb_height_pie.setChecked(false);
                    presenter.setHeightUnit("2");
                }
            }
        });

        rb_height_pie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    saveHeightUnit(3);
                    rb_height_cm.setChecked(false);
                    rb_height_feet.setChecked(false);
                    presenter.setHeightUnit("3");
                }
            }
        });
    }

    /**
     *
     * @param unitType cm(1), feet(2) , pie(3)
     */
    private void saveHeightUnit(int unitType) {

        // Any unitType other than 2 or 3 is saved as cm.
        String unit = StringUtils.SHARED_HEIGHT_CM;
        if (unitType == 2) {
            unit = StringUtils.SHARED_HEIGHT_FEET;
        } else if (unitType == 3) {
            unit = StringUtils.SHARED_HEIGHT_PIE;
        }

        editor.putString(StringUtils.SHARED_HEIGHT_UNIT, unit);
        editor.commit();
    }

    /**
     * Same pattern as glucose: the checked button saves to preferences, clears its partner and
     * sends isKG to the presenter, which stores "1" for kg and "2" for lb.
     */
    private void initUnitWeightRb() {

        rb_weight_kg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    saveWeightUnit(true);
                    rb_weight_lb.setChecked(false);
                    presenter.setWeightUnit(true);
                }
            }
        });

        rb_weight_lb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    saveWeightUnit(false);
                    rb_weight_kg.setChecked(false);
                    presenter.setWeightUnit(false);
                }
            }
        });
    }

    private void saveWeightUnit(boolean isKG) {

        String unit = StringUtils.SHARED_WEIGHT_KG;
        if(!isKG) {
            unit = StringUtils.SHARED_WEIGHT_LB;
        }

        editor.putString(StringUtils.SHARED_WEIGHT_UNIT, unit);
        editor.commit();
    }

    /**
     * Bound to the toolbar back button; behaves like the system back key.
     */
    @OnClick(R.id.button_Toolbar_Back)
    void clickBack() {
        onBackPressed();
    }

    private void initAutoUnit() {
        autoSetTitle.setText(getString(R.string.AutomaticSet));
        cb_auto_glc_unit.setChecked(false);
    }

    private void initManualUnit(String unit) {
        if(unit.equals("mg/dL")) {
            autoSetTitle.setText(getString(R.string.AutomaticSetMGDL));
        } else {
            autoSetTitle.setText(getString(R.string.AutomaticSetMMOL));
        }

        cb_auto_glc_unit.setChecked(true);
    }

    /**
     * Countries for which PHCommon.isUsingBothUnit is true show both glucose rows. Otherwise only
     * the row for the stored unit is shown; for example, code "2" hides the mg/dL row.
     */
    private void refreshUnitSelec(String unitGlc) {
        if(PHCommon.isUsingBothUnit(presenter.getUserCountryCode())) {
            ll_mgdl.setVisibility(View.VISIBLE);
            ll_mmol.setVisibility(View.VISIBLE);
        } else {
            if(unitGlc.equals("1")) {
                ll_mgdl.setVisibility(View.VISIBLE);
                ll_mmol.setVisibility(View.GONE);
            } else {
                ll_mgdl.setVisibility(View.GONE);
                ll_mmol.setVisibility(View.VISIBLE);
            }
        }
    }


    // back button 처리 모음.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item returns to SettingMainActivity. CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance in the task and finishes the activities above it, and the slide
        // animation replaces the default transition. Other items are reported as unhandled.
        switch(item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, SettingMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
               return true;
        }

        return false;
    }

    /**
     * Stores autoUnitSet as true only when the checkbox is checked and bUseAutSet is true; commit
     * writes synchronously.
     */
    @Override
    public void onPause(){
        super.onPause();
        SharedPreferences spref2 = getSharedPreferences("ELVASENSE", 0);
        SharedPreferences.Editor spedit2 = spref2.edit();

        if(cb_auto_glc_unit.isChecked() && bUseAutSet == true)
            spedit2.putBoolean("autoUnitSet",true);
        else
            spedit2.putBoolean("autoUnitSet",false);

        spedit2.commit();
    }
}
