/*
 * Shows product information: the phone's OS version and model, the app version, and the connected
 * meter's model, serial number and product id. The meter values come from static fields of
 * PHCommon, LibComSmart, LibComOnParser and LibCommon. PHCommon.nMeterKind (105 or 112) chooses
 * which library supplies each value, and any other kind yields empty text. onCreate binds the
 * views and then fills them, deriving the serial once and reusing it to decide whether the meter
 * block is shown. A yes/no prompt swaps the meter block for the demo block, and both back paths
 * return to SettingMainActivity.
 */
package com.lorvevan.elvasense.settings;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.BaseActivity;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.settings.settingMain.SettingMainActivity;
import com.lorvevan.libmicrocom.LibComOnParser;
import com.lorvevan.libmicrocom.LibCommon;
import com.lorvevan.libsmartcom.LibComSmart;

public class Setting_ProductInfo extends BaseActivity {
    /**
     * Meter information block. It is shown only when a meter is inserted and a serial is known,
     * and hidden again when the demo is accepted.
     */
    @BindView(R.id.InfoLinearLayout)				LinearLayout	igConectionLayout;
    @BindView(R.id.linearLayout_Demo)               LinearLayout    linearLayout_Demo;
    @BindView(R.id.linearLayout_SPO2)               LinearLayout    linearLayout_SPO2;
    @BindView(R.id.linearLayout_GmateConnect)       LinearLayout    linearLayout_GmateConnect;
    @BindView(R.id.linearLayout_BP2941)             LinearLayout    linearLayout_BP2941;

    @BindView(R.id.textView_ActSettingProductInfo_OSVer)   TextView   textView_ActSettingProductInfo_OSVer;
    @BindView(R.id.textView_ActSettingProductInfo_DevModel)   TextView   textView_ActSettingProductInfo_DevModel;


    @BindView(R.id.textView2) 						TextView appVersion;
    @BindView(R.id.textView5) 						TextView modelText;
    @BindView(R.id.textView7) 						TextView serialNumberText;
    @BindView(R.id.textView9) 						TextView productIDText;

    private static final int    REQUEST_SELECT_DEVICE = 1;
    private static BluetoothAdapter mBtAdapter = null;

    int nEasterEggCnt = 0;

