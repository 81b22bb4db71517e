/*
 * Keeps a user's per-event reference ranges in the local SQLite range table and mirrors them to
 * the server through the repository. getRange seeds five default rows on first use and registers
 * them remotely; otherwise it adds a fifth row for a user who has four, then pushes the rows to
 * the view ordered by seq. updateRange stores new bounds as mg/dL integers, refreshes the view,
 * sends the change and records the outcome in syncyn. The view, user id, token and database helper
 * must be set before these calls, and the user id "anonymous" keeps everything local.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RangeData;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RangeParams;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.ReferenceGlcRepository;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeParams;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeResponseData;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeResponseMainData;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.UpdateParams;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.UpdateRangeParams;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.UpdateRangeResponseMainData;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReferenceGlcPresenterImp implements ReferenceGlcContract.Presenter{
    private ReferenceGlcRepository repository;
    private ReferenceGlcContract.ActivityView activityView;
    /**
     * Scopes every query and write to this user's rows; the value "anonymous" stops the server
     * calls in saveDefaultDB and updateRange.
     */
    private String userId;
    /**
     * Only sent with register and update requests; never read locally.
     */
    private String accessToken;
    private SmartDBHelper smartDBHelper;

    /**
     * The repository is the only constructor argument and must be non-null; the other
     * collaborators arrive later through setters.
     */
    public ReferenceGlcPresenterImp(ReferenceGlcRepository repository) {
        Asserts.checkNotNull(repository, StringUtils.REPOSITORY_NULL);
        this.repository = repository;
    }

    @Override
    public void setActivityView(ReferenceGlcContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, "ActivityView is null");
        this.activityView = activityView;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, "UserId is null");
        this.userId = userId;
    }

    @Override
    public void setAccessToken(String accessToken) {
        Asserts.checkNotNull(accessToken, "AccessToken is null");
        this.accessToken = accessToken;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper mSmartDBHelper) {
        Asserts.checkNotNull(mSmartDBHelper, "SmartDBHelper is null");
        this.smartDBHelper = mSmartDBHelper;
    }

    @Override
    public void getRange() {
        // Only the database helper is asserted here; the view is checked later in showRangeView,
        // and userId must already be set for the queries to match the right rows.
        Asserts.checkNotNull(smartDBHelper, "SmartDBHelper Is Null");
        // No rows means a first visit: saveDefaultDB inserts, shows and registers the defaults
        // itself, so this branch does not call showRangeView again.
        if(!isRangeExist()){
            // The country stored for the user decides the default maximum of the 00 row.
            String nationCode = DBAccess.getCountry(smartDBHelper, userId);
            saveDefaultDB(nationCode);
        }else{
            checkNotEatRange();
            showRangeView(selectRangeData());
        }
    }

    /** 기존 사용자의 range 가 4개뿐이면 range_event 00 을 기본값으로 저장한다 */
    private void checkNotEatRange(){
        SQLiteDatabase database = smartDBHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT *  FROM range WHERE userid= ?", new String[] { String.valueOf(userId) });
        int rangeCount = cursor.getCount();
        cursor.close();
        // Only a count of exactly 4 triggers the insert; 0 is handled by saveDefaultDB and 5 or
        // more is left alone. The added row uses 80 to 100 whatever the country, and no server
        // call is made for it here.
        if(rangeCount == 4){
            SQLiteDatabase writabledatabase = smartDBHelper.getWritableDatabase();
            ContentValues cvRangeb0 = new ContentValues();
            cvRangeb0.put("userid", userId);
            cvRangeb0.put("range_event", "00");
            cvRangeb0.put("range_min", 80);
            cvRangeb0.put("range_max", 100);
            cvRangeb0.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
            writabledatabase.insert("range", null, cvRangeb0);
        }
    }

    /**
     * Asserts the view is set, so getRange and updateRange stop here if setActivityView was not
     * called.
     */
    private void showRangeView(List<RangeData> rangeDataList) {
        Asserts.checkNotNull(activityView, "ActivityView Is Null");
        activityView.showRangeView(rangeDataList);
    }

    private List<RangeData> selectRangeData(){
        SQLiteDatabase database = smartDBHelper.getReadableDatabase();
        // Ordering by seq keeps the list in the same order on every refresh.
        Cursor cursor = database.rawQuery("SELECT range_event, range_min, range_max, range_unit, server_seq, seq " +
                "FROM range WHERE userid= ? ORDER BY seq ASC", new String[] { String.valueOf(userId) });
        List<RangeData> rangeDataList = new ArrayList<>();

        // On an empty result the cursor ends up after the last row, so the loop is skipped and an
        // empty list is returned.
        cursor.moveToPosition(0);
        while (!cursor.isAfterLast()) {
            String rangeEvent = cursor.getString(0);
            int min = cursor.getInt(1);
            int max = cursor.getInt(2);
            String unit = cursor.getString(3);
            int server_seq = cursor.getInt(4);
            int seq = cursor.getInt(5);
            rangeDataList.add(new RangeData(rangeEvent, min, max, unit, server_seq, seq));
            cursor.moveToNext();
        }

        cursor.close();
        database.close();

        return rangeDataList;
    }

    private boolean isRangeExist(){
        SQLiteDatabase database = smartDBHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT *  FROM range WHERE userid= ?", new String[] { String.valueOf(userId) });
        cursor.getCount();
        // True as soon as the user has at least one range row, whichever events those rows hold.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    private void saveDefaultDB(String nationCode){
        SQLiteDatabase writableDatabase = smartDBHelper.getWritableDatabase();

        ContentValues cvRangeb0 = new ContentValues();
        cvRangeb0.put("userid", userId);
        cvRangeb0.put("range_event", "00");
        cvRangeb0.put("range_min", 80);
        // Only the 00 row's maximum depends on country: 100 by default, 108 when the code is MY or
        // SG in any letter case; a null code keeps 100.
        int defaultMinMax = 100;
        if(nationCode != null){
            if(nationCode.equalsIgnoreCase("MY")|nationCode.equalsIgnoreCase("SG")){
                defaultMinMax = 108;
            }
        }
        cvRangeb0.put("range_max", defaultMinMax);
        cvRangeb0.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        writableDatabase.insert("range", null, cvRangeb0);

        // The remaining four rows use fixed mg/dL bounds: b0 80 to 100, a0 100 to 140, b4 100 to
        // 120 and 90 70 to 140.
        ContentValues cvRangeb4 = new ContentValues();
        cvRangeb4.put("userid", userId);
        cvRangeb4.put("range_event", "b0");
        cvRangeb4.put("range_min", 80);
        cvRangeb4.put("range_max", 100);
        cvRangeb4.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        writableDatabase.insert("range", null, cvRangeb4);

        ContentValues cvRangea0 = new ContentValues();
        cvRangea0.put("userid", userId);
        cvRangea0.put("range_event", "a0");
        cvRangea0.put("range_min", 100);
        cvRangea0.put("range_max", 140);
        cvRangea0.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        writableDatabase.insert("range", null, cvRangea0);

        ContentValues cvRange = new ContentValues();
        cvRange.put("userid", userId);
        cvRange.put("range_event", "b4");
        cvRange.put("range_min", 100);
        cvRange.put("range_max", 120);
        cvRange.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        writableDatabase.insert("range", null, cvRange);

        ContentValues cvRanged = new ContentValues();
        cvRanged.put("userid", userId);
        cvRanged.put("range_event", "90");
        cvRanged.put("range_min", 70);
        cvRanged.put("range_max", 140);
        cvRanged.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        writableDatabase.insert("range", null, cvRanged);

        // The view is refreshed from the table before any server call, so the defaults show even
        // if registration fails or the user is anonymous.
        showRangeView(selectRangeData());

        if(!userId.equals("anonymous")){
            // Registration only happens here, on first seeding; later edits go through updateRange
            // instead.
            callRegisterApi(writableDatabase, defaultMinMax);
        }
    }

    private void callRegisterApi(final SQLiteDatabase writableDatabase, int notEatMax){
        // Builds the request from the local seq of each row, so it must run after the five inserts
        // above.
        List<RangeParams> mRangeParamsList = getRangeParams(notEatMax);
        RegisterRangeParams registerRangeParams= new RegisterRangeParams(userId, accessToken, mRangeParamsList);

        // When the repository reports success, insertServerSeq links each local row to the id the
        // server returned.
        repository.registerRange(registerRangeParams, new ReferenceGlcRepository.LoadRegisterRangeCallBack() {
            @Override
            public void onRangeDataLoaded(RegisterRangeResponseMainData registerRangeResponseMainData) {
                insertServerSeq(writableDatabase, registerRangeResponseMainData);
            }

            @Override
            public void onInvalidAuthFail() {
                // An auth failure sends the user to login without touching the rows.
                activityView.showLoginView();
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    /**
     * Each response item pairs the client seq (num) it was sent with and the server's seq; the
     * matching local row gets that server_seq, syncyn Y and a new modifydate. An item whose num
     * matches no row for this user updates nothing.
     */
    private void insertServerSeq(SQLiteDatabase writableDatabase, RegisterRangeResponseMainData registerRangeResponseMainData){
        List<RegisterRangeResponseData> mRegisterRangeResponseDataList = registerRangeResponseMainData.getRange();

        SQLiteDatabase database = smartDBHelper.getWritableDatabase();
        for(int i=0; i < mRegisterRangeResponseDataList.size(); i++){
            int clientSeq = mRegisterRangeResponseDataList.get(i).getNum();
            int serverseq = mRegisterRangeResponseDataList.get(i).getSeq();

            ContentValues cv = new ContentValues();
            cv.put("server_seq", serverseq);
            cv.put("syncyn", "Y");
            cv.put("modifydate", PHCommon.getModifyDate());
            database.update("range", cv, "seq= "+clientSeq+" AND userid= ?", new String[] { userId });
        }
    }

    /**
     * These values match what saveDefaultDB inserts, "00" with the maximum stored for the country.
     */
    private List<RangeParams> getRangeParams(int notEatMax){
        // Each entry carries the local seq looked up by event code, which the server echoes back
        // as num for insertServerSeq; bounds are sent as strings.
        List<RangeParams> mRangeParams = new ArrayList<>();
        mRangeParams.add(new RangeParams(getRangeSeq("00"), "00", String.valueOf(80), String.valueOf(notEatMax), StringUtils.RANGE_UNIT_MGDL));
        mRangeParams.add(new RangeParams(getRangeSeq("b0"), "b0", String.valueOf(80), String.valueOf(100), StringUtils.RANGE_UNIT_MGDL));
        mRangeParams.add(new RangeParams(getRangeSeq("a0"), "a0", String.valueOf(100), String.valueOf(140), StringUtils.RANGE_UNIT_MGDL));
        mRangeParams.add(new RangeParams(getRangeSeq("b4"), "b4", String.valueOf(100), String.valueOf(120), StringUtils.RANGE_UNIT_MGDL));
        mRangeParams.add(new RangeParams(getRangeSeq("90"), "90", String.valueOf(70), String.valueOf(140), StringUtils.RANGE_UNIT_MGDL));
        return mRangeParams;
    }

    /**
     * Reads the seq of the user's row for one event. It relies on that row existing, as it does
     * after saveDefaultDB's inserts, and takes the first match if there are several.
     */
    private int getRangeSeq(String rangeEvent) {
        SQLiteDatabase database = smartDBHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT seq FROM range WHERE userid = ? AND range_event = ?",
                new String[] { String.valueOf(userId), String.valueOf(rangeEvent) });
        cursor.moveToFirst();
        int seq = cursor.getInt(0);
        cursor.close();
        return seq;
    }

    @Override
    public void updateRange(final RangeData rangeData, float minRange, float maxRange, String unit) {
        Asserts.checkNotNull(smartDBHelper, "SmartDBHelper Is Null");
        final SQLiteDatabase writableDatabase = smartDBHelper.getWritableDatabase();

        int rangeMinMgDl ,rangeMaxMgDl;

        // Only the exact string mg/dL is taken as is, truncated to int; any other unit is
        // multiplied by 18 and truncated, e.g. 5.5 becomes 99 and 7.8 becomes 140.
        if(unit.equals("mg/dL")){
            rangeMinMgDl = (int)minRange;
            rangeMaxMgDl= (int)maxRange;
        }else{
            rangeMinMgDl = (int)(minRange*18);
            rangeMaxMgDl= (int)(maxRange*18);
        }

        ContentValues cvRangeb0 = new ContentValues();
        cvRangeb0.put("range_min", rangeMinMgDl);
        cvRangeb0.put("range_max", rangeMaxMgDl);
        cvRangeb0.put("modifydate", PHCommon.getModifyDate());

        // Updates every row of this user with the given event code; range_unit and syncyn are left
        // unchanged here.
        writableDatabase.update("range", cvRangeb0, "range_event= ? AND userid= ?", new String[] { rangeData.getEventCode(), userId });

        writableDatabase.close();

        // The list is re-read after the write, so the view shows the new bounds before any server
        // reply.
        showRangeView(selectRangeData());

        if(!userId.equals("anonymous")){
            // The request holds a single entry, keyed by the row's server_seq rather than its
            // local seq.
            List<UpdateParams> mUpdateParams = getUpdateParams(rangeData.getEventCode(), rangeMinMgDl, rangeMaxMgDl);
            UpdateRangeParams mUpdateRangeParams = new UpdateRangeParams(userId, accessToken, mUpdateParams);

            repository.updateRange(mUpdateRangeParams, new ReferenceGlcRepository.LoadUpdateRangeCallBack(){
                @Override
                public void onUpdateRangeDataLoaded(UpdateRangeResponseMainData updateRangeResponseMainData) {
                    // A null response leaves syncyn as it was; any non-null response marks the row
                    // synced.
                    if(updateRangeResponseMainData == null)return;
                    updateSyncYN("Y", userId, rangeData.getEventCode());
                }

                @Override
                public void onFail(String errMsg) {
                    // Both failure paths mark the row N; the auth failure also opens the login
                    // view.
                    updateSyncYN("N", userId, rangeData.getEventCode());
                }

                @Override
                public void onInvalidAuthFail() {
                    updateSyncYN("N", userId, rangeData.getEventCode());
                    activityView.showLoginView();
                }
            });
        }
    }

    /**
     * Marks every row of the user with that event code and refreshes modifydate, then closes the
     * helper.
     */
    private void updateSyncYN(String syncYn, String userId, String eventCode){
        SQLiteDatabase writableDatabase = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("syncyn", syncYn);
        cv.put("modifydate", PHCommon.getModifyDate());
        writableDatabase.update("range",
                cv,
                "userid= ? AND range_event= ? ",
                new String[] { userId, eventCode });
        smartDBHelper.close();
    }

    private List<UpdateParams> getUpdateParams(String eventCode, int rangeRequestMinMgDl, int rangeRequestMaxMgDl){
        List<UpdateParams> mUpdateParams = new ArrayList<>();
        UpdateParams updateParams = new UpdateParams();
        updateParams.setSeq(getUpdateServerSeq(eventCode));
        updateParams.setRange_min(String.valueOf(rangeRequestMinMgDl));
        updateParams.setRange_max(String.valueOf(rangeRequestMaxMgDl));
        mUpdateParams.add(updateParams);
        return mUpdateParams;
    }

    /**
     * Like getRangeSeq, expects a row for this user and event and returns its server_seq as a
     * string.
     */
    private String getUpdateServerSeq(String eventCode){
        SQLiteDatabase database = smartDBHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT server_seq FROM range WHERE userid = ? AND range_event = ?",
                new String[] { String.valueOf(userId), String.valueOf(eventCode) });
        cursor.moveToFirst();
        String serverSeq = String.valueOf(cursor.getInt(0));
        cursor.close();
        return serverSeq;
    }
}
