/*
 * Edits and removes a glucose note in the local SQLite table first and then, for any user other
 * than "anonymous", sends the same change to the server through the repository, writing the
 * outcome to the row's syncyn column. Rows are matched by userid and measure_dt, and the database
 * helper and view must be set before the event methods are called. getReference reads the first
 * range row stored for the user and event. convertGlucoseEventCode supplies the event code used by
 * the local update, the server request and the range lookup.
 */
package com.lorvevan.elvasense.main.detail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.ManageNoteParams;
import com.lorvevan.elvasense.main.detail.data.DetailRepository;
import com.lorvevan.elvasense.main.detail.data.ReferenceData;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteResultData;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DetailPresenterImp implements DetailContract.Presenter {

    private DetailRepository repository;

    private DetailContract.ActivityView activityView;

    private ManageNoteResultData homeData;
    private ArrayList<ManageNoteResultData> homeGlcDataArrayList;

    /**
     * Opened and closed around each read or write; it must be set before updateEvent, deleteEvent
     * or getReference.
     */
    private SmartDBHelper smartDBHelper;
    /**
     * Only getReference reads this; the update and delete paths take the user from their
     * arguments.
     */
    private String userId;
    private String unitString;

    public DetailPresenterImp(DetailRepository repository) {
        Asserts.checkNotNull(repository, StringUtils.REPOSITORY_NULL);
        this.repository = repository;
    }

    @Override
    public void setActivityView(DetailContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, "ActivityView is null");
        this.activityView = activityView;
    }

    @Override
    public void setDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, "SmartDBHelper is null");
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void setUnit(String unitString) {
        Asserts.checkNotNull(unitString, "UnitString is null");
        this.unitString = unitString;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, StringUtils.USER_ID_NULL);
        this.userId = userId;
    }


    @Override
    public ManageNoteResultData getSelectedResultData() {
        return homeData;
    }

    /**
     * The local row is changed and the view shown before any network call, so the screen does not
     * wait on the server; the server result only sets syncyn.
     */
    @Override
    public void updateEvent(ManageNoteParams manageNoteParams, int seq) {

        //local update
        updateGlc(manageNoteParams);
        DialogView.dismissDialog();
        showUpdateView();

        // Anonymous users stay local only; for others the hash carries the user id and a one-item
        // glucose list under the "glucose" key.
        if(!manageNoteParams.getEmail().equals("anonymous")
        ) {

            //data point
            Hashtable<String, Object> hash = new Hashtable<String, Object>();
            hash.put("userid", manageNoteParams.getEmail());
            hash.put("glucose", getUpdateGlcParams(manageNoteParams, seq));
            //server update
            repository.updateEvent(hash, "glucose", manageNoteParams.getToken(), new DetailRepository.LoadUpdateEventCallBack() {
                // Marks the row unsynced ("N") before sending the user to the login view.
                @Override
                public void onInvalidAuthFail() {

                    //local update (sync fail)
                    updateGcSyncYN(manageNoteParams.getEmail(), manageNoteParams.getRegisterTime(), "N");
                    activityView.showLoginView();
                }

                @Override
                public void onUpdateEventCallBackData(UpdateDeleteResponseData updateDeleteResponseData) {

                    // A null body leaves syncyn as it was instead of marking it either way.
                    if(updateDeleteResponseData == null) return;

                    //local sync update
                    updateGcSyncYN(manageNoteParams.getEmail(), manageNoteParams.getRegisterTime(), "Y");
                }

                @Override
                public void onFail(String message) {

                    //local update (sync fail)
                    updateGcSyncYN(manageNoteParams.getEmail(), manageNoteParams.getRegisterTime(), "N");
                }
            });
        }
    }

    /**
     * Example: event 2 queries range rows whose range_event is "a0" for the current userId; the
     * row with the lowest seq gives min and max, and with no match both stay 0.
     */
    @Override
    public ReferenceData getReference(int event) {

        String eventCode = convertGlucoseEventCode(event);

        int min = 0, max = 0;

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String query = "SELECT " +
                "range_min" +
                ", range_max" +
                " FROM range" +
                " WHERE userid= ?" +
                " AND " + "range_event= ?" + " ORDER BY seq ASC";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(userId), eventCode});
        int recordCnt = 0;
        // recordCnt stays 0, so only the first row is read; on an empty cursor moveToPosition(0)
        // returns false and the loop ends at once.
        while ((cursor.moveToPosition(recordCnt))) {

            if (cursor.getCount() > 0) {
                min = cursor.getInt(0);
                max = cursor.getInt(1);
                break;
            }
        }
        cursor.close();
        db.close();

        return new ReferenceData(min, max);
    }

    /**
     * The time is bound as its decimal string, so 1234 matches measure_dt "1234"; every row with
     * that user and time gets the same flag.
     */
    private void updateGcSyncYN(String email, long registerTime, String syncYN) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("syncyn", syncYN);
        values.put("modifydate", PHCommon.getModifyDate());

        String sql = " userid= ? AND measure_dt= ? ";
        String[] bindArgs = {email, String.valueOf(registerTime)};

        db.update("glucose", values, sql, bindArgs);

        // The helper is closed after each write, so the next call opens the database again.
        smartDBHelper.close();
    }

    /**
     * Builds the one-item list that updateEvent sends under "glucose"; the second argument is
     * fixed at 0 and the event index is turned into its code as in the local update.
     */
    private List<GlucoseParam> getUpdateGlcParams(ManageNoteParams manageNoteParams, int seq) {

        GlucoseParam glucoseParam = new GlucoseParam(seq
                , 0
                , convertGlucoseEventCode(manageNoteParams.getEvent())
                , manageNoteParams.getRegisterTimeStr()
                , manageNoteParams.getGlc()
                , manageNoteParams.getUnit()
                , manageNoteParams.getMemo());

        List<GlucoseParam> params = new ArrayList<>();
        params.add(glucoseParam);

        return params;
    }

    /**
     * Only the event code, the memo (column "momo") and the modify date are written; the glucose
     * value and unit in the params go to the server request only.
     */
    private void updateGlc(ManageNoteParams manageNoteParams) {


        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("event_cd", convertGlucoseEventCode(manageNoteParams.getEvent()));
        values.put("momo", manageNoteParams.getMemo());
        values.put("modifydate", PHCommon.getModifyDate());

        String sql = " userid= ? AND measure_dt= ? ";
        String[] bindArgs = {manageNoteParams.getEmail(), String.valueOf(manageNoteParams.getRegisterTime())};

        db.update("glucose", values, sql, bindArgs);

        smartDBHelper.close();
    }

    /**
     * The assertion fails at once if setActivityView was not called first.
     */
    private void showUpdateView() {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        activityView.showUpdateView();
    }

    /**
     * The row is soft-deleted locally first; unlike updateEvent, the dialog is dismissed and the
     * delete view shown only once the server answers, or at once for anonymous users.
     */
    @Override
    public void deleteEvent(String userid, String token, String eventKey, int seq, long measureTime) {

        //local update
        deleteGlc(userid, measureTime);

        if(!userid.equals("anonymous")) {

            Hashtable<String, Object> hash = new Hashtable<String, Object>();
            DeleteParam deleteParam = new DeleteParam(seq);

            List<DeleteParam> deleteParams = new ArrayList<>();
            deleteParams.add(deleteParam);

            //data point
            hash.put("userid", userid);
            // The list is stored under eventKey, the same key passed to the repository, so the
            // request carries one seq under that key.
            hash.put(eventKey, deleteParams);

            //server delete
            repository.deleteEvent(hash, eventKey, token, new DetailRepository.LoadDeleteEventCallBack() {
                @Override
                public void onInvalidAuthFail() {

                    DialogView.dismissDialog();
                    //local update (sync fail)
                    updateGcSyncYN(userid, measureTime, "N");
                    activityView.showLoginView();
                }

                @Override
                public void onDeleteEventCallBackData(UpdateDeleteResponseData updateDeleteResponseData) {

                    DialogView.dismissDialog();
                    // The view is shown before the null check, so the delete counts as done on
                    // screen even when no body comes back.
                    activityView.showDeleteView();

                    if(updateDeleteResponseData == null) return;

                    //local sync update
                    updateGcSyncYN(userid, measureTime, "Y");
                }

                @Override
                public void onFail(String message) {

                    DialogView.dismissDialog();
                    // A failure still shows the delete as done, since the row is already
                    // soft-deleted locally; only syncyn records that the server did not confirm
                    // it.
                    activityView.showDeleteView();
                    //local update (sync fail)
                    updateGcSyncYN(userid, measureTime, "N");
                }
            });
        } else {
            //server sync 없음
            DialogView.dismissDialog();
            activityView.showDeleteView();
        }
    }

    /**
     * Sets useyn to "N" instead of removing the row, so the row stays and its syncyn can still be
     * set afterwards.
     */
    private void deleteGlc(String userid, long measureTime) {

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("useyn", "N");
        values.put("modifydate", PHCommon.getModifyDate());

        String sql = " userid= ? AND measure_dt= ? ";
        String[] bindArgs = {userid, String.valueOf(measureTime)};

        db.update("glucose", values, sql, bindArgs);

        smartDBHelper.close();
    }

    // maps the note event index to the event code stored in the database
    private String convertGlucoseEventCode(int event) {

        String eventCode = "";

        // Example: event 3 gives "b4"; 0, negative values and anything above 5 fall to "nu".
        switch (event) {
            case 1:
                eventCode = "b0";
                break;
            case 2:
                eventCode = "a0";
                break;
            case 3:
                eventCode = "b4";
                break;
            case 4:
                eventCode = "90";
                break;
            case 5:
                eventCode = "00";
                break;
            default:
                eventCode = "nu";
                break;
        }

        return eventCode;
    }
}
