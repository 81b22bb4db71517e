/*
 * Bridges an Android UI and a wrist band reached through the PWB_Client SDK. Public methods check
 * that a client exists and the band is connected, then issue an SDK command. Each SDK callback is
 * turned into a status code, plus a JSON string built with Gson when there is data, and posted to
 * a static Handler that the UI registers. The client, the handler and the connection callback are
 * shared as static state. On every CONNECTED event the callback pulls current totals, condition
 * and the stored sleep, step and heart-rate history. Band settings are written to the
 * "PHSMARTCARE" SharedPreferences only after the band reports status 0.
 */
package com.lorvevan.libsmartcare.libsmartbandcom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alronor.wearable.band.sdk.core.BandUUID;
import com.alronor.wearable.band.sdk.core.ConnectionState;
import com.alronor.wearable.band.sdk.core.PWB_ClientManager;
import com.alronor.wearable.band.sdk.core.UserProfile;
import com.alronor.wearable.band.sdk.core.interfaces.BandConnectStateCallback;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.PWB_Client;
import com.alronor.wearable.band.sdk.core.item.ConditionInfoItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseDisplaySettingItem;
import com.alronor.wearable.band.sdk.core.item.SleepSyncItem;
import com.alronor.wearable.band.sdk.core.item.UnitItem;
import com.alronor.wearable.band.sdk.core.item.UrbanInfoItem;
import com.alronor.wearable.band.sdk.core.item.UrbanInfoSyncItem;
import com.alronor.wearable.band.sdk.core.item.UrbanPPGInfoSyncItem;
import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;
import com.lorvevan.libsmartcare.com.SmartCareCom;
import com.lorvevan.libsmartcare.libsmartbandcom.data.BandConnectData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.ConditionData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.ExDisplayData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.HrmData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.HrmSyncData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.MainData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.SleepSyncData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.UnitData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.UrbanData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.UrbanSyncData;
import com.lorvevan.libsmartcare.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SmartBandCom implements SmartBandComManager {
    private static final String TAG = "SmartBandCom";
    /**
     * Shared by every instance and created only in initSmartBandCom. While it is null, most public
     * methods return without sending anything to the UI, not even a failure code.
     */
    public static PWB_Client mClient;
    /**
     * Receives every status message this class produces. If it is null, sendCommandToUI drops the
     * message silently.
     */
    public static Handler patronBandHandlerBLE;
    public SmartCareCom smartCareCom;
    /**
     * Set only through setContext. getRecentDataView passes it to connectBand, and setBandAddress
     * dereferences it, so setContext must run before either can be reached.
     */
    public Context context;
    /**
     * Used only by setUserInfo to push profile changes. It is separate from the profile given to
     * initSmartBandCom, so values set here are not written to preferences.
     */
    private UserProfile userProfile = new UserProfile();
    /**
     * Holds the total sleep time from the latest condition report. It is 0 until a report arrives,
     * and it seeds the ConditionData that getRecentDataView sends first.
     */
    private int totalSleepTime;

    public SmartBandCom(SmartCareCom smartCareCom) {
        this.smartCareCom = smartCareCom;
    }
    /**
     * Static, so one handler serves all instances. Register it before any command, or the early
     * replies are lost.
     */
    public static void setPatronBandHandlerBLE(Handler handler) {
        patronBandHandlerBLE = handler;
    }


    /**
     * Creates the SDK client for the BandUUID.PWB_250 band model and hooks up connection events.
     * It does not connect; connection happens later through connectBand.
     */
    public void initSmartBandCom(Context context, UserProfile userProfile) {
        PWB_ClientManager mManager;
        mManager = PWB_ClientManager.getInstance();
        mClient = mManager.create(context, userProfile, BandUUID.PWB_250);
        // From here on, every connection change from the SDK runs mBandConnectStateCallback, which
        // may in turn start a full data pull.
        mClient.registerBandConnectStateCallback(mBandConnectStateCallback);

        Log.e("userProfile : " + userProfile);

        // With a null profile the client is still created, but nothing is stored.
        if (userProfile != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("PHSMARTCARE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("bandUserAge", userProfile.getAge());
            editor.putInt("bandUserHeight", userProfile.getHeight());
            editor.putInt("bandUserWeight", userProfile.getWeight());
            editor.putInt("bandUserGender", userProfile.getGender());
            // commit() writes synchronously, so the four band user values can be read back as soon
            // as this returns.
            editor.commit();
        }
    }

    /**
     * On first use this builds a profile and creates the client without pulling any data. On later
     * calls the client already exists, so it refreshes data instead and ignores the four profile
     * arguments.
     */
    public void showInitData(Context context, int age, int height, int weight, int sex){
        Log.e("mClient : " + mClient);
        if (mClient != null) {
            getRecentDataView();
        } else {
            UserProfile userProfile = new UserProfile();
            userProfile.setAge(age);
            userProfile.setHeight(height);
            userProfile.setWeight(weight);
            userProfile.setGender(sex);

            initSmartBandCom(context, userProfile);
        }
    }

    /**
     * Parameters arrive as age, weight, height, sex, but are applied as age, height, weight,
     * gender. Unlike the other commands, this one has no null or connection check, so mClient must
     * already exist. The band's reply is discarded and no status reaches the UI.
     */
    public void setUserInfo(Integer age, Integer weight, Integer height, Integer sex) {
        userProfile.setAge(age);
        userProfile.setHeight(height);
        userProfile.setWeight(weight);
        userProfile.setGender(sex);

        mClient.getBandSettings().setUserProfileChanged(userProfile, new OnCompleteListener() {
            @Override
            public void onResult(int commandStatus, Object responseData) {
            }
        });
    }


    /**
     * Runs the full refresh. It first sends a main result with empty condition values, then
     * registers the live urban listener, then fires the three history sync requests. When the band
     * is not connected it attempts a connection instead. That only recurses back here once the
     * band is connected, so the two methods cannot loop.
     */
    public void getRecentDataView() {
        Log.e("isBandConnected : " + isConnect());
        // connectBand is given the field context, which is null unless setContext ran.
        if (!isConnect()) {
            connectBand(context);
            return;
        }
        // The condition values are zeros at this point. Only totalSleepTime carries over, from an
        // earlier condition report or 0.
        getUrbanData(new ConditionData(0, 0, 0, totalSleepTime));

        // Each call registers a fresh listener; the sync requests below are issued without waiting
        // for one another, so their replies (APP_STAT_PATRON_SYNC_SLEEP_RESULT, _SYNC_URBAN_RESULT,
        // _SYNC_HRM_RESULT) can reach the UI in any order.
        mClient.getUrbanMode().registerBandUrbanListener(new BandUrbanListener() {
            @Override
            public void urbanInfo(UrbanInfoItem urbanInfoItem) {
                if (urbanInfoItem != null) {
                    int step = urbanInfoItem.getStep();
                    int hrm = urbanInfoItem.getHrm();
                    float distance = urbanInfoItem.getDistance();
                    int calories = urbanInfoItem.getCalories();
                    // Live totals are sent alone under APP_STAT_PATRON_RESULT_URBAN. They differ
                    // from the RESULT_MAIN message, which wraps totals together with condition
                    // data.
                    UrbanData urbanData = new UrbanData(step, hrm, distance, calories);

                    String mainResultData = new Gson().toJson(urbanData);

                    Log.e("urbanData : " + mainResultData);

                    sendCommandToUI(APP_STAT_PATRON_RESULT_URBAN, mainResultData);
                }
            }

            @Override
            public void urbanPedoInfo(UrbanInfoItem urbanInfoItem) {
            }

            @Override
            public void urbanPPGInfo(int hrm, int unused) {
                // The value is sent as plain text rather than JSON: a reading of 72 becomes the
                // string "72 bpm".
                String hrmStr = hrm + " bpm";
                Log.e("hrmStr : " + hrmStr);
                sendCommandToUI(APP_STAT_PATRON_RESULT_HRM, hrmStr);
            }

            @Override
            public void urbanConditionInfo(ConditionInfoItem conditionInfoItem) {
                if (conditionInfoItem != null) {
                    int condition = conditionInfoItem.getCondition();
                    int sleep = conditionInfoItem.getSleep();
                    int recover = conditionInfoItem.getRecover();
                    // The field is written before ConditionData is built, so the next
                    // getRecentDataView starts from this sleep total.
                    totalSleepTime = conditionInfoItem.getTotalSleepTime();
                    ConditionData conditionData = new ConditionData(condition, sleep, recover, totalSleepTime);

                    // A condition report triggers a fresh getUrbanInfo, so the UI receives a
                    // combined APP_STAT_PATRON_RESULT_MAIN message with both urban totals and the
                    // new condition values.
                    getUrbanData(conditionData);
                }
            }

            @Override
            public void urbanBatteryInfo(int battery) {
            }
        });

        // Requests the band's stored sleep records as a list of SleepSyncItem.
        mClient.getUrbanMode().getUrbanSleepSync(new OnCompleteListener() {
            @Override
            public void onResult(int commandStatus, Object responseData) {
                Log.e("sleepSyncItems : " + commandStatus);
                // Status 0 is treated as success. Any other status sends nothing, so the UI gets
                // no failure message for a failed sync.
                if (commandStatus == 0) {
                    List<SleepSyncItem> sleepSyncItems = (List<SleepSyncItem>) responseData;

                    List<SleepSyncData> mainResultData = new ArrayList<>();

                    for (SleepSyncItem item : sleepSyncItems) {
                        long sleepTime = item.getSleepTime();
                        long startSleepTime = item.getStartSleepTime();
                        float endSleepTime = item.getEndSleepTime();
                        long currentSleepTime = item.getCurrentSleepTime();
                        int totalTime = item.getTotalTime();
                        int totalDeep = item.getTotalDeep();
                        int totalLight = item.getTotalLight();
                        int hourDeep = item.getHourDeep();
                        int hourLight = item.getHourLight();
                        mainResultData.add(new SleepSyncData(sleepTime, startSleepTime, endSleepTime, currentSleepTime, totalTime, totalDeep, totalLight, hourDeep, hourLight));
                    }

                    // An empty record list still produces a message, whose JSON payload is "[]".
                    String result = new Gson().toJson(mainResultData);
                    Log.e("mainResultData : " + result);
                    sendCommandToUI(APP_STAT_PATRON_SYNC_SLEEP_RESULT, result);
                }
            }
        });

        // Requests stored step, distance and calorie records. Each record keeps its presentTimeMs
        // timestamp so the UI can place it in time.
        mClient.getUrbanMode().getUrbanInfoSync(new OnCompleteListener() {
            @Override
            public void onResult(int commandStatus, Object responseData) {
                Log.e("result : " + commandStatus);
                if (commandStatus == 0) {
                    List<UrbanInfoSyncItem> result = (List<UrbanInfoSyncItem>) responseData;

                    List<UrbanSyncData> mainResultData = new ArrayList<>();
                    for (UrbanInfoSyncItem item : result) {
                        int step = item.getStep();
                        float distance = item.getDistance();
                        int calories = item.getCalories();
                        int time = item.getTime();
                        long presentTimeMs = item.getPresentTimeMs();

                        mainResultData.add(new UrbanSyncData(step, distance, calories, time, presentTimeMs));
                    }

                    String result2 = new Gson().toJson(mainResultData);
                    Log.e("mainResultData : " + result2);
                    sendCommandToUI(APP_STAT_PATRON_SYNC_URBAN_RESULT, result2);
                }

            }
        });

        // Requests the stored periodic heart-rate samples, each with an hour, minute and
        // timestamp.
        mClient.getUrbanMode().getUrbanPPGInfoSync(new OnCompleteListener() {
            @Override
            public void onResult(int commandStatus, Object responseData) {
                Log.e("result : " + commandStatus);
                if (commandStatus == 0) {
                    List<UrbanPPGInfoSyncItem> result = (List<UrbanPPGInfoSyncItem>) responseData;

                    List<HrmSyncData> mainResultData = new ArrayList<>();

                    for (UrbanPPGInfoSyncItem item : result) {
                        int hour = item.getHour();
                        int minute = item.getMinute();
                        int hrmValue = item.getHrm();
                        long presentTimeMs = item.getPresentTimeMs();

                        // HrmSyncData takes the heart-rate value first, then hour and minute. This
                        // differs from the order in which they are read above.
                        mainResultData.add(new HrmSyncData(hrmValue, hour, minute, presentTimeMs));
                    }

                    String result2 = new Gson().toJson(mainResultData);
                    Log.e("result : " + result2);
                    sendCommandToUI(APP_STAT_PATRON_SYNC_HRM_RESULT, result2);
                }

            }
        });
    }

    /**
     * Fetches current totals once and pairs them with the given condition. It is called with zeros
     * from getRecentDataView, and with real values from each condition report.
     */
    private void getUrbanData(ConditionData conditionData) {
        mClient.getUrbanMode().getUrbanInfo(new OnCompleteListener() {
            @Override
            public void onResult(int commandStatus, Object responseData) {
                Log.e("result : " + commandStatus);
                if (commandStatus == 0) {
                    UrbanInfoItem initData = (UrbanInfoItem) responseData;

                    int step = initData.getStep();
                    int hrm = initData.getHrm();
                    float distance = initData.getDistance();
                    int calories = initData.getCalories();
                    Log.e("urbanInfoItem : " + step + "/" + hrm + "/" + distance + "/" + calories);
                    UrbanData urbanData = new UrbanData(step, hrm, distance, calories);

                    // The result is one JSON object holding both parts, posted under
                    // APP_STAT_PATRON_RESULT_MAIN.
                    MainData mainResultData = new MainData(urbanData, conditionData);

                    String result = new Gson().toJson(mainResultData);
                    sendCommandToUI(APP_STAT_PATRON_RESULT_MAIN, result);
                }

            }
        });
    }

    private void sendHrmResult() {
        List<HrmSyncData> mainResultData = new ArrayList<>();

        HrmSyncData hrmSyncData0 = new HrmSyncData(77, 22, 00, 1575291607435L);
        HrmSyncData hrmSyncData1 = new HrmSyncData(57, 23, 00, 1575295207435L);
        HrmSyncData hrmSyncData2 = new HrmSyncData(67, 00, 00, 1575298807435L);

        mainResultData.add(hrmSyncData0);
        mainResultData.add(hrmSyncData1);
        mainResultData.add(hrmSyncData2);

        String result = new Gson().toJson(mainResultData);
        sendCommandToUI(APP_STAT_PATRON_SYNC_HRM_RESULT, result);
    }

    /**
     * Status-only messages carry an empty string as obj, never null.
     */
    private void sendCommandToUI(int commandStatus) {
        sendCommandToUI(commandStatus, "");
    }

    // Posts a status code (arg1) with an optional JSON payload (obj) to the registered UI handler
    private void sendCommandToUI(int commandStatus, String json) {
        int ProcStatNo = commandStatus;
        Log.e("SmartBandComa_ProcStatNo : " + ProcStatNo);
        if (null != patronBandHandlerBLE) {
            // A new Message per call, with arg1 holding the code. No what field is set, so the UI
            // handler must dispatch on arg1.
            Message msg = new Message();
            msg.arg1 = ProcStatNo;
            msg.obj = json;
            patronBandHandlerBLE.sendMessage(msg);
        }
    }

    /**
     * Maps SDK connection states to UI status codes. States other than the three handled fall to
     * default and are only logged, as an empty state string.
     */
    private BandConnectStateCallback mBandConnectStateCallback = new BandConnectStateCallback() {
        @Override
        public void onBandConnectState(int resultCode, ConnectionState state) {
            String stateString = "";
            switch (state) {
                case CONNECTED:
                    // The data pull runs before APP_STAT_PATRON_SERVICE_CONNECTED is posted, so the
                    // UI may receive data messages ahead of the connected status.
                    getRecentDataView();
                    stateString = "CONNECTED";
                    sendCommandToUI(APP_STAT_PATRON_SERVICE_CONNECTED);
                    break;
                case CONNECTING:
                    stateString = "CONNECTING";
                    sendCommandToUI(APP_STAT_PATRON_SERVICE_CONNECTING);
                    break;
                case DISCONNECTED:
                    stateString = "DISCONNECTED";
                    // Resets the shared device type to 0 on disconnect. connectBand sets it to 160
                    // when it starts a scan.
                    LibSmartCareCom.nDevType = 0;
                    sendCommandToUI(APP_STAT_PATRON_SERVICE_DISCONNECTED);
                    break;
                default:
                    break;
            }
            Log.e("state : " + stateString);
        }
    };

    /**
     * Returns false, rather than throwing, when no client has been created yet.
     */
    public boolean isConnect() {
        return (mClient != null) ? mClient.isBandConnected() : false;
    }

    /**
     * Sends APP_STAT_PATRON_HRM_MEASURE_START before starting; a nonzero result sends
     * APP_STAT_PATRON_HRM_MEASURE_FAIL, and only PPG state 0 forwards a heart-rate value as
     * APP_STAT_PATRON_HRM_RESULT.
     */
    public void startMeasureHrm() {
        // With no client, nothing is sent, not even APP_STAT_PATRON_DISCONNECTED_FAIL.
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                sendCommandToUI(APP_STAT_PATRON_HRM_MEASURE_START);
                mClient.getMeasureMode().ppgMeasure(new BandUrbanMeasureListener() {
                    @Override
                    public void onPPGResult(int result, int integer, int integer1,
                                            int integer2) {
                        // Only result 0 with state 0 reaches the UI, carrying integer1 as the
                        // rate. Result 0 with any other state sends nothing at all.
                        if ((result == 0)) {
                            switch (integer) {
                                case 0:
                                    String mainResultData = new Gson().toJson(new HrmData(integer1));
                                    sendCommandToUI(APP_STAT_PATRON_HRM_RESULT, mainResultData);
                                    break;
                                case 1:
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            sendCommandToUI(APP_STAT_PATRON_HRM_MEASURE_FAIL);
                        }
                    }

                    @Override
                    public void onBPResult(int result, int state, int systolic, int diastolic) {
                    }

                    @Override
                    public void onAlitudeResult(int result, int altitude) {

                    }
                });
            }
        }
    }


    /**
     * Returns whether the band is connected. When it is not, it also shows the err_band_connect
     * toast, leaving the caller to decide whether to continue.
     */
    public boolean openAlronorSetting(Context context) {
        boolean isConnect = isConnect();
        if (!isConnect) {
            Toast.makeText(context, context.getResources().getString(R.string.err_band_connect), Toast.LENGTH_SHORT).show();
        }
        return isConnect;
    }

    /**
     * Chooses among three paths. If already connected, it refreshes data. If a saved address
     * exists, it connects to it, and the connection callback later triggers the refresh. If no
     * address is saved, it sets nDevType to 160 and hands over to SmartCareCom to scan and show
     * the device list.
     */
    public void connectBand(Context context) {
        Log.e("isConnect : " + isConnect());
        if (mClient != null) {
            if (isConnect()) {
                getRecentDataView();
            } else {
                Log.e("getBandAddress : " + getBandAddress(context));
                // The address is reread from preferences on each of its three uses. An empty
                // string, the default when none is saved, sends control to the scan branch.
                if (!TextUtils.isEmpty(getBandAddress(context))) {
                    mClient.bandConnect(getBandAddress(context));
                } else {
                    LibSmartCareCom.nDevType = 160;

                    smartCareCom.scanLeDevice();
                    smartCareCom.showBleListView();
                }
            }
        }
    }

    /**
     * isChanged has effect only while connected. Calling this when already disconnected leaves the
     * saved address in place.
     */
    public void disConnectBand(boolean isChanged) {
        Log.e("isConnect : " + isConnect() + " | isDelete : " + isChanged);
        if (mClient != null) {
            if (isConnect()) {
                mClient.bandDisconnect();
                if (isChanged) {
                    // Clearing the address makes the next connectBand scan for a device instead of
                    // reconnecting to this one.
                    setBandAddress("");
                }
            }
        }
    }

    /**
     * The editor is not written here; only the band's result code is reported
     * (APP_STAT_PATRON_SETTING_UNIT_SUCCESS or APP_STAT_PATRON_SETTING_UNIT_FAIL).
     */
    public void setBandUnit(UnitData unitData, SharedPreferences.Editor editor) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                UnitItem ui = getUnitItem(unitData);
                mClient.getBandSettings().setBandUnitSetting(ui, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = (commandStatus == 0 ? APP_STAT_PATRON_SETTING_UNIT_SUCCESS : APP_STAT_PATRON_SETTING_UNIT_FAIL);
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * A null unitData returns a UnitItem that this method leaves unset. isCm picks both altitude
     * and distance units, while isKmH picks speed on its own. For example, isCm=false with
     * isKmH=true gives feet, miles and km/h.
     */
    private UnitItem getUnitItem(UnitData unitData) {
        UnitItem ui = new UnitItem();
        if (unitData != null) {
            unitData.isKg();
            boolean isCm = unitData.isCm();
            boolean isKmH = unitData.isKmH();

            // One flag drives two settings: true gives metres and kilometres, false gives feet and
            // miles.
            if (isCm) {
                ui.setAltitude(UnitItem.ALTITUDE.M);
                ui.setDistance(UnitItem.DISTANCE.KM);
            } else {
                ui.setAltitude(UnitItem.ALTITUDE.FEET);
                ui.setDistance(UnitItem.DISTANCE.MILE);
            }

            if (isKmH) {
                ui.setSpeed(UnitItem.SPEED.KMH);
            } else {
                ui.setSpeed(UnitItem.SPEED.MPH);
            }
        }
        return ui;
    }

    /**
     * The setting methods in this group share one rule: when not connected they send
     * APP_STAT_PATRON_DISCONNECTED_FAIL, and the preference is committed only after the band
     * reports success (0).
     */
    public void setWristMode(boolean isTilt, SharedPreferences.Editor editor) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getBandSettings().setTiltSetting(isTilt, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = 0;
                        if (commandStatus == 0) {
                            sendData = APP_STAT_PATRON_SETTING_WRIST_MODE_SUCCESS;
                            // The editor is written inside the callback, after this method has
                            // returned, so the caller's editor must stay usable until the band
                            // replies.
                            editor.putBoolean("isWristOn", isTilt);
                            editor.commit();
                        } else {
                            sendData = APP_STAT_PATRON_SETTING_WRIST_MODE_FAIL;
                        }
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Stores the requested orientation under "isHorizontalDisplay" once the band accepts it,
     * following the shared setting rule.
     */
    public void setScreenMode(boolean isH, SharedPreferences.Editor editor) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getBandSettings().setBandDisplayOrientation(isH, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = 0;
                        if (commandStatus == 0) {
                            sendData = APP_STAT_PATRON_SETTING_SCREEN_MODE_SUCCESS;
                            editor.putBoolean("isHorizontalDisplay", isH);
                            editor.commit();
                        } else {
                            sendData = APP_STAT_PATRON_SETTING_SCREEN_MODE_FAIL;
                        }
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Passes timeType to the band unchanged. Only the stored preference is turned into a boolean.
     */
    public void setTimeMode(int timeType, SharedPreferences.Editor editor) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getBandSettings().setTimeFormatSetting(timeType, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = 0;
                        if (commandStatus == 0) {
                            sendData = APP_STAT_PATRON_SETTING_TIME_MODE_SUCCESS;
                            // A timeType of 1 stores isTime12=false. Any other value, for example
                            // 0 or 2, stores true.
                            boolean is12Time = (timeType != 1) ? true : false;
                            editor.putBoolean("isTime12", is12Time);
                            editor.commit();
                        } else {
                            sendData = APP_STAT_PATRON_SETTING_TIME_MODE_FAIL;
                        }
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Switches the heart-rate warning on or off with the rate argument fixed at 140.
     * setHrmNotifyRange sends a caller-chosen rate instead, always with the flag true.
     */
    public void setHrmAlarmMode(boolean isHrm, SharedPreferences.Editor editor) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getBandSettings().setWarningHeartRate(140, isHrm, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = 0;
                        if (commandStatus == 0) {
                            sendData = APP_STAT_PATRON_SETTING_ALARM_HRM_SUCCESS;
                            editor.putBoolean("isHrmOn", isHrm);
                            editor.commit();
                        } else {
                            sendData = APP_STAT_PATRON_SETTING_ALARM_HRM_FAIL;
                        }
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Stores "isVibrationOn" after the band accepts the disconnect-vibration flag.
     */
    public void setDisconnectionAlarmMode(boolean isVibration, SharedPreferences.Editor editor) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getBandSettings().setBandDisconnectVibration(isVibration, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = 0;
                        if (commandStatus == 0) {
                            sendData = APP_STAT_PATRON_SETTING_ALARM_DISCONNECTION_SUCCESS;
                            editor.putBoolean("isVibrationOn", isVibration);
                            editor.commit();
                        } else {
                            sendData = APP_STAT_PATRON_SETTING_ALARM_DISCONNECTION_FAIL;
                        }
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * periodTime goes to the band as is. On success the same number is stored as "hrmCycleTime",
     * so the preference mirrors what the band accepted.
     */
    public void setHrmPeriod(int periodTime, SharedPreferences.Editor editor) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getBandSettings().setUrbanPPGInterval(periodTime, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = 0;
                        if (commandStatus == 0) {
                            sendData = APP_STAT_PATRON_SETTING_HRM_PERIOD_SUCCESS;
                            editor.putInt("hrmCycleTime", periodTime);
                            editor.commit();
                        } else {
                            sendData = APP_STAT_PATRON_SETTING_HRM_PERIOD_FAIL;
                        }
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Sends the exercise heart-rate flag and, on success, stores it as "isExAll".
     */
    public void setExerciseHrmPeriod(boolean isExercise, SharedPreferences.Editor editor) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getBandSettings().setExercisePPGInterval(isExercise, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = 0;
                        if (commandStatus == 0) {
                            sendData = APP_STAT_PATRON_SETTING_EX_HRM_PERIOD_SUCCESS;
                            editor.putBoolean("isExAll", isExercise);
                            editor.commit();
                        } else {
                            sendData = APP_STAT_PATRON_SETTING_EX_HRM_PERIOD_FAIL;
                        }
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Passes callerInfo bytes straight to the SDK without reading them. Only the SDK result code,
     * success or failure, comes back to the UI.
     */
    public void notifyCallRinging(byte[] callerInfo) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getNotification().callRinging(callerInfo, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = (commandStatus == 0 ? APP_STAT_PATRON_NOTIFY_CALL_RINGING_SUCCESS : APP_STAT_PATRON_NOTIFY_CALL_RINGING_FAIL);
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Tells the band the call ended. Apart from its codes, this follows the same pattern as
     * notifyCallRinging.
     */
    public void notifyCallOffHook() {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getNotification().callOffhook(new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = (commandStatus == 0 ? APP_STAT_PATRON_NOTIFY_CALL_OFFHOOK_SUCCESS : APP_STAT_PATRON_NOTIFY_CALL_OFFHOOK_FAIL);
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Forwards the SMS bytes unchanged and reports the SDK result code.
     */
    public void notifySMS(byte[] smsInfo) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getNotification().setSmsNotification(smsInfo, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = (commandStatus == 0 ? APP_STAT_PATRON_NOTIFY_SMS_SUCCESS : APP_STAT_PATRON_NOTIFY_SMS_FAIL);
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Only the local preference is stored and APP_STAT_PATRON_SETTING_NOTIFY_APP_SUCCESS sent; the
     * band is not contacted and appInfoList is not read.
     */
    public void setAppNotiMode(boolean isApp, List<AppInfo> appInfoList, SharedPreferences.Editor editor) {
        // A disconnected band still blocks the preference write here, even though the band itself
        // is not involved.
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                editor.putBoolean("appNotification", isApp);
                editor.commit();

                sendCommandToUI(APP_STAT_PATRON_SETTING_NOTIFY_APP_SUCCESS);
            }
        }
    }

    /**
     * Sends a generic app notification with no payload.
     */
    public void notifyApp() {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getNotification().appNoti(new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = (commandStatus == 0 ? APP_STAT_PATRON_NOTIFY_APP_SUCCESS : APP_STAT_PATRON_NOTIFY_APP_FAIL);
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Only the local "callNotification" preference is written. Success is reported straight away,
     * since no band command is sent.
     */
    public void setCallNotiMode(boolean isCall, SharedPreferences.Editor editor) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                editor.putBoolean("callNotification", isCall);
                editor.commit();

                sendCommandToUI(APP_STAT_PATRON_SETTING_NOTIFY_CALL_SUCCESS);
            }
        }
    }

    /**
     * Only the local "smsNotification" preference is written, and success is reported straight
     * away.
     */
    public void setSmsNotiMode(boolean isSms, SharedPreferences.Editor editor) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                editor.putBoolean("smsNotification", isSms);
                editor.commit();

                sendCommandToUI(APP_STAT_PATRON_SETTING_NOTIFY_SMS_SUCCESS);
            }
        }
    }

    /**
     * Always enables the warning, with the given rate. To turn the warning off, use
     * setHrmAlarmMode.
     */
    public void setHrmNotifyRange(int hrmValue) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getBandSettings().setWarningHeartRate(hrmValue, true, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = (commandStatus == 0 ? APP_STAT_PATRON_SETTING_HRM_NOTIFY_RANGE_SUCCESS : APP_STAT_PATRON_SETTING_HRM_NOTIFY_RANGE_FAIL);
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Passes the four values through without range checks. Whether values such as 25 or 61 are
     * rejected is left to the band's result code.
     */
    public void setSleepTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getBandSettings().setSleepTimeSetting(startHour, startMinute, endHour, endMinute, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = (commandStatus == 0 ? APP_STAT_PATRON_SETTING_SLEEP_RANGE_SUCCESS : APP_STAT_PATRON_SETTING_SLEEP_RANGE_FAIL);
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * The step goal goes through the urban mode interface rather than band settings. Only a result
     * code is reported.
     */
    public void setStepGoal(int pedometerStep) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                mClient.getUrbanMode().setUrbanGoalStep(pedometerStep, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = (commandStatus == 0 ? APP_STAT_PATRON_SETTING_STEP_GOAL_SUCCESS : APP_STAT_PATRON_SETTING_STEP_GOAL_FAIL);
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * exData must not be null, since it is dereferenced directly. The editor is never written, so
     * this setting is not saved locally.
     */
    public void setExerciseDisplayMode(ExDisplayData exData, SharedPreferences.Editor editor) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                ExerciseDisplaySettingItem exItem = new ExerciseDisplaySettingItem();
                exItem.setHrm(exData.isHrm());
                exItem.setAltitude(exData.isAltitude());
                exItem.setDistance(exData.isDistance());
                exItem.setCalorie(exData.isCalories());
                exItem.setSpeed(exData.isSpeed());

                mClient.getBandSettings().setExerciseDisplaySetting(exItem, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = (commandStatus == 0 ? APP_STAT_PATRON_SETTING_EX_DISPLAY_SUCCESS : APP_STAT_PATRON_SETTING_EX_DISPLAY_FAIL);
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Provides the context used by getRecentDataView and setBandAddress.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setBandAddress(String address) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PHSMARTCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The "" + address concatenation turns a null into the text "null". TextUtils.isEmpty
        // treats that as non-empty, so connectBand would try that value as an address.
        editor.putString("bandAddress", "" + address);
        editor.commit();
        Log.w("address : " + address);
    }

    /**
     * Uses the given context rather than the field, so it works before setContext. It returns ""
     * when no address has been saved.
     */
    public String getBandAddress(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PHSMARTCARE", Context.MODE_PRIVATE);
        String address = sharedPreferences.getString("bandAddress", "");
        Log.w("address : " + address);
        return address;
    }

    /**
     * Unlike a direct getRecentDataView, a disconnected band here reports
     * APP_STAT_PATRON_DISCONNECTED_FAIL instead of attempting a connection.
     */
    public void syncBand() {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                getRecentDataView();
            }
        }
    }

    public void setSleepAlarm(int index, boolean onOff) {
        if (mClient != null) {
            if (!isConnect()) {
                sendCommandToUI(APP_STAT_PATRON_DISCONNECTED_FAIL);
            } else {
                // The SDK call takes onOff first and index second, the reverse of this method's
                // parameters.
                mClient.getBandSettings().setSleepAlarmSetting(onOff, index, new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        int sendData = (commandStatus == 0 ? APP_STAT_PATRON_SETTING_SLEEP_ALARM_SUCCESS : APP_STAT_PATRON_SETTING_SLEEP_ALARM_FAIL);
                        sendCommandToUI(sendData);
                    }
                });
            }
        }
    }

    /**
     * Reports the current connection state to the UI as JSON under APP_STAT_PATRON_CHECK_CONNECT rather than returning it.
     */
    public void isConnected() {
        // The state is read once for the JSON payload and again for the log, so both normally
        // match unless the connection changes in between.
        boolean isConnect = isConnect();
        BandConnectData bandConnectData = new BandConnectData(isConnect);

        String jsonString = new Gson().toJson(bandConnectData);

        Log.e("isConnected : " + isConnect() + " | mainResultData : " + jsonString);
        sendCommandToUI(APP_STAT_PATRON_CHECK_CONNECT, jsonString);
    }
}