    /**
     * On API 23 and later, requests coarse location when it is not granted and leaves the demo
     * prompt to onRequestPermissionsResult. When the permission is already granted, or on older
     * releases, it shows the prompt directly.
     */
    private void checkBLEAuth(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1000;

            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                }
            } else {
                popBleDevSelect();
            }
        } else {
            popBleDevSelect();
        }
    }

    /**
     * A result whose first entry is granted shows the demo prompt. An empty result or a denial
     * leaves the screen unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            popBleDevSelect();
        }
    }

    private static final String  TAG = "Setting";
    private static final int REQUEST_ENABLE_BT = 2;


    /********************
     * LifeCycle
     ********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting__product_info);

        // ButterKnife.bind finds Setting_ProductInfo_ViewBinding by its name and fills the
        // @BindView fields. It must run before any view is used, because those fields are null
        // until then.
        ButterKnife.bind(this);

        setPhoneView();

        getSharedPreferences("ELVASENSE",0);

        String sModel			= getModel();
        String sSerialNumber 	= getSerialNumber();
        String sProductID 		= getProductId();

        setModelView(sModel);
        setSerialNumberView(sSerialNumber);
        setProductIdView(sProductID);
        // Receives the serial already derived rather than reading it again, so the block's
        // visibility agrees with the serial text shown.
        setMeterInfoView(sSerialNumber);
    }


    /********************
     * Etc
     ********************/
    private void setPhoneView() {
        textView_ActSettingProductInfo_OSVer.setText(Build.VERSION.RELEASE);
        textView_ActSettingProductInfo_DevModel.setText(Build.MODEL);

        setAppVersionView();
    }

    @OnClick(R.id.button_Toolbar_Back)
    void clickBack() {
        onBackPressed();
    }

    private void setModelView(String sModel) {
        modelText.setText(sModel);
    }

    /**
     * Returns the model string only when the kind in PHCommon matches the matching library's
     * nMeterUse. For example, nMeterKind 112 with LibComOnParser.nMeterUse 105 gives "".
     */
    private String getModel() {
        if (PHCommon.nMeterKind == 105) {	// Gmate Smart
            if (LibComSmart.nMeterUse == 105) {
                return getResources().getString(R.string.DevNameGmateSmart);
            }
        }
        else if (PHCommon.nMeterKind == 112)		{// Gmate On
            if (LibComOnParser.nMeterUse == 112) {
                return getResources().getString(R.string.DevNameGmateOn);
            }
        }

        return "";
    }

    private void setMeterInfoView(String sSerialNumber) {
        // The block needs both conditions. A kind other than 105 or 112 reports not inserted, and
        // an empty serial hides the block even when a meter is inserted.
        if 	( checkInsertMeter() == true && sSerialNumber.length() > 0 ) {
            igConectionLayout.setVisibility(View.VISIBLE);
        } else {
            igConectionLayout.setVisibility(View.GONE);
        }

        // Reset on each call so the demo block appears only after the prompt is confirmed.
        linearLayout_Demo.setVisibility(View.GONE);

    }

    /**
     * The insert status is kept in PHCommon for kind 105 but in LibCommon for kind 112.
     */
    private boolean checkInsertMeter() {
        if (PHCommon.nMeterKind == 105)
            return PHCommon.igInsertStatus;
        else if (PHCommon.nMeterKind == 112)
            return LibCommon.igInsertStatus;
        else
            return false;
    }

    private void setProductIdView(String sProductID) {
        productIDText.setText(sProductID);
    }

    /**
     * Type 200 joins firmware, PCB and unit with dots, so "101", "002" and "1" give "101.002.1".
     * Type 100 pads the firmware as "101.000.0", or yields "000.000.0" when the firmware is empty.
     * Other types or kinds give "". Unlike getModel, nMeterUse is not consulted here.
     */
    private String getProductId() {
        String sVersion = "000.000.0";
        if (PHCommon.nMeterKind == 105) {
            if(LibComSmart.nMeterType == 200) {
                return LibComSmart.sFWVersion + "." + LibComSmart.sPCBVersion + "." + LibComSmart.sUnit ;
            } else if(LibComSmart.nMeterType == 100) {
                if(LibComSmart.sFWVersion.length() == 0)
                    return sVersion;
                else
                    return LibComSmart.sFWVersion + ".000.0";
            }
        }
        else if (PHCommon.nMeterKind == 112) {
            if(LibComOnParser.nMeterType == 200) {
                return LibComOnParser.sFWVersion + "." + LibComOnParser.sPCBVersion + "." + LibComOnParser.sUnit ;
            } else if(LibComOnParser.nMeterType == 100) {
                if(LibComOnParser.sFWVersion.length() == 0)
                    return sVersion;
                else
                    return LibComOnParser.sFWVersion + ".000.0";
            }
        }

        return "";
    }

    /**
     * Kind 105 returns LibComSmart.sSerialNo for types 200 and 100 without checking nMeterUse.
     * Kind 112 also requires LibComOnParser.nMeterUse to be 112. Any other combination returns "".
     */
    private String getSerialNumber() {
        if( PHCommon.nMeterKind == 105 ) {
            if(LibComSmart.nMeterType == 200) {
                return LibComSmart.sSerialNo;
            } else if(LibComSmart.nMeterType == 100) {
                return LibComSmart.sSerialNo;
            }
        }
        else if (PHCommon.nMeterKind == 112)		{
            if (LibComOnParser.nMeterUse == 112) {
                if ( LibComOnParser.nMeterType == 200 ) {
                    String sSerialNo = LibComOnParser.sSerialNo;
                    int serialInteger = PHLib.convertToInt(sSerialNo);
                    // serials in this range are shown with the prefix "110"
                    if (serialInteger >= 1120044795 && serialInteger <= 1120046794) {
                        // Example: serial "1120045000" lies in the range, so its first three
                        // characters are replaced by "110", giving "1100045000" with the length
                        // unchanged.
                        sSerialNo = "110" + sSerialNo.substring(3, sSerialNo.length());
                    }
                    return sSerialNo;
                }
                else if ( LibComOnParser.nMeterType == 100 ) {
                    return LibComOnParser.sSerialNo;
                }
            }
        }

        return "";
    }

    private void setSerialNumberView(String sSerialNumber) {
        serialNumberText.setText(sSerialNumber);
    }

    /**
     * If the package lookup throws, the version text stays empty and the screen still opens.
     */
    private void setAppVersionView() {
        String sVersion = "";
        try {
            sVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        appVersion.setText(sVersion);
    }


    /**
     * Toolbar home and the hardware back key in onKeyDown both bring the existing
     * SettingMainActivity forward, clear the activities above it and use the same slide animation.
     * The toolbar button bound to clickBack goes through onBackPressed instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                Intent returnIntent = new Intent(this, SettingMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(returnIntent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                return true;
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch( keyCode ) {
            case KeyEvent.KEYCODE_BACK:
                Intent returnIntent = new Intent(this, SettingMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(returnIntent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                return true;
        }

        return false;
    }

    /**
     * Only the positive button acts: it hides the meter block and reveals the demo block. Any
     * other choice leaves the screen as it was.
     */
    private void popBleDevSelect() {
        PHLib.showYesNoDialog("Lorvevan demo operation will show. Do you want to proceed?", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 1. YES
                if( which == dialog.BUTTON_POSITIVE ) {
                    igConectionLayout.setVisibility(View.GONE);
                    linearLayout_Demo.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Brings MainActivity forward, clears the activities above it and uses the same slide
     * animation as the back paths.
     */
    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


}
