/*
 * Runs the screen for adding or editing one health note entry. The "addType" extra picks the entry
 * kind and "pageType" picks the mode: 0 is a new entry, and any other value edits the record
 * passed as "pageData". onCreate wires a presenter with add, update and delete repositories, then
 * chooses the fragment, title, measure button and info image from addType. For blood pressure,
 * weight and SpO2, the measure tap runs a location permission chain, starts a Bluetooth scan
 * through shared static objects in LibSmartCareCom and BaseApplication, shows an instruction
 * dialog and takes the reading through sendMeasureResult. OK, update and delete build
 * ManageNoteParams and pass them to the presenter, which answers through the view callbacks.
 */
package com.lorvevan.elvasense.main.addEvent;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseApplication;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.addEvent.cholesterol.CholesterolFragment;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepositoryImp;
import com.lorvevan.elvasense.main.addEvent.data.DeleteEventRepositoryImp;
import com.lorvevan.elvasense.main.addEvent.data.UpdateEventRepositoryImp;
import com.lorvevan.elvasense.main.addEvent.data.vo.ManageNoteParams;
import com.lorvevan.elvasense.main.addEvent.exercise.ExerciseAddFragment;
import com.lorvevan.elvasense.main.addEvent.food.FoodAddFragment;
import com.lorvevan.elvasense.main.addEvent.glc.GlcAddFragment;
import com.lorvevan.elvasense.main.addEvent.ketone.KetoneFragment;
import com.lorvevan.elvasense.main.addEvent.measureUtil.ResultData;
import com.lorvevan.elvasense.main.addEvent.medicine.MedicineAddFragment;
import com.lorvevan.elvasense.main.addEvent.pressure.PressureFragment;
import com.lorvevan.elvasense.main.addEvent.pressure.measure.AndPairingActivity;
import com.lorvevan.elvasense.main.addEvent.pressure.measure.BleHandlerAnd;
import com.lorvevan.elvasense.main.addEvent.spo.SpoFragment;
import com.lorvevan.elvasense.main.addEvent.spo.measure.BleHandlerSpo;
import com.lorvevan.elvasense.main.addEvent.weight.WeightFragment;
import com.lorvevan.elvasense.main.addEvent.weight.measure.BleHandlerBodyFat;
import com.lorvevan.elvasense.main.addEvent.weight.measure.WeightUserInfo;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;
import com.lorvevan.libsmartcare.com.SmartCareCom;
import com.lorvevan.libsmartcare.libandbpcom.ANDBPCom;
import com.lorvevan.libsmartcare.libicdevcom.ICDevCommon;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddEventActivity extends BaseMeasureActivity implements AddEventContract.ActivityView {

    private static final String TAG = "AddEventActivity";

    /**
     * Created once in onCreate before any other setup. Fragments, dates, params and results all go
     * through it, so it must exist before initPageType and setFragment run.
     */
    private AddEventContract.Presenter presenter;
    private SharedPreferences pref;
    /**
     * Every switch in this class matches this key from the launching intent against the same set
     * of values. A switch on a null String throws NullPointerException, so the intent has to
     * supply it.
     */
    private String addType;

    @BindView(R.id.iv_measure)
    ImageView iv_measure;
    @BindView(R.id.ll_measure)
    LinearLayout ll_measure;
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;
    @BindView(R.id.tv_update)
    TextView tv_update;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_glc_date)
    TextView tv_glc_date;
    @BindView(R.id.iv_info)
    ImageView iv_info;
    @BindView(R.id.view_info)
    View view_info;
    @BindView(R.id.et_memo)
    EditText et_memo;

    /**
     * 0 means a new entry. Any other value means editing, which shows update and delete, reads
     * "pageData" and hides the measure button.
     */
    private int pageType;

    //measure dialog
    private Dialog measureDialog;
    /**
     * The progress area inside measureDialog. showMeasureDialog reassigns it on every call, so it
     * always belongs to the dialog built most recently.
     */
    private RelativeLayout dialog_rel_measuring;

    private Dialog infoDialog;


    /**
     * Each handler is created when its measurement starts. onActivityResult reads handlerAnd again
     * after pairing, so that path relies on startBp having run first.
     */
    private BleHandlerAnd handlerAnd;
    private BleHandlerSpo handlerSpo;
    private BleHandlerBodyFat handlerBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden when the window gains focus, even though the memo field
        // can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        addType = getIntent().getStringExtra("addType");
        pref = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);

        // The presenter gets its repositories here and then the view, user id, token and database
        // helper. These setters run before initPageType because setDate and setResultData call
        // into the presenter there.
        presenter = new AddEventPresenterImp(new AddEventRepositoryImp(), new UpdateEventRepositoryImp(), new DeleteEventRepositoryImp());
        presenter.setActivityView(this);

        // Falls back to "anonymous" when no email is stored. getEmail uses the same default, so
        // the id set here matches the email in request params.
        String userId = pref.getString("userEmail","anonymous");
        presenter.setUserId(userId);

        String token = pref.getString("token","");
        presenter.setAccessToken(token);

        SmartDBHelper smartDBHelper = new SmartDBHelper(this);
        presenter.setSmartDBHelper(smartDBHelper);

        // Read before initPageType, which branches on it, and before setFragment, which passes it
        // to most fragments.
        pageType = getIntent().getIntExtra("pageType", 0);

        // Order matters: initPageType stores the register time in the presenter, setFragment then
        // builds the fragment around that presenter, and initInfoView asks the presenter for the
        // country check.
        initPageType();
        setTopView();
        setFragment();
        initInfoView();
    }

    @OnClick(R.id.iv_measure)
    void clickMeasure(){
        // Only the three device types start a measurement, and any other addType ignores the tap.
        // initMeasureBtn keeps the button hidden for those other types anyway.
        switch (addType) {
            case "Blood_Pressure_Add":
                initAndMedicalBloodPressure();
                break;
            case "Weight_Add":
                initBody();
                break;
            case "Spo_Add":
                initSpo();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the request code for the running Android version. Either route ends in
     * doAfterAuthCheck, which calls startSpo only for REQ_BLE_SPO_LOCATION.
     */
    private void initSpo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkAppAuth(Manifest.permission.ACCESS_FINE_LOCATION, REQ_BLE_FINE_SPO_LOCATION);
        } else {
            checkAppAuth(Manifest.permission.ACCESS_COARSE_LOCATION, REQ_BLE_SPO_LOCATION);
        }
    }

    /**
     * Same permission route as initSpo. It ends in initSmartCareCom and presenter.loadUserInfo
     * instead of an immediate scan.
     */
    private void initBody() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkAppAuth(Manifest.permission.ACCESS_FINE_LOCATION, REQ_BLE_FINE_BODY_LOCATION);
        } else {
            checkAppAuth(Manifest.permission.ACCESS_COARSE_LOCATION, REQ_BLE_BODY_LOCATION);
        }
    }

    @Override
    public void showUserBodyInfoView(WeightUserInfo userInfo) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.check_user_body_info_view, null);
        final Dialog dialog = new Dialog(AddEventActivity.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wmlp);
        // 배경 투명화
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //age
        final EditText et_age = (EditText) v.findViewById(R.id.et_age);
        int age = userInfo.getAge();
        et_age.setText(""+age);

        //weight
        float weightFromInfo = (float) userInfo.getWeight();
        String weightUnit = pref.getString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG);
        // For the lb unit the stored weight is divided by PHCommon.lbToKg for display. getWeight
        // multiplies by the same factor on OK, so an untouched field returns the stored value up
        // to one-decimal rounding.
        if (weightUnit.equals(StringUtils.SHARED_WEIGHT_LB)) {
            weightFromInfo = weightFromInfo / PHCommon.lbToKg;
        }

        TextView tv_weight_unit = (TextView) v.findViewById(R.id.tv_weight_unit);
        tv_weight_unit.setText(weightUnit);

        final float weight = weightFromInfo;
        final String weight_unit = weightUnit;

        final EditText et_weight = (EditText) v.findViewById(R.id.et_weight);
        // String.format uses the default locale, so in some locales the text shows a comma as the
        // decimal separator.
        et_weight.setText("" + String.format("%.1f", weight).toString());

        //height
        float height = userInfo.getHeight();
        final String height_unit = pref.getString(StringUtils.SHARED_HEIGHT_UNIT, StringUtils.SHARED_HEIGHT_CM);
        LinearLayout layout_height_cm_pie = (LinearLayout) v.findViewById(R.id.ll_height_cm_pie);
        LinearLayout layout_height_feet = (LinearLayout) v.findViewById(R.id.ll_height_feet);
        final EditText et_height_feet = (EditText) v.findViewById(R.id.et_height_feet);
        final EditText et_height_inch = (EditText) v.findViewById(R.id.et_height_inch);
        final EditText et_height_cm_pie = (EditText) v.findViewById(R.id.et_height_cm_pie);

        if (height_unit.equals(StringUtils.SHARED_HEIGHT_FEET)) {
            layout_height_cm_pie.setVisibility(View.GONE);
            layout_height_feet.setVisibility(View.VISIBLE);
            et_height_feet.setText(PHCommon.centimeterToFeet(String.valueOf(height)));
            String inch = PHCommon.centimeterToInch(String.valueOf(height));
            // The converter output may use a comma as the decimal separator, which Double.valueOf
            // rejects. Swapping it first turns "5,91" into 5.91.
            if (inch.contains(",")) {
                inch = inch.replace(",", ".");
            }
            double inchTemp = Double.valueOf(inch);
            // Inches are shown with two decimals, pie with four and centimetres with one.
            et_height_inch.setText(PHCommon.makeDecimalPoint(inchTemp, 2));

        } else if (height_unit.equals(StringUtils.SHARED_HEIGHT_PIE)) {
            layout_height_cm_pie.setVisibility(View.VISIBLE);
            layout_height_feet.setVisibility(View.GONE);
            String pieHeight = PHCommon.centimeterToPie(String.valueOf(height));
            if (pieHeight.contains(",")) {
                pieHeight = pieHeight.replace(",", ".");
            }
            double pieTemp = Double.valueOf(pieHeight);
            et_height_cm_pie.setText(PHCommon.makeDecimalPoint(pieTemp, 4));
            ((TextView) v.findViewById(R.id.tv_height_unit_cm_pie)).setText(height_unit);

        } else {
            layout_height_cm_pie.setVisibility(View.VISIBLE);
            layout_height_feet.setVisibility(View.GONE);
            et_height_cm_pie.setText(PHCommon.makeDecimalPoint(height, 1));
            ((TextView) v.findViewById(R.id.tv_height_unit_cm_pie)).setText(height_unit);
        }

        RadioButton rb_male = (RadioButton) v.findViewById(R.id.rb_male);
        final RadioButton rb_female = (RadioButton) v.findViewById(R.id.rb_female);
        String gender = userInfo.getGender();
        // Only "2" selects female. Any other stored value checks male.
        if (gender.equals("2")) {
            rb_female.setChecked(true);
        } else {
            rb_male.setChecked(true);
        }

        // x버튼
        ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //measure button
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
        // A final copy so the anonymous listener can read the male button.
        final RadioButton finalRb_male = rb_male;
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //fromInput
                String ageStr = et_age.getText().toString().trim();
                if (ageStr.length() == 0) {
                    showInputError();
                    return;
                }

                int age = Integer.parseInt(ageStr);
                // Zero counts as missing, like blank, so both give the same toast and the dialog
                // stays open.
                if (age == 0) {
                    showInputError();
                    return;
                }

                //weight
                String weightStr = et_weight.getText().toString().trim();

                if (weightStr.length() == 0) {
                    showInputError();
                    return;
                }
                // getWeight rounds to one decimal and, for lb, multiplies by PHCommon.lbToKg. The
                // zero check and both presenter calls therefore see the converted value, not the
                // typed one.
                weightStr = getWeight(weightStr, weight_unit);
                double weight = Double.parseDouble(weightStr);
                if (weight == 0) {
                    showInputError();
                    return;
                }

                //height
                float height = 0;
                // Feet is required but inches may be blank. PHCommon.feetToCentimeter receives
                // both strings exactly as typed.
                if (height_unit.equals(StringUtils.SHARED_HEIGHT_FEET)) {
                    String feet = et_height_feet.getText().toString().trim();
                    if (feet.length() == 0) {
                        showInputError();
                        return;
                    }
                    String inch = et_height_inch.getText().toString().trim();
                    height = PHCommon.feetToCentimeter(feet, inch);

                } else if (height_unit.equals(StringUtils.SHARED_HEIGHT_PIE)) {
                    String pie = et_height_cm_pie.getText().toString().trim();
                    if (pie.length() == 0) {
                        showInputError();
                        return;
                    }
                    height = PHCommon.pieToCentimeter(pie, getApplicationContext());
                } else {
                    String cm = et_height_cm_pie.getText().toString().trim();
                    if (cm.length() == 0) {
                        showInputError();
                        return;
                    }
                    height = Float.parseFloat(cm);
                }

                // Catches a converter result of 0 as well as a typed 0, since every unit branch
                // can end here with height still 0.
                if (height == 0) {
                    showInputError();
                    return;
                }

                //gender
                String gender = "";
                // The profile marks female as "2", but this form sends "M" or "F" to the
                // presenter.
                if (finalRb_male.isChecked()) {
                    gender = "M";
                } else {
                    gender = "F";
                }
                // Both calls get the same age, weight, height and gender. The dialog closes only
                // after both are issued, and any failed check above returns early and leaves it
                // open.
                presenter.measureBodyFromUserInfo(age, weight, height, gender);
                presenter.updateUserInfo(age, (float) weight, height, gender);

                dialog.dismiss();
            }
        });

        // A dialog cannot attach to the window of a finishing activity, so showing is skipped
        // then.
        if (!isFinishing())
            dialog.show();
    }

    private void showInputError() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.body_input_all_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns typed weight into the profile's unit as a one-decimal string. Blank becomes "0", lb
     * values are multiplied by PHCommon.lbToKg, and the formatted text passes through
     * PHCommon.replaceStr before the caller parses it.
     */
    private String getWeight(String weight, String weight_unit) {

        if (weight.length() == 0) {
            weight = "0";
        }

        float weightValue = PHCommon.getFloat(weight);
        if (weight_unit.equals(StringUtils.SHARED_WEIGHT_LB)) {
            weightValue = weightValue * PHCommon.lbToKg;
        }

         weight = String.format("%.1f", weightValue).toString();
         weight = PHCommon.replaceStr(weight);

        return weight;
    }

    /**
     * Code AND_BLE_PAIRING is the result of the pairing screen started by startBp. On success the
     * scan restarts with this activity's handler before the dialog shows. Code 200 resumes body
     * measurement only while the device type is still 130. Any other result resets the device type
     * to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AND_BLE_PAIRING) {
            Log.v(TAG, "AND_BLE_PAIRING requestCode : " + AND_BLE_PAIRING + "| requestCode : " + requestCode + "|  : " + LibSmartCareCom.andBPCom.isPairing());
            Log.v(TAG, "AND_BLE_PAIRING resultCode : " + resultCode);

            if (resultCode == RESULT_OK) {
                ANDBPCom.setAndBPHandlerBLE(handlerAnd.getHandler());
                LibSmartCareCom.andBPCom.startScan();

                showMeasureDialog();
            } else {
                LibSmartCareCom.nDevType = 0;
            }

        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                if (LibSmartCareCom.nDevType == 130) {
                    if (LibSmartCareCom.icDevCom != null) {
                        // Reinitialised with this activity before useBodyFat scans again, in the
                        // same order showMeasureStartView uses.
                        LibSmartCareCom.icDevCom.initICDevCom(this);
                    }
                    useBodyFat();
                }
            } else {
                LibSmartCareCom.nDevType = 0;
            }
        }
    }

    /**
     * Blood pressure uses the same permission chain as initSpo and initBody and ends in startBp.
     */
    private void initAndMedicalBloodPressure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkAppAuth(Manifest.permission.ACCESS_FINE_LOCATION, REQ_BLE_FINE_BP_LOCATION);
        } else {
            checkAppAuth(Manifest.permission.ACCESS_COARSE_LOCATION, REQ_BLE_BP_LOCATION);
        }
    }

    /**
     * 사용자 권한 체크 및 요청 함수
     */
    private void checkAppAuth(String permission, final int requestNum) {
        // 버전체크
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 23 마시멜로
            // 권한 체크(동적 권한이 필요한 퍼미션리스트들중 하나라도 권한이 필요하다면)
            if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) { // 거부되어있다면
                // 사용자에게 설명을 보여줘야 하는 상황
                if (shouldShowRequestPermissionRationale(permission)) {
                    // 권한 요청 다이얼로그를 띄워 사용자가 허용/거부하게 한다.
                    requestPermissions(new String[]{permission}, requestNum);
                } else { // 첫 호출이거나 다시 묻지 않음을 선택한 상태에서 거부했을 때
                    // Both branches make the same request and show no explanation first. If the
                    // user chose not to be asked again, Android answers at once with a denial,
                    // which leads to the toast in onRequestPermissionsResult.
                    requestPermissions(new String[]{permission}, requestNum);
                }
            } else { // 허용되어있다면
                // A permission already granted skips the system dialog and goes to the same
                // dispatch the grant callback uses.
                doAfterAuthCheck(requestNum);
            }
        } else {
            // Below Android 6 permissions are granted at install time, so the step goes straight
            // on.
            doAfterAuthCheck(requestNum);
        }
    }

    /**
     * Request codes are shared between checkAppAuth and onRequestPermissionsResult, so the same
     * numbers reach this switch from either path. The codes REQ_BLE_BP_LOCATION,
     * REQ_BLE_BODY_LOCATION and REQ_BLE_SPO_LOCATION start blood pressure, body and SpO2 work; the
     * REQ_BLE_FINE_* codes only chain to the coarse-location check.
     */
    private void doAfterAuthCheck(int requestNum){
        switch (requestNum) {
            case REQ_BLE_SPO_LOCATION:
                startSpo();
                break;
            case REQ_BLE_BP_LOCATION:
                startBp();
                break;
            case REQ_BLE_BODY_LOCATION:
                // The body route only prepares the library and loads the profile. Its scan starts
                // later, in showMeasureStartView or in onActivityResult under code 200.
                initSmartCareCom();
                presenter.loadUserInfo();
                break;
            // From Android Q on, the fine-location grant leads into a second check for coarse
            // location under the older code. So REQ_BLE_FINE_BODY_LOCATION resolves to
            // REQ_BLE_BODY_LOCATION, REQ_BLE_FINE_BP_LOCATION to REQ_BLE_BP_LOCATION, and
            // REQ_BLE_FINE_SPO_LOCATION to REQ_BLE_SPO_LOCATION, and only those older codes start a
            // device.
            case REQ_BLE_FINE_BODY_LOCATION:
                checkAppAuth(Manifest.permission.ACCESS_COARSE_LOCATION, REQ_BLE_BODY_LOCATION);
                break;
            case REQ_BLE_FINE_BP_LOCATION:
                checkAppAuth(Manifest.permission.ACCESS_COARSE_LOCATION, REQ_BLE_BP_LOCATION);
                break;
            case REQ_BLE_FINE_SPO_LOCATION:
                checkAppAuth(Manifest.permission.ACCESS_COARSE_LOCATION, REQ_BLE_SPO_LOCATION);
                break;

                default:
                    break;
        }
    }

    /**
     * Disconnects any device left from an earlier measurement. Only when Bluetooth is on does it
     * set device type 150, install the SpO2 handler before scanning and show the dialog; with
     * Bluetooth off nothing appears.
     */
    private void startSpo() {
        initSmartCareCom();
        BaseApplication.smartCareCom.disConnectAllDevice();
        if (BaseApplication.smartCareCom.isBleEnabled(this)) {
            LibSmartCareCom.nDevType = 150;
            handlerSpo = new BleHandlerSpo(AddEventActivity.this);
            SmartCareCom.setSmartCareComHandler(handlerSpo.getHandler());
            BaseApplication.smartCareCom.scanLeDevice();
            showMeasureDialog();
        }
    }

    @Override
    public void showMeasureStartView(int age, double weight, float height, String gender) {
        BaseApplication.smartCareCom.disConnectAllDevice();

        if (BaseApplication.smartCareCom.isBleEnabled(this)) {
            LibSmartCareCom.nDevType = 130;
            if (LibSmartCareCom.icDevCom != null) {
                LibSmartCareCom.icDevCom.initICDevCom(this);
            }
            handlerBody = new BleHandlerBodyFat(AddEventActivity.this);
            SmartCareCom.setSmartCareComHandler(handlerBody.getHandler());

            ICDevCommon.setUserInfo(age, weight, (int) height, gender);
            useBodyFat();
        }
    }

    /**
     * Cancels the generic scan before the body device library scans, then shows the instruction
     * dialog. The first start and the resume after code 200 share this path.
     */
    private void useBodyFat() {
        BaseApplication.smartCareCom.cancelLeDevice();
        ICDevCommon.startScan();
        showMeasureDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request asks for one permission, so only the first result is read. Android can
        // deliver an empty array when a request is interrupted, and that counts as denial. On a
        // grant the same code re-enters doAfterAuthCheck.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //권한 허용을 눌렀을 때
            doAfterAuthCheck(requestCode);

        } else { // 거부를 눌렀을 때
            Toast.makeText(this, getResources().getString(R.string.err_need_permission), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The handler is installed before startScan so that scan callbacks reach this activity. If
     * getAndSearchBLE is false right after the scan starts, the scan is stopped and the pairing
     * screen opens. Its result returns through onActivityResult with code AND_BLE_PAIRING.
     */
    private void startBp() {
        initSmartCareCom();
        handlerAnd = new BleHandlerAnd(AddEventActivity.this);

        LibSmartCareCom.andBPCom.initANDBPDataRecv(getBaseContext());
        // 100 is the device type this path sets. onActivityResult resets it to 0 if pairing does
        // not return RESULT_OK.
        LibSmartCareCom.nDevType = 100;

        // The generic scan is cancelled and the message handler set before the blood pressure
        // handler replaces the current one.
        BaseApplication.smartCareCom.cancelLeDevice();
        BaseApplication.smartCareCom.setMessageHandler();
        SmartCareCom.setSmartCareComHandler(handlerAnd.getHandler());

        LibSmartCareCom.andBPCom.startScan();

        if (!LibSmartCareCom.andBPCom.getAndSearchBLE()) {
            LibSmartCareCom.andBPCom.stopScan();
            Intent intent = new Intent(AddEventActivity.this, AndPairingActivity.class);
            startActivityForResult(intent, AND_BLE_PAIRING);
        } else {
            showMeasureDialog();
        }
    }

    /**
     * Builds a new instruction dialog on each call and stores it in measureDialog, replacing any
     * earlier reference. The image and manual text default to blood pressure and change only for
     * SpO2 and weight.
     */
    private void showMeasureDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View v = inflater.inflate(R.layout.measure_instruction_view, null);
        measureDialog = new Dialog(this);
        measureDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        measureDialog.setContentView(v);
        measureDialog.setCancelable(true);
        // 배경 투명화
        measureDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = measureDialog.getWindow().getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        measureDialog.getWindow().setAttributes(wmlp);

        ImageView iv_instruction = v.findViewById(R.id.iv_instruction);
        TextView tv_manual = v.findViewById(R.id.tv_manual);

        Drawable drawable = getResources().getDrawable(R.drawable.img_p_process1);
        String manual = getResources().getString(R.string.bp_manual);

        switch (addType){
            case "Spo_Add":
                drawable = getResources().getDrawable(R.drawable.img_spo_process1);
                manual = getResources().getString(R.string.spo_manual);
                break;
            case "Weight_Add":
                drawable = getResources().getDrawable(R.drawable.img_w_process1);
                manual = getResources().getString(R.string.weight_manual);
                break;
            case "Blood_Pressure_Add":
                default:
                    break;
        }

        iv_instruction.setImageDrawable(drawable);
        tv_manual.setText(manual);

        // x버튼
        dialog_rel_measuring = v.findViewById(R.id.rel_measuring);
        ImageView iv_close = v.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing with X releases the library through unInitAllLibrary before the dialog
                // goes away, so scanning stops. nDevType is left unchanged.
                unInitAllLibrary();
                measureDialog.dismiss();
            }
        });

        if (!isFinishing())
            measureDialog.show();
    }

    @Override
    protected void onDestroy() {

        // Only new entries of the three device types can have started the library, because edits
        // never show the measure button. So only those entries release it here.
        if(pageType == 0) {
            switch (addType) {
                case "Blood_Pressure_Add":
                case "Weight_Add":
                case "Spo_Add":
                    unInitAllLibrary();
                    break;

                default:
                    break;
            }
        }

        // Dismissing open dialogs before super.onDestroy keeps a window from outliving the
        // activity.
        if(measureDialog != null){
            measureDialog.dismiss();
        }

        if(infoDialog != null){
            infoDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Cancels the generic scan and releases the library only if it was ever created. Any exception
     * is caught so the callers go on. The static field stays set, so initSmartCareCom will not
     * create a new object afterwards.
     */
    private void unInitAllLibrary() {
        try {
            if (BaseApplication.smartCareCom != null) {
                BaseApplication.smartCareCom.cancelLeDevice();
                BaseApplication.smartCareCom.unInitSmartCareCom(this);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void sendMeasureResult(ResultData resultData) {
        setMeasureDialogView();
        unInitAllLibrary();
        presenter.sendResult(resultData);
        tv_glc_date.setOnClickListener(null);
    }

    private void setMeasureDialogView() {
        // Acts only while the dialog is showing, so a call after the user closed it does nothing.
        if (measureDialog != null && measureDialog.isShowing()) {
            if (dialog_rel_measuring.getVisibility() == View.VISIBLE) {
                dialog_rel_measuring.setVisibility(View.GONE);
            }
            measureDialog.dismiss();
        }
    }

    @Override
    public void dismissMeasureDialog() {
        if (measureDialog != null && measureDialog.isShowing()) {
            dialog_rel_measuring.setVisibility(View.GONE);
            measureDialog.dismiss();
        }
    }

    @Override
    public void showMeasuringView(boolean isShow) {
        if (measureDialog != null && measureDialog.isShowing()) {
            if (isShow) {
                if (dialog_rel_measuring.getVisibility() == View.GONE) {
                    dialog_rel_measuring.setVisibility(View.VISIBLE);
                }
            } else {
                dialog_rel_measuring.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the shared library object once and keeps it in BaseApplication. Later calls reuse
     * it, even after unInitAllLibrary.
     */
    private void initSmartCareCom() {
        if (BaseApplication.smartCareCom == null) {
            BaseApplication.smartCareCom = new SmartCareCom();
            BaseApplication.smartCareCom.initSmartCareCom(this, BaseApplication.INSTANCE);
        }
    }

    /**
     * The info icon shows only when the presenter's country check passes and the type is one
     * hasEventImg accepts. Otherwise view_info takes its place.
     */
    private void initInfoView() {
        if (presenter.checkCountry() && hasEventImg()) {
            iv_info.setVisibility(View.VISIBLE);
            view_info.setVisibility(View.GONE);
        } else {
            iv_info.setVisibility(View.GONE);
            view_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only four types count here, though getInfoImg has images for more. This list alone decides
     * whether the icon can show.
     */
    private boolean hasEventImg() {
        switch (addType) {
            case "Blood_Pressure_Add":
            case "Weight_Add":
            case "Cholesterol_Add":
            case "Glc_Add":
                return true;
            default:
                return false;
        }
    }

    @OnClick(R.id.iv_info)
    void clickInfo() {
        showInfoPopUp();
    }

    /**
     * Dismisses a popup still open from an earlier tap before building a new one, so infoDialog
     * always points at the visible popup.
     */
    private void showInfoPopUp() {
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.input_info_view, null);

        infoDialog = DialogView.getDefaultDialog(this, v);
        infoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        infoDialog.setCancelable(true);

        ImageView iv_info = v.findViewById(R.id.iv_info);
        // getInfoImg returns null for unknown types. The icon is reachable only for the four types
        // hasEventImg accepts, and each of them has an image.
        iv_info.setBackground(getInfoImg());

        ImageView iv_close = v.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
            }
        });

        infoDialog.show();
    }

    private Drawable getInfoImg() {
        Drawable drawable = null;

        switch (addType) {
            case "Blood_Pressure_Add":
                drawable = getResources().getDrawable(R.drawable.list_img_5);
                break;
            case "Weight_Add":
                drawable = getResources().getDrawable(R.drawable.list_img_7);
                break;
            case "Cholesterol_Add":
                drawable = getResources().getDrawable(R.drawable.list_img_6);
                break;
            case "Exercise_Add":
            case "Medicine_Add":
            case "Ketone_Add":
            case "Glc_Add":
            case "Spo_Add":
            case "Food_Add":
                drawable = getResources().getDrawable(R.drawable.list_img_1);
                break;
            default:
                drawable = null;
                break;
        }

        return drawable;
    }

    /**
     * New entries start at the current time and show OK. Edits show update and delete, take the
     * time and memo from the passed record and give the record to the presenter. Both call setDate
     * with isUpdate false, so no update time is stored until a date is picked.
     */
    private void initPageType() {
        if (pageType == 0) {
            initMeasureBtn(true);
            ll_delete.setVisibility(View.GONE);
            tv_update.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
            setDate(System.currentTimeMillis(), false);
        } else {
            // Edit mode expects the caller to put a ManageNoteResultDateVO under "pageData".
            ManageNoteResultDateVO pageData = (ManageNoteResultDateVO) getIntent().getSerializableExtra("pageData");

            initMeasureBtn(false);
            ll_delete.setVisibility(View.VISIBLE);
            tv_update.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.GONE);

            setDate(pageData.getRegisterTime(), false);
            String measureTime = pageData.getDescription();
            // A non-empty description marks a measured record, and its date is locked by removing
            // the click listener.
            if (measureTime != null && measureTime.length() > 0) { // 측정했을때
                tv_glc_date.setOnClickListener(null);
            }

            setMemo(pageData.getMemo());

            presenter.setResultData(pageData);
        }
    }

    /**
     * Always hides the measure area first. A new entry shows it for the measurable types.
     */
    private void initMeasureBtn(boolean isMeasure) {
        ll_measure.setVisibility(View.GONE);

        if (isMeasure) {
            switch (addType) {
                case "Blood_Pressure_Add":
                    iv_measure.setImageDrawable(getResources().getDrawable(R.drawable.btn_measure_5));
                    ll_measure.setVisibility(View.VISIBLE);
                    break;
                case "Weight_Add":
                    iv_measure.setImageDrawable(getResources().getDrawable(R.drawable.btn_measure_7));
                    ll_measure.setVisibility(View.VISIBLE);
                    break;
                case "Spo_Add":
                    iv_measure.setImageDrawable(getResources().getDrawable(R.drawable.btn_measure_9));
                    ll_measure.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    private void setMemo(String description) {
        et_memo.setText(description);
    }

    /**
     * Puts the fragment for addType into fl_fragment, tagged with addType.
     * executePendingTransactions flushes anything already queued, and commitNow applies this one
     * at once, so the fragment exists before onCreate goes on.
     */
    private void setFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        fragmentTransaction.replace(R.id.fl_fragment, getFragmentByTag(), addType);

        fm.executePendingTransactions();
        fragmentTransaction.commitNow();
    }

    /**
     * GlcAddFragment is the only one built without pageType. An unmatched type returns null.
     */
    private Fragment getFragmentByTag() {
        switch (addType) {
            case "Blood_Pressure_Add":
                return new PressureFragment(presenter, pageType);
            case "Weight_Add":
                return new WeightFragment(presenter, pageType);
            case "Glc_Add":
                return new GlcAddFragment(presenter);
            case "Exercise_Add":
                return new ExerciseAddFragment(presenter, pageType);
            case "Medicine_Add":
                return new MedicineAddFragment(presenter, pageType);
            case "Cholesterol_Add":
                return new CholesterolFragment(presenter, pageType);
            case "Food_Add":
                return new FoodAddFragment(presenter, pageType);
            case "Ketone_Add":
                return new KetoneFragment(presenter, pageType);
            case "Spo_Add":
                return new SpoFragment(presenter, pageType);
            default:
                return null;
        }
    }

    /**
     * Title for the top bar. An unknown type gets an empty title.
     */
    private String getTop() {
        switch (addType) {
            case "Blood_Pressure_Add":
                return getResources().getString(R.string.cm_bp);
            case "Weight_Add":
                return getResources().getString(R.string.cm_weight);
            case "Glc_Add":
                return getResources().getString(R.string.cm_glucose);
            case "Cholesterol_Add":
                return getResources().getString(R.string.cm_chole);
            case "Medicine_Add":
                return getResources().getString(R.string.cm_medicine);
            case "Exercise_Add":
                return getResources().getString(R.string.cm_exercise);
            case "Food_Add":
                return getResources().getString(R.string.cm_food);
            case "Ketone_Add":
                return getResources().getString(R.string.cm_ketone);
            case "Spo_Add":
                return getResources().getString(R.string.cm_spo);
            default:
                return "";
        }
    }

    @OnClick(R.id.tv_update)
    void clickUpdate() {
        // Null params mean the presenter rejected the fragment's values, so no loading dialog or
        // request starts. Otherwise the record's server sequence says which record to update.
        ManageNoteParams manageNoteParams = getManageNoteParams();
        if (manageNoteParams != null) {
            int serverSeq = presenter.getServerSeq();

            DialogView.showLoadingProgressDialog(this);
            presenter.updateEvent(manageNoteParams, serverSeq);
        }
    }

    @Override
    public void onBackPressed() {
        DialogView.showLoadingProgressDialog(this);
        super.onBackPressed();
    }

    @OnClick(R.id.ll_delete)
    void clickDelete() {
        ManageNoteParams manageNoteParams = getManageNoteDeleteParams();
        if (manageNoteParams != null) {
            // The list type string becomes an index into listTypes. "Weight_Add" gives "6", which
            // selects "body".
            int listTypePosition = PHLib.convertToInt(manageNoteParams.getListType());
            // server list type names, indexed by the value from getListType()
            String[] listTypes = {"glucose", "food", "exercise", "medicine", "bp", "chole", "body", "ketone", "spo"};
            String listType = listTypes[listTypePosition];
            int serverSeq = presenter.getServerSeq();

            DialogView.showLoadingProgressDialog(this);
            // Delete sends the stored time in seconds from getManageNoteDeleteParams. That method
            // always returns params, so there is no fragment check here.
            presenter.deleteEvent(manageNoteParams.getEmail(), manageNoteParams.getToken(),
                    listType, serverSeq, manageNoteParams.getRegisterTime());
        }

    }

    @OnClick(R.id.tv_ok)
    void clickOk() {
        // Uses the same gate as clickUpdate, but the presenter adds a new record instead.
        ManageNoteParams params = getManageNoteParams();

        if (params != null) {
            DialogView.showLoadingProgressDialog(this);
            presenter.addEventResult(params);
        }
    }

    @Override
    public void showLoginView() {
        DialogView.showPopupView(getApplicationContext(), this, pref);
    }


    @Override
    public void showFailView(String errMsg) {
        Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAddEventResultView(String errMsg) {
        // A null message means no toast. The screen closes either way.
        if (errMsg != null) {
            Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private ManageNoteParams getManageNoteDeleteParams() {
        ManageNoteParams manageNoteParams = new ManageNoteParams();

        manageNoteParams.setToken(pref.getString("token", ""));
        manageNoteParams.setEmail(getEmail());
        manageNoteParams.setListType(getListType());

        //time: the record's stored time, which finds its row even after the date was changed
        long registerTime = presenter.getResultData().getRegisterTime();
        // The server gets seconds while the string keeps the full time. For example 1700000000123
        // ms becomes 1700000000.
        manageNoteParams.setRegisterTime(registerTime / 1000);
        // SimpleDateFormat here uses the device's default time zone and locale.
        manageNoteParams.setRegisterTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(registerTime));
        return manageNoteParams;
    }

    /**
     * Collects the fields every type shares, then lets setExtraParams add the type-specific
     * values. It returns null when those values are not ready, so callers stop before any request.
     */
    private ManageNoteParams getManageNoteParams() {
        ManageNoteParams manageNoteParams = new ManageNoteParams();

        manageNoteParams.setToken(pref.getString("token", ""));
        manageNoteParams.setMemo(et_memo.getText().toString().trim());
        manageNoteParams.setEmail(getEmail());
        manageNoteParams.setListType(getListType());

        //time
        long registerTime = getRegisterTime();
        manageNoteParams.setRegisterTime(registerTime / 1000);
        manageNoteParams.setRegisterTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(registerTime));

        //data
        boolean isReady = setExtraParams(manageNoteParams);
        if (!isReady) {
            return null;
        } else {
            return manageNoteParams;
        }
    }

    /**
     * An unmatched type keeps isReady true and adds nothing.
     */
    private boolean setExtraParams(ManageNoteParams manageNoteParams) {
        boolean isReady = true;
        switch (addType) {
            case "Blood_Pressure_Add":
                isReady = presenter.setPressureParams(manageNoteParams);
                break;
            case "Glc_Add":
                isReady = presenter.setGlcParams(manageNoteParams);
                break;
            case "Exercise_Add":
                isReady = presenter.setExerciseParams(manageNoteParams);
                break;
            case "Weight_Add":
                isReady = presenter.setWeightParams(manageNoteParams);
                break;
            case "Food_Add":
                isReady = presenter.setFoodParams(manageNoteParams);
                break;
            case "Cholesterol_Add":
                isReady = presenter.setCholesterolParams(manageNoteParams);
                break;
            case "Medicine_Add":
                isReady = presenter.setMedicineParams(manageNoteParams);
                break;
            case "Ketone_Add":
                isReady = presenter.setKetoneParams(manageNoteParams);
                break;
            case "Spo_Add":
                isReady = presenter.setSpoParams(manageNoteParams);
                break;
        }

        return isReady;
    }

    /**
     * Reads the presenter's time, which setDate sets both at start and after each date pick.
     */
    private long getRegisterTime() {
        return presenter.getRegisterTime();
    }

    /**
     * These numbers index listTypes in clickDelete, from 0 for glucose to 8 for spo. An unmatched
     * type gives an empty string.
     */
    private String getListType() {
        String listType = "";
        switch (addType) {
            case "Blood_Pressure_Add":
                listType = String.valueOf(4);
                break;
            case "Weight_Add":
                listType = String.valueOf(6);
                break;
            case "Exercise_Add":
                listType = String.valueOf(2);
                break;
            case "Glc_Add":
                listType = String.valueOf(0);
                break;
            case "Food_Add":
                listType = String.valueOf(1);
                break;
            case "Cholesterol_Add":
                listType = String.valueOf(5);
                break;
            case "Medicine_Add":
                listType = String.valueOf(3);
                break;
            case "Ketone_Add":
                listType = String.valueOf(7);
                break;
            case "Spo_Add":
                listType = String.valueOf(8);
                break;
        }

        return listType;
    }

    private String getEmail() {
        return pref.getString("userEmail", "anonymous");
    }

    @OnClick(R.id.tv_glc_date)
    void clickDate() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.date_setting_view, null);
        final Dialog dialog = new Dialog(AddEventActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // Not cancelable, so only the exit icon or OK closes the picker.
        dialog.setCancelable(false);

        TextView tv_top = v.findViewById(R.id.tv_top);
        tv_top.setText(getResources().getString(R.string.note_date));

        final DatePicker datePicker = v.findViewById(R.id.datePicker);
        final Calendar calendar = Calendar.getInstance();
        // The latest selectable date is the moment the dialog opens.
        datePicker.setMaxDate(calendar.getTimeInMillis());

        ImageView iv_exit = v.findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final TimePicker timePicker = v.findViewById(R.id.timePicker);

        TextView tv_ok = v.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getHour and getMinute exist from API 23; older versions use getCurrentHour and
                // getCurrentMinute.
                if (Build.VERSION.SDK_INT >= 23) {
                    // Calendar.set leaves seconds and milliseconds as they were when the dialog
                    // opened, so the stored time keeps them.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
                } else {
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                }
                long timeInMillis = calendar.getTimeInMillis();
                setDate(timeInMillis, true);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * With isUpdate true the picked time is also stored as the presenter's update time; both paths
     * then set the register time and show it. Country "mx", in any case, gets a day-first format
     * with a two-digit year, and others get year-first. Both use a 12-hour clock with AM/PM.
     */
    private void setDate(long timeInMillis, boolean isUpdate) {
        if (isUpdate) {
            presenter.setUpdateRegisterTime(timeInMillis);
        }

        presenter.setRegisterTime(timeInMillis);
        Date date = new Date(timeInMillis);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd (E) hh:mm aa");
        if (presenter.getCountry().equalsIgnoreCase("mx")) {
            simpleDateFormat = new SimpleDateFormat("dd/MM/yy (E) hh:mm aa");
        }

        String time = simpleDateFormat.format(date);
        tv_glc_date.setText(time);
    }

    private void setTopView() {
        View v = findViewById(R.id.view_top);
        TextView tv_top = v.findViewById(R.id.tv_top);
        tv_top.setText(getTop());

        // The close icon finishes without saving and, unlike back, shows no loading dialog.
        ImageView iv_exit = v.findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
