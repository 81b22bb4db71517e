/*
 * Runs the sign-up and profile-edit flows: each public method forwards a request to the
 * repository, and the callbacks write the result into local SQLite tables (users, mhs, range,
 * alarm) through smartDBHelper before telling activityView what to show. The repository must be
 * given to the constructor. setActivityView and setSmartDBHelper must be called before any method
 * that reaches the view or the database. Most local edits are written first and then sent to the
 * server, with a syncyn column set to "Y" or "N" once the server answers. Progress dialogs are
 * closed through the static DialogView.dismissDialog at the end of each flow.
 */
package com.lorvevan.elvasense.main.join.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.main.data.AlarmEvent;
import com.lorvevan.elvasense.main.join.main.data.JoinParams;
import com.lorvevan.elvasense.main.join.main.data.JoinRepository;
import com.lorvevan.elvasense.main.join.main.data.MhsBaseResponseData;
import com.lorvevan.elvasense.main.join.main.data.MhsJoinNewResponseData;
import com.lorvevan.elvasense.main.join.main.data.MhsJoinParams;
import com.lorvevan.elvasense.main.join.main.data.MhsParams;
import com.lorvevan.elvasense.main.join.main.data.RegisterResponseData;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.elvasense.util.callback.UserModifyRepository;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class JoinPresenterImp implements JoinContract.Presenter {

    /**
     * Source of every network call here; its callbacks drive all the local writes and view
     * updates.
     */
    private JoinRepository repository;
    /**
     * Null until setActivityView runs; the show helpers check it with Asserts before using it.
     */
    private JoinContract.ActivityView activityView;

    /**
     * Null until setSmartDBHelper runs; every private query and update gets its database from this
     * helper.
     */
    private SmartDBHelper smartDBHelper;

    public JoinPresenterImp(JoinRepository repository) {
        // Asserts.checkNotNull rejects a null repository here, at construction, rather than at the
        // first network call.
        Asserts.checkNotNull(repository, "Repository is Null");
        this.repository = repository;
    }

    @Override
    public void setActivityView(JoinContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, "ActivityView is Null");
        this.activityView = activityView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, "SmartDbHelper is null");
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public String getCountry(String c) {
        // Plain delegation to DBAccess with the shared helper, so setSmartDBHelper must already
        // have been called.
        return DBAccess.getCountry(smartDBHelper, c);
    }

    @Override
    public void register(final JoinParams joinParams) {
        // A plain sign-up closes the dialog as soon as the server answers, then
        // showRegisterSuccessView writes the local rows with isMhs false.
        repository.register(joinParams, new JoinRepository.LoadRegisterCallBack() {
            @Override
            public void onRegisterCallBackData(RegisterResponseData registerResponseData) {
                DialogView.dismissDialog();
                showRegisterSuccessView(joinParams, registerResponseData, false, null);
            }

            @Override
            public void onFail(String errorMessage) {
                DialogView.dismissDialog();
                showFailView(errorMessage);
            }
        });
    }

    @Override
    public void mhsRegister(final JoinParams joinParams, final MhsJoinParams mhsJoinParams) {
        // Same server registration as register(), but a successful result leaves the dialog open:
        // showRegisterSuccessView then makes a second mhs call and closes the dialog only when
        // that call answers.
        repository.register(joinParams, new JoinRepository.LoadRegisterCallBack() {
            @Override
            public void onRegisterCallBackData(RegisterResponseData registerResponseData) {
                showRegisterSuccessView(joinParams, registerResponseData, true, mhsJoinParams);
            }

            @Override
            public void onFail(String errorMessage) {
                DialogView.dismissDialog();
                showFailView(errorMessage);
            }
        });
    }

    @Override
    public void checkEmailExist(String userId) {
        // The server's answer string goes to showEmailExistView, where exactly "Y" means the
        // address is already taken.
        repository.checkIfEmailExist(userId, new JoinRepository.LoadEmailCheckDataCallBack() {
            @Override
            public void onEmailCheckCallBackData(String data) {
                DialogView.dismissDialog();
                showEmailExistView(data);
            }

            @Override
            public void onFail(String errorMessage) {
                DialogView.dismissDialog();
                showFailView(errorMessage);
            }
        });

    }

    @Override
    public void modifyUserInfo(final Hashtable<String, Object> info, String accessToken) {

        // The local users row is changed before any network call, so the edit is kept even if the
        // server refuses it; syncyn later records whether the server accepted it.
        updateUser(info);
        // An "anonymous" user is never sent to the server; only the local write and the view
        // refresh happen.
        if (!info.get("userid").toString().equals("anonymous")) {

            repository.modify(info, accessToken, new UserModifyRepository.LoadModifyCallBack() {
                @Override
                public void onInvalidAuthFail() {
                    // An auth failure marks the row unsynced and sends the user to login; unlike
                    // the other two branches, it does not call showModifyUserInfo.
                    updateSyncYN(info, "N");
                    activityView.showLoginView();
                    DialogView.dismissDialog();
                }

                @Override
                public void onModifyCallBackData() {
                    // On success and on a plain failure the view is refreshed either way, and only
                    // the syncyn flag differs ("Y" or "N").
                    activityView.showModifyUserInfo();
                    updateSyncYN(info, "Y");
                    DialogView.dismissDialog();
                }

                @Override
                public void onFail(String errorMsg) {
                    activityView.showModifyUserInfo();
                    updateSyncYN(info, "N");
                    DialogView.dismissDialog();
                }
            });
        } else {
            activityView.showModifyUserInfo();
            DialogView.dismissDialog();
        }
    }

    @Override
    public void mhsRegisterDoctor(String doctorEmail, String userId, String accessToken) {
        // Reads the user's first mhs row; with no row there is nothing to register, so the dialog
        // is closed and the method stops.
        MhsJoinParams mhsJoinParams = selectMhsInfo(userId);
        if (mhsJoinParams == null) {
            DialogView.dismissDialog();
            return;
        }

        // Stores the doctor email on the local row, matched by its local seq (kept in num), and
        // sets syncyn to "Y" before the server answers; the callbacks below set it back to "N" for
        // a failure or a bad seq.
        updateMhsDoctorEmail(doctorEmail, mhsJoinParams.getMhcs().get(0).getNum());
        // Adds the mobile number of the active users row (user_status '0'), or "" when there is
        // none, to the outgoing request.
        mhsJoinParams.setMobileno(selectMobileNo(mhsJoinParams.getUserid()));

        // The email is also copied into share_id of the outgoing params so the server receives it.
        mhsJoinParams.getMhcs().get(0).setShare_id(doctorEmail);

        // The dialog closes and the view refreshes before the network call, so the server's answer
        // only changes local sync flags.
        DialogView.dismissDialog();
        activityView.showModifyUserInfo();
        repository.mhsRegister(accessToken, mhsJoinParams, new JoinRepository.LoadMhsRegisterCallBack() {
            @Override
            public void onRegisterCallBackData(MhsJoinNewResponseData mhsJoinNewResponseData) {
                // isOk stays true when the response or its list is null or empty, and then syncyn
                // keeps the "Y" set earlier. Example: a server seq of 17 writes server_seq 17; a
                // seq of 0 sets isOk to false, and the row flips to "N".
                boolean isOk = true;
                if (mhsJoinNewResponseData != null) {
                    List<MhsBaseResponseData> mhcs = mhsJoinNewResponseData.getMhcs();

                    if (mhcs != null && mhcs.size() > 0) {
                        int serverSeq = mhcs.get(0).getSeq();
                        if (serverSeq > 0) {
                            updateMhsServerSeq(serverSeq, mhsJoinParams.getMhcs().get(0).getNum());
                        } else {
                            isOk = false;
                        }
                    }

                }

                if (!isOk) {
                    updateMhsSyncYn("N", userId);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                updateMhsSyncYn("N", userId);
            }
        });
    }

    /**
     * Returns the mobileno of the user's active row, or "" when no row matches; the cursor and
     * database are closed on both paths.
     */
    private String selectMobileNo(String userId) {

        String mobileno = "";

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = "SELECT mobileno FROM users WHERE userid= ? AND user_status= '0'";

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(userId)});

        // The cursor is moved before the count check, and it is read only when the count is at
        // least one.
        c.moveToFirst();

        if (c.getCount() == 0) {
            c.close();
            db.close();
            return mobileno;
        }

        mobileno = c.getString(0);
        c.close();
        db.close();

        return mobileno;
    }

    /**
     * Builds a one-element MhsJoinParams from the user's first mhs row only. The local seq is put
     * into num, not seq, and shareid and server_seq are not read. Returns null when the user has
     * no mhs row.
     */
    private MhsJoinParams selectMhsInfo(String userId) {

        MhsJoinParams mhsJoinParams;
        List<MhsParams> mhcs = new ArrayList<>();

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = "SELECT seq, share_type, glucose_min, glucose_max FROM mhs WHERE userid= ?";

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        c.moveToFirst();

        if (c.getCount() == 0) {
            c.close();
            db.close();
            return null;
        }

        int seq = c.getInt(0);
        String shareType = c.getString(1);
        int glucoseMin = c.getInt(2);
        int glucoseMax = c.getInt(3);

        MhsParams mhsParams = new MhsParams();
        mhsParams.setShare_type(shareType);
        mhsParams.setGlucose_min(glucoseMin);
        mhsParams.setGlucose_max(glucoseMax);
        mhsParams.setNum(seq);
        mhcs.add(mhsParams);

        mhsJoinParams = new MhsJoinParams(userId, mhcs);
        c.close();
        db.close();

        return mhsJoinParams;
    }

    @Override
    public void modifyMhsInfo(final int glucoseMin, final int glucoseMax, final String userId, String accessToken, String mobileNo) {

        // Writes the new glucose bounds to the user's mhs rows, then the mobile number to users.
        // Because info holds only userid and mobileno, updateUser takes its mobileno branch.
        updateMhsInfo(glucoseMin, glucoseMax, userId);

        Hashtable<String, Object> info = new Hashtable<>();
        info.put("userid", userId);
        info.put("mobileno", mobileNo);
        updateUser(info);

        // The view refreshes before the server call; the server's answer only sets the mhs syncyn
        // flag.
        activityView.showModifyUserInfo();

        List<MhsParams> mhcs = new ArrayList<>();
        MhsParams mhsParams = new MhsParams();
        // The outgoing seq is the server_seq stored locally by getMhsSeq, whereas
        // mhsRegisterDoctor sends the local seq in num.
        mhsParams.setSeq(getMhsSeq(userId));
        mhsParams.setGlucose_min(glucoseMin);
        mhsParams.setGlucose_max(glucoseMax);
        mhcs.add(mhsParams);

        MhsJoinParams mhsJoinParams = new MhsJoinParams(userId, mhcs);
        mhsJoinParams.setMobileno(mobileNo);

        // Success sets syncyn to "Y" and failure sets it to "N". Both updates match on userid, so
        // all of that user's mhs rows get the same flag.
        repository.modifyMhs(accessToken, mhsJoinParams, new JoinRepository.LoadMhsModifyCallBack() {
            @Override
            public void onModifyCallBackData() {
                updateMhsSyncYn("Y", userId);
            }

            @Override
            public void onFail(String errorMessage) {
                updateMhsSyncYn("N", userId);
            }
        });
    }

    /**
     * Sets syncyn and modifydate on every mhs row of the user. It closes through the helper, not
     * through the local db reference.
     */
    private void updateMhsSyncYn(String yn, String userId) {

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("syncyn", yn);
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("mhs", values,
                "userid= ? ",
                new String[]{userId});
        smartDBHelper.close();
    }

    /**
     * Expects at least one mhs row for the user and returns the server_seq of the first row.
     */
    private int getMhsSeq(String userId) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String sql = "SELECT server_seq FROM mhs WHERE userid= ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(userId)});

        c.moveToPosition(0);
        int seq = c.getInt(0);
        c.close();
        db.close();

        return seq;
    }

    /**
     * Writes the new minimum, maximum and modifydate to all the user's mhs rows; syncyn is left
     * unchanged here and set later by the modifyMhs callbacks.
     */
    private void updateMhsInfo(int glucoseMin, int glucoseMax, String userId) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("glucose_min", glucoseMin);
        values.put("glucose_max", glucoseMax);
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("mhs", values,
                "userid= ? ",
                new String[]{userId});
        smartDBHelper.close();
    }

    /**
     * Sets the users-table sync flag for the userid inside info; info must contain "userid".
     */
    private void updateSyncYN(Hashtable<String, Object> info, String yn) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        String userId = info.get("userid").toString();

        ContentValues values = new ContentValues();
        values.put("syncyn", yn);
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("users", values,
                "userid= ? ",
                new String[]{userId});
        smartDBHelper.close();
    }

    /**
     * Writes exactly one profile field, chosen by a fixed order: username, birthday, weight, tall,
     * mobileno, gender. The first key present wins and the others are ignored. Weight and tall
     * also copy their unit keys, which must then be in info. Example: {userid, weight=70,
     * unit_weight=kg} writes weight "70", unit_weight "kg" and modifydate.
     */
    private void updateUser(Hashtable<String, Object> info) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        String userId = info.get("userid").toString();

        ContentValues values = new ContentValues();
        String key = null;

        if (info.containsKey("username")) {
            key = "username";
        } else {
            if (info.containsKey("birthday")) {
                key = "birthday";
            } else if (info.containsKey("weight")) {
                key = "weight";
                values.put("unit_weight", info.get("unit_weight").toString());
            } else if (info.containsKey("tall")) {
                key = "tall";
                values.put("unit_height", info.get("unit_height").toString());
            } else if (info.containsKey("mobileno")) {
                key = "mobileno";
                values.put("mobileno", info.get("mobileno").toString());
            } else if (info.containsKey("gender")) {
                key = "gender";
                values.put("gender", info.get("gender").toString());
            }
        }

        // This generic write stores the chosen key's value as a string; for mobileno and gender it
        // writes the same value put just above.
        values.put(key, info.get(key).toString());
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("users", values,
                "userid= ?",
                new String[]{userId});
        // Closes through the db reference, unlike the sync-flag updates, which close through the
        // helper.
        db.close();
    }

    private void showEmailExistView(String data) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        // Only the exact string "Y" shows the "exists" view; any other value, such as "N" or "",
        // shows the "not exists" view.
        if (data.equals("Y"))
            activityView.showEmailExistYesView();
        else
            activityView.showEmailExistNoView();
    }

    /**
     * Saves a new account locally: a users row, an mhs row for MHS sign-ups, and default range and
     * alarm rows when none exist. It then tells the view at once or, for MHS, waits for the
     * server's mhs registration. Writes run on one writable database, which is closed before the
     * view is told.
     */
    private void showRegisterSuccessView(final JoinParams joinParams, final RegisterResponseData
            registerResponseData, boolean isMhs, final MhsJoinParams mhsJoinParams) {
        Asserts.checkNotNull(activityView, "ActivityView is null");

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();

            values.put("userid", joinParams.getUserid());
            values.put("password", joinParams.getPwdDb());
            values.put("user_status", "0");
            // sort_mhs is set only for MHS sign-ups; plain sign-ups leave the column unset.
            if (isMhs) {
                values.put("sort_mhs", "Y");
            }
            values.put("username", joinParams.getUsername());
            values.put("gender", joinParams.getGender());
            values.put("birthday", joinParams.getBirthday());
            // Tall and weight are stored through PHCommon.getFloat instead of as the raw
            // JoinParams values.
            values.put("tall", PHCommon.getFloat(joinParams.getTall()));
            values.put("weight", PHCommon.getFloat(joinParams.getWeight()));
            values.put("unit_glucose", joinParams.getUnit_glucose());
            values.put("country", joinParams.getCountry());
            values.put("province", joinParams.getProvince());
            values.put("districts", joinParams.getDistricts());
            values.put("addr1", joinParams.getAddr1());
            values.put("addr2", joinParams.getAddr2());
            values.put("zipcode", joinParams.getZipcode());
            values.put("unit_weight", joinParams.getUnit_weight());
            values.put("unit_height", joinParams.getUnit_height());
            // For MHS sign-ups the phone number comes from the first MhsParams, not from
            // JoinParams.
            if (isMhs) {
                values.put("mobileno", mhsJoinParams.getMhcs().get(0).getMobileno());
            } else {
                values.put("mobileno", joinParams.getMobileno());
            }
            db.insert("users", null, values);

            // The mhs row is inserted without a seq; selectNum reads it back after the insert so
            // the server request can carry it.
            if (isMhs) {

                MhsParams mhsParams = mhsJoinParams.getMhcs().get(0);

                ContentValues mhsValues = new ContentValues();
                mhsValues.put("userid", mhsJoinParams.getUserid());
                mhsValues.put("shareid", mhsParams.getShare_id());
                mhsValues.put("glucose_min", mhsParams.getGlucose_min());
                mhsValues.put("glucose_max", mhsParams.getGlucose_max());

                db.insert("mhs", null, mhsValues);
            }

            // isRangeExist can itself insert the missing "00" row when exactly four rows exist, so
            // this check also writes.
            if (!isRangeExist(joinParams.getUserid(), joinParams.getCountry())) {
                saveDefaultRangeDB(joinParams.getUserid(), joinParams.getCountry());
            }

            // Nine default alarm rows are added only when the user has no alarm rows at all, so
            // registering twice does not duplicate them.
            if (!isAlarmExist(joinParams.getUserid())) {
                saveDefaultAlarmDB(joinParams.getUserid());
            }

        } catch (Exception e) {
        }
        // Any exception thrown while inserting is caught above, so this close and the view update
        // below still run.
        db.close();

        final String countryCode = joinParams.getCountry();

        if (isMhs) {

            // The MHS request uses the access token from the register response, since the user has
            // no other token yet.
            final String accesstoken = registerResponseData.getAccesstoken();
            // Looks up the seq by the userid from the server response, after the local insert; it
            // gives 0 when no mhs row exists.
            final int num = selectNum(registerResponseData.getUserid());
            mhsJoinParams.getMhcs().get(0).setNum(num);
            repository.mhsRegister(accesstoken, mhsJoinParams, new JoinRepository.LoadMhsRegisterCallBack() {
                @Override
                public void onRegisterCallBackData(MhsJoinNewResponseData mhsJoinNewResponseData) {
                    boolean isOk = true;
                    if (mhsJoinNewResponseData != null) {
                        List<MhsBaseResponseData> mhcs = mhsJoinNewResponseData.getMhcs();

                        if (mhcs != null && mhcs.size() > 0) {
                            int serverSeq = mhcs.get(0).getSeq();
                            if (serverSeq > 0) {
                                updateMhsServerSeq(serverSeq, num);
                            } else {
                                isOk = false;
                            }
                        }

                    }

                    // Success is shown only for a positive server seq or a response with no mhcs.
                    // A zero or negative seq shows showMhsFailView with an empty message, and the
                    // users row written above stays in the database either way.
                    if (isOk) {
                        DialogView.dismissDialog();
                        activityView.showJoinSuccessView(registerResponseData, countryCode);
                    } else {
                        DialogView.dismissDialog();
                        activityView.showMhsFailView("");
                    }
                }

                @Override
                public void onFail(String errorMessage) {
                    DialogView.dismissDialog();
                    activityView.showMhsFailView(errorMessage);
                }
            });
        } else {
            // No dialog dismissal is needed here, because register() already closed it before
            // calling this method.
            activityView.showJoinSuccessView(registerResponseData, countryCode);
        }
    }

    /**
     * Matches the mhs row by its local seq and marks it synced before the server answers; callers
     * set it back to "N" on failure.
     */
    private void updateMhsDoctorEmail(String doctorEmail, int seq) {

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("shareid", doctorEmail);
        values.put("syncyn", "Y");
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("mhs", values,
                "seq= ? ",
                new String[]{String.valueOf(seq)});
        smartDBHelper.close();
    }

    /**
     * Records the seq the server assigned on the local row whose own seq is given, and marks that
     * row as synced.
     */
    private void updateMhsServerSeq(int serverSeq, int seq) {

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("server_seq", serverSeq);
        values.put("syncyn", "Y");
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("mhs", values,
                "seq= ? ",
                new String[]{String.valueOf(seq)});
        smartDBHelper.close();
    }

    /**
     * Returns the seq of the user's first mhs row, or 0 when the user has none.
     */
    private int selectNum(String userId) {

        int num = 0;

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = "SELECT seq FROM mhs WHERE userid = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(userId)});

        c.moveToFirst();

        if (c.getCount() == 0) {
            c.close();
            db.close();
            return num;
        }

        num = c.getInt(0);
        c.close();
        db.close();

        return num;
    }

    /**
     * Every user gets the same fixed event codes; only the id varies.
     */
    private AlarmEvent getAlarmEvent(String id) {
        return new AlarmEvent(id, 2, 3, 4, 5, 6, 7, 8, 9);
    }

    /**
     * Inserts nine disabled alarms (alarm_yn "N") for the user. The first row has event 0 and the
     * before-breakfast time. The other eight take their event codes from the AlarmEvent getters
     * and their times from StringUtils constants.
     */
    private void saveDefaultAlarmDB(String id) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        AlarmEvent alarmEvent = getAlarmEvent(id);

        ContentValues values3 = new ContentValues();
        values3.put("userid", id);
        // This event-0 row shares its hour and minute with the before-breakfast row that follows.
        values3.put("alarm_event", 0);
        values3.put("alarm_yn", "N");
        values3.put("alarm_hour", StringUtils.BEFORE_BREAKFAST_HOUR);
        values3.put("alarm_minute", StringUtils.BEFORE_BREAKFAST_MIN);
        values3.put("alarm_ampm", 0);
        db.insert("alarm", null, values3);

        // 아침 식전
        ContentValues values = new ContentValues();
        values.put("userid", id);
        values.put("alarm_event", alarmEvent.getBeforeBreakfast());
        values.put("alarm_yn", "N");
        values.put("alarm_hour", StringUtils.BEFORE_BREAKFAST_HOUR);
        values.put("alarm_minute", StringUtils.BEFORE_BREAKFAST_MIN);
        values.put("alarm_ampm", 0);
        db.insert("alarm", null, values);

        // 아침 식후
        ContentValues values2 = new ContentValues();
        values2.put("userid", id);
        values2.put("alarm_event", alarmEvent.getAfterBreakfast());
        values2.put("alarm_yn", "N");
        values2.put("alarm_hour", StringUtils.AFTER_BREAKFAST_HOUR);
        values2.put("alarm_minute", StringUtils.AFTER_BREAKFAST_MIN);
        values2.put("alarm_ampm", 0);
        db.insert("alarm", null, values2);

        // 점심 식전
        ContentValues values5 = new ContentValues();
        values5.put("userid", id);
        values5.put("alarm_event", alarmEvent.getBeforeLunch());
        values5.put("alarm_yn", "N");
        values5.put("alarm_hour", StringUtils.BEFORE_LUNCH_HOUR);
        values5.put("alarm_minute", StringUtils.BEFORE_LUNCH_MIN);
        // alarm_ampm is 0 for the three morning rows and 1 from this lunch row on.
        values5.put("alarm_ampm", 1);
        db.insert("alarm", null, values5);

        // 점심 식후
        ContentValues values6 = new ContentValues();
        values6.put("userid", id);
        values6.put("alarm_event", alarmEvent.getAfterLunch());
        values6.put("alarm_yn", "N");
        values6.put("alarm_hour", StringUtils.AFTER_LUNCH_HOUR);
        values6.put("alarm_minute", StringUtils.AFTER_LUNCH_MIN);
        values6.put("alarm_ampm", 1);
        db.insert("alarm", null, values6);

        // 저녁 식전
        ContentValues values7 = new ContentValues();
        values7.put("userid", id);
        values7.put("alarm_event", alarmEvent.getBeforeEvening());
        values7.put("alarm_yn", "N");
        values7.put("alarm_hour", StringUtils.BEFORE_DINNER_HOUR);
        values7.put("alarm_minute", StringUtils.BEFORE_DINNER_MIN);
        values7.put("alarm_ampm", 1);
        db.insert("alarm", null, values7);

        // 저녁 식후
        ContentValues values8 = new ContentValues();
        values8.put("userid", id);
        values8.put("alarm_event", alarmEvent.getAfterEvening());
        values8.put("alarm_yn", "N");
        values8.put("alarm_hour", StringUtils.AFTER_DINNER_HOUR);
        values8.put("alarm_minute", StringUtils.AFTER_DINNER_MIN);
        values8.put("alarm_ampm", 1);
        db.insert("alarm", null, values8);

        // 잠들기
        ContentValues values9 = new ContentValues();
        values9.put("userid", id);
        values9.put("alarm_event", alarmEvent.getBeforeSleep());
        values9.put("alarm_yn", "N");
        values9.put("alarm_hour", StringUtils.BEFORE_SLEEP_HOUR);
        values9.put("alarm_minute", StringUtils.BEFORE_SLEEP_MIN);
        values9.put("alarm_ampm", 1);
        db.insert("alarm", null, values9);

        // 기타
        ContentValues values10 = new ContentValues();
        values10.put("userid", id);
        values10.put("alarm_event", alarmEvent.getEtc());
        values10.put("alarm_yn", "N");
        values10.put("alarm_hour", StringUtils.ETC_HOUR);
        values10.put("alarm_minute", StringUtils.ETC_MIN);
        values10.put("alarm_ampm", 1);
        db.insert("alarm", null, values10);
    }

    /**
     * Inserts five default mg/dL ranges with events "00", "b0", "a0", "b4" and "90". Only the "00"
     * row depends on country. Example: "sg" or "MY" match case-insensitively and give a max of
     * 108, while null or any other code gives 100.
     */
    private void saveDefaultRangeDB(String id, String country) {

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        // 기본
        ContentValues values = new ContentValues();
        values.put("userid", id);
        values.put("range_event", "00");
        values.put("range_min", 80);
        values.put("range_max", (country != null && (country.equalsIgnoreCase("SG")
                || country.equalsIgnoreCase("MY"))) ? 108 : 100);
        values.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        db.insert("range", null, values);

        // 아침식전
        ContentValues values1 = new ContentValues();
        values1.put("userid", id);
        values1.put("range_event", "b0");
        values1.put("range_min", 80);
        values1.put("range_max", 100);
        values1.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        db.insert("range", null, values1);

        // 아침식후
        ContentValues values2 = new ContentValues();
        values2.put("userid", id);
        values2.put("range_event", "a0");
        values2.put("range_min", 100);
        values2.put("range_max", 140);
        values2.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        db.insert("range", null, values2);

        // 자기전
        ContentValues values3 = new ContentValues();
        values3.put("userid", id);
        values3.put("range_event", "b4");
        values3.put("range_min", 100);
        values3.put("range_max", 120);
        values3.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        db.insert("range", null, values3);

        // 운동시(기타)
        ContentValues values4 = new ContentValues();
        values4.put("userid", id);
        values4.put("range_event", "90");
        values4.put("range_min", 70);
        values4.put("range_max", 140);
        values4.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        db.insert("range", null, values4);
    }

    /**
     * True when the user has any alarm row; the cursor is closed before returning.
     */
    private boolean isAlarmExist(String userId) {

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = "SELECT *  FROM alarm WHERE userid= ?";

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(userId)});

        c.getCount();

        boolean exists = c.getCount() > 0;
        c.close();
        return exists;
    }

    /**
     * Returns whether the user has any range rows, with a side effect. Example: 4 rows gets a "00"
     * row added, making 5, and returns true; 5 rows returns true with no write; 0 rows returns
     * false, so the caller inserts all five defaults.
     */
    private boolean isRangeExist(String userId, String country) {

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = "SELECT *  FROM range WHERE userid= ?";

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        int count = c.getCount();
        c.close();

        if (count > 0) {
            // an existing set of four ranges lacks the default "00" range
            if (count == 4) {

                SQLiteDatabase db2 = smartDBHelper.getWritableDatabase();

                // 기본
                ContentValues values = new ContentValues();
                values.put("userid", userId);
                values.put("range_event", "00");
                values.put("range_min", 80);
                // Same country rule as in saveDefaultRangeDB, so the added row matches a fresh
                // install: 108 for SG or MY, otherwise 100.
                values.put("range_max", (country != null && (country.equalsIgnoreCase("SG")
                        || country.equalsIgnoreCase("MY"))) ? 108 : 100);

                values.put("range_unit", StringUtils.RANGE_UNIT_MGDL);


                db2.insert("range", null, values);
            }
            return true;
        } else {
            return false;
        }
    }

    private void showFailView(String errorMessage) {
        // Passes the repository's error message to the view unchanged.
        Asserts.checkNotNull(activityView, "ActivityView is null");
        activityView.showFailView(errorMessage);
    }
}
