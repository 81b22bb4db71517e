/*
 * Presenter for the glucose result screen. It saves a new reading to the local SQLite "glucose"
 * table and, unless the user is "anonymous", sends it to the server, then writes the returned
 * server sequence and a sync flag back onto the local row. Later edits update the local row and,
 * once a server sequence is known, resend the change and set syncyn to "Y" or "N" depending on the
 * outcome. It also checks a reading against per-user limits in "mhs" to send an email and a
 * call-center notice, lowers supply counts and reads reference ranges, user name and SMS info.
 * Most methods use smartDBHelper and userId, so the setters must run first; the registerTime and
 * serverSeq fields carry state from addEventResult to a later updateEvent.
 */
package com.lorvevan.elvasense.main.result;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.SupplyInfo;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddResponseResult;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.ManageNoteParams;
import com.lorvevan.elvasense.main.detail.data.ReferenceData;
import com.lorvevan.elvasense.main.result.data.MhsEmailParams;
import com.lorvevan.elvasense.main.result.data.MhsEmailResponseData;
import com.lorvevan.elvasense.main.result.data.ResultGlcData;
import com.lorvevan.elvasense.main.result.data.ResultRepository;
import com.lorvevan.elvasense.main.result.data.SupplyParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class ResultPresenterImp implements ResultContract.Presenter {
    private ResultContract.ActivityView activityView;
    private SmartDBHelper smartDBHelper;
    private ResultRepository repository;
    private String userId;
    /**
     * Set by addEventResult and used by updateGlc as the measure_dt key, so an edit targets the
     * last reading added through this presenter.
     */
    private long registerTime;
    /**
     * Filled in by updateServerSeqSyncYN when the add response arrives. It stays 0 until then, and
     * while it is 0 or below, updateEvent skips the server update.
     */
    private int serverSeq;


    /**
     * Fails fast on a null repository, because every server call goes through it.
     */
    public ResultPresenterImp(ResultRepository repository) {
        Asserts.checkNotNull(repository, "Repository Is Null");
        this.repository = repository;
    }

    @Override
    public void setActivityView(ResultContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, "ActivityView Is Null");
        this.activityView = activityView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, "SmartDBHelper is null");
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, StringUtils.USER_ID_NULL);
        this.userId = userId;
    }

    @Override
    public String getCountry() {
        return DBAccess.getCountry(smartDBHelper, userId);
    }

    @Override
    public void addEventResult(ManageNoteParams manageNoteParams) {
        insertToGlc(manageNoteParams);
        registerTime = manageNoteParams.getRegisterTime();

        // Readings for "anonymous" are only stored locally and never sent.
        if(!manageNoteParams.getEmail().equals("anonymous")) {
            AddGlucoseParams addGlucoseParams = getAddGlucoseParams(manageNoteParams);

            repository.addGlucose(addGlucoseParams, manageNoteParams.getToken(), new AddEventRepository.LoadAddGlucoseCallBack() {
                @Override
                public void onInvalidAuthFail() {
                    activityView.showLoginView();
                }

                @Override
                public void onAddGlucoseCallBackData(AddGlucoseResponseData data) {
                    // A null response or an empty glucose list leaves the local row without a
                    // server sequence. A failure is ignored in the same way.
                    if (data == null) return;

                    if(data.getGlucose() != null) {
                        // Stores the server sequence on the row and marks it synced, which also
                        // lets a later updateEvent reach the server.
                        updateServerSeqSyncYN(manageNoteParams.getEmail(),  data.getGlucose(), "glucose", "Y");
                    }
                }

                @Override
                public void onFail(String errorMsg) {

                }
            });
        }
    }

    @Override
    public void updateEvent(ManageNoteParams manageNoteParams) {

        updateGlc(manageNoteParams);

        DialogView.dismissDialog();
        showEventSuccessView(((Context)activityView).getResources().getString(R.string.cm_save_success));

        if(!manageNoteParams.getEmail().equals("anonymous")) {
            // A seq of 0 or less means no server record is known for this reading, so nothing is
            // sent.
            if(serverSeq <= 0) return;

            Hashtable<String, Object> params = new Hashtable<>();

            params.put("userid", manageNoteParams.getEmail());
            // The payload carries the server sequence with local seq 0, unlike the add payload,
            // which sends the local seq with server seq 0.
            params.put("glucose", getUpdateGlcParams(manageNoteParams, serverSeq));

            repository.updateEvent(params, "glucose", manageNoteParams.getToken(), new ResultRepository.LoadUpdateEventCallBack() {
                @Override
                public void onInvalidAuthFail() {
                    // The row is marked unsynced before the login screen opens, so it can be told
                    // apart from synced rows.
                    updateGcSyncYN(manageNoteParams.getEmail(), manageNoteParams.getRegisterTime(), "N");
                    activityView.showLoginView();
                }

                @Override
                public void onUpdateEventCallBackData(UpdateDeleteResponseData data) {
                    if(data == null) return;

                    updateGcSyncYN(manageNoteParams.getEmail(), manageNoteParams.getRegisterTime(), "Y");
                }

                @Override
                public void onFail(String errorMsg) {
                    updateGcSyncYN(manageNoteParams.getEmail(), manageNoteParams.getRegisterTime(), "N");
                }
            });
        }
    }

    /**
     * Updates the sync flag and modify date on every row that matches the user and measure time.
     * The time is passed as a string because selection arguments are strings.
     */
    private void updateGcSyncYN(String userId, long measureDt, String updateSyncYN) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("syncyn", updateSyncYN);
        values.put("modifydate", PHCommon.getModifyDate());

        String where = "userid= ? AND measure_dt= ? ";
        db.update("glucose", values, where, new String[]{userId, String.valueOf(measureDt)});
        smartDBHelper.close();
    }

    /**
     * Builds a one-element list, the shape the update request expects under "glucose".
     */
    private List<GlucoseParam> getUpdateGlcParams(ManageNoteParams manageNoteParams, int seq) {
        GlucoseParam glucoseParam = new GlucoseParam(seq, 0
                , convertGlucoseEventCode(manageNoteParams.getEvent())
                , manageNoteParams.getRegisterTimeStr(), manageNoteParams.getGlc(), manageNoteParams.getUnit()
                , manageNoteParams.getMemo());

        List<GlucoseParam> glucoseParams = new ArrayList<>();
        glucoseParams.add(glucoseParam);
        return glucoseParams;
    }

    /**
     * Only the event code and memo change; the glucose value itself is left as stored. The row is
     * matched by the registerTime field, not by the time in the params.
     */
    private void updateGlc(ManageNoteParams manageNoteParams) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("event_cd", convertGlucoseEventCode(manageNoteParams.getEvent()));
        values.put("momo", manageNoteParams.getMemo());
        values.put("modifydate", PHCommon.getModifyDate());

        String where = "userid= ? AND measure_dt= ? ";
        db.update("glucose", values, where, new String[]{manageNoteParams.getEmail(), String.valueOf(registerTime)});
        smartDBHelper.close();
    }

    @Override
    public SmsInfo getSmsInfo() {
        return DBAccess.selectSmsInfo(smartDBHelper, userId);
    }

    @Override
    public void sendEmail(int glc, String subject, String userName, String shareId, String content) {
        // The limits come from the user's "mhs" row, so that row must exist.
        ReferenceData referenceData = getAlertGlc();
        float highGlc = referenceData.getHighGlc();
        float lowGlc = referenceData.getLowGlc();

        String shareid = getShareId();

        // Bounds are inclusive. With glucose_min 70 and glucose_max 180, a reading of 180 goes out
        // as "above", 70 as "below", and 120 sends nothing.
        if(glc >= highGlc) {
            // The "mhs_range" placeholder in the subject becomes "above" or "below" before it is
            // used as the email body.
            sendGlcResult(subject.replace("mhs_range", "above"), userName, shareid, userId);

            sendGlcResultToCallCenter(glc, TYPE_HIGH, content);
        } else if(glc <= lowGlc) {
            sendGlcResult(subject.replace("mhs_range", "below"), userName, shareid, userId);

            sendGlcResultToCallCenter(glc, TYPE_LOW, content);
        }
    }

    private void sendGlcResultToCallCenter(int glc, final int type, String measureNote) {
        // The timestamp is the device's local time when the notice is sent, not the time the
        // reading was taken.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String registerDate = dateFormat.format(new Date(System.currentTimeMillis()));


        repository.sendGlcResultToCenter(measureNote, glc, type, registerDate, new ResultRepository.LoadGlucoseDataFromCenterCallBack() {
            @Override
            public void onGlcResponseData() {
                // The alert is shown only after the call-center request succeeds. A failure shows
                // nothing.
                activityView.showAlert();
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    private void sendGlcResult(String content, String userName, String shareId, String userId) {
        // The title is built from the patient's name, and the caller's subject text becomes the
        // email content.
        String title = "Patient: " + userName + " - Abnormal Blood Glucose level";

        MhsEmailParams params = new MhsEmailParams(
                  null
                , shareId
                , title
                , content
                , "");

        repository.sendEmail(params, new ResultRepository.LoadSendEmailDataCallBack() {
            @Override
            public void onEmailResponseData(MhsEmailResponseData data) {

            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * Reads the first mhs row for the user. With no such row the cursor is empty, and getString
     * throws instead of returning null.
     */
    private String getShareId() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String query = "SELECT shareid FROM mhs WHERE userid= ?";

        Cursor cursor = db.rawQuery(query, new String[]{userId});

        cursor.moveToPosition(0);
        String shareId = cursor.getString(0);
        cursor.close();

        db.close();

        return shareId;
    }

    /**
     * glucose_min becomes the low limit and glucose_max the high limit, both read as ints. Like
     * getShareId, it requires a matching row.
     */
    private ReferenceData getAlertGlc() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String query = "SELECT glucose_min, glucose_max FROM mhs WHERE userid= ?";

        Cursor cursor = db.rawQuery(query, new String[]{userId});

        cursor.moveToPosition(0);

        int lowGlc = cursor.getInt(0);
        int highGlc = cursor.getInt(1);

        cursor.close();
        db.close();

        return  new ReferenceData(lowGlc, highGlc);
    }


    @Override
    public ReferenceData getReference(int event) {
        String eventCode = convertGlucoseEventCode(event);

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String query = "SELECT range_min, range_max"
                + " FROM range"
                + " WHERE userid= ?"
                + " AND range_event= ?"
                + " ORDER BY seq ASC";


        Cursor cursor = db.rawQuery(query, new String[]{userId, eventCode});

        int minGlc = 0;
        int maxGlc = 0;


        cursor.moveToPosition(0);

        if(cursor.getCount() > 0) {
            minGlc = cursor.getInt(0);
            maxGlc = cursor.getInt(1);
        }

        cursor.close();
        db.close();

        return new ReferenceData(minGlc, maxGlc);
    }

    /**
     * Only the first entry of the response is used. Its num is the local seq that was sent in the
     * add request, so it finds the same local row.
     */
    private void updateServerSeqSyncYN(String userId, List<AddResponseResult> glucose, String tableName, String updateSyncYN) {
        if(glucose == null) return;
        AddResponseResult result = glucose.get(0);
        if(result == null) return;

        // Kept in the field so a later updateEvent can address the server record.
        this.serverSeq = result.getSeq();
        int localSeq = result.getNum();

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("server_seq", serverSeq);
        values.put("syncyn", updateSyncYN);

        String table = tableName;
        String where = "userid= ? AND seq= ? ";
        db.update(table, values, where, new String[]{userId, String.valueOf(localSeq)});
        smartDBHelper.close();
    }

    @Override
    public String getUserName() {
        // The anonymous user has no users row, so an empty name is returned without a query.
        if(userId.equals("anonymous")) return "";

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        // Only rows with user_status '0' count. With no match the cursor is empty, and getString
        // throws.
        String query = "SELECT username FROM users WHERE userid= ? AND user_status= '0'";

        Cursor cursor = db.rawQuery(query, new String[]{userId});
        cursor.moveToFirst();

        String userName = cursor.getString(0);
        cursor.close();
        db.close();

        // A NULL username column comes back as null and is turned into an empty string.
        if (userName == null) {
            return "";
        } else {
            return userName;
        }
    }

    private void showEventSuccessView(String msg) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        activityView.showSaveSuccessView(msg);
    }

    /**
     * The glucose value goes through PHCommon.getFloat, and the unit is always stored as
     * StringUtils.UNIT_MGDL, whatever getUnit returns. Memo is written to the "momo" column, which
     * updateGlc also uses.
     */
    private void insertToGlc(ManageNoteParams manageNoteParams) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", manageNoteParams.getEmail());
        values.put("event_cd", convertGlucoseEventCode(manageNoteParams.getEvent()));
        values.put("measure_dt", manageNoteParams.getRegisterTime());
        values.put("glucose",PHCommon.getFloat(manageNoteParams.getGlc()));
        values.put("glucose_unit", StringUtils.UNIT_MGDL);
        values.put("serialno", manageNoteParams.getSerialNumber());
        values.put("momo", manageNoteParams.getMemo());
        values.put("description", manageNoteParams.getDescription());

        db.insert("glucose", null, values);
    }

    private AddGlucoseParams getAddGlucoseParams(ManageNoteParams manageNoteParams) {
        // The server sequence is 0 for a new reading. The local seq read back from the row just
        // inserted lets the response be matched to it.
        GlucoseParam glucoseParam = new GlucoseParam(
                0
                , getLocalSeq(manageNoteParams, "glucose", "measure_dt")
                , convertGlucoseEventCode(manageNoteParams.getEvent())
                , manageNoteParams.getRegisterTimeStr(), manageNoteParams.getGlc(), manageNoteParams.getUnit()
                , manageNoteParams.getMemo(), manageNoteParams.getSerialNumber(), manageNoteParams.getDescription()
        );

        List<GlucoseParam> glucoseParams = new ArrayList<>();
        glucoseParams.add(glucoseParam);

        AddGlucoseParams addGlucoseParams = new AddGlucoseParams(
                manageNoteParams.getEmail()
                , glucoseParams
        );
        return addGlucoseParams;
    }

    /**
     * Table and column names are concatenated into the SQL, while the user id and register time
     * are bound as arguments. It returns 0 when no row matches.
     */
    private int getLocalSeq(ManageNoteParams manageNoteParams, String table, String column) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String query = "SELECT seq FROM " + table +" WHERE userid = ? AND " + column + " = ?";

        Cursor cursor = db.rawQuery(query, new String[]{manageNoteParams.getEmail(),
                String.valueOf(manageNoteParams.getRegisterTime())});
        cursor.moveToFirst();

        if(cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return 0;
        }

        int seq = cursor.getInt(0);
        cursor.close();
        db.close();
        return seq;
    }

    private void showSuccessView(ResultGlcData resultGlcData) {
        Asserts.checkNotNull(activityView, "ActivityView is null");

    }

    private void showFailView(String errorMsg) {
        Asserts.checkNotNull(errorMsg, "Message is null");
        Asserts.checkNotNull(activityView, "ActivityView is null");

        activityView.showFailView(errorMsg);
    }

    private void showSendEmailSuccessView(String content) {
        Asserts.checkNotNull(content, "Message is null");
        Asserts.checkNotNull(activityView, "ActivityView is null");
        activityView.showSendEmailSuccessView(content);
    }

    /**
     * A missing supply record counts as 0 strips.
     */
    private int getStripCnt(SupplyInfo supplyInfo) {
        int stripCnt = 0;

        if(supplyInfo != null) {
            stripCnt = supplyInfo.getStripCnt();
        }
        return stripCnt;

    }

    /**
     * A missing supply record counts as 0 lancets.
     */
    private int getLancetCnt(SupplyInfo supplyInfo) {
        int lancetCnt = 0;

        if(supplyInfo != null) {
            lancetCnt = supplyInfo.getLancetCnt();
        }
        return lancetCnt;
    }


    @Override
    public void setSupplyCnt(String serialNumber) {
        SupplyInfo supplyInfo = DBAccess.getSupplyCnt(smartDBHelper, userId);

        int stripCnt = getStripCnt(supplyInfo);
        int lancetCnt = getLancetCnt(supplyInfo);

        stripCnt -= 1;
        lancetCnt -= 1;

        if(stripCnt <= 0) stripCnt = 0;
        if(lancetCnt <= 0) lancetCnt = 0;

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("strip_cnt", stripCnt);
        values.put("lancet_cnt", lancetCnt);
        values.put("modifydate", PHCommon.getModifyDate());

        String where = "userid= ? ";
        // The local counts are written before the anonymous check, so anonymous users still get
        // local decrements.
        db.update("users", values, where, new String[]{userId});

        smartDBHelper.close();

        if(userId.equalsIgnoreCase("anonymous")) return;
        
        // Counts are sent as strings, with the lancet count before the strip count. Every callback
        // result is ignored.
        SupplyParams params = new SupplyParams(userId, String.valueOf(lancetCnt), String.valueOf(stripCnt));

        repository.registerSupplyCnt(params, serialNumber, new ResultRepository.LoadSupplyCntRegisterCallBack() {
            @Override
            public void onInvalidAuthFail() {

            }

            @Override
            public void onRegisterSupplyCntLoaded() {

            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * Passed to the call-center request as the type, with 0 for a high reading and 1 for a low
     * one.
     */
    private final int TYPE_HIGH = 0;
    private final int TYPE_LOW = 1;



    /**
     * Maps event numbers 1 to 5 to fixed two-character codes used in the glucose and range tables.
     * Any other number maps to "nu": for example 3 gives "b4" and 0 gives "nu".
     */
    private String convertGlucoseEventCode(int code) {
        String event_code;

        switch (code) {
            case 1:
                event_code = "b0";
                break;
            case 2:
                event_code = "a0";
                break;
            case 3:
                event_code = "b4";
                break;
            case 4:
                event_code = "90";
                break;
            case 5:
                event_code = "00";
                break;
            default:
                event_code = "nu";
                break;
        }

        return event_code;
    }
}
