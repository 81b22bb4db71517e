/*
 * Pushes the user's locally changed health records to the server in one request, then writes the
 * server's answer back into the local SQLite tables. startSyncAll reads ten tables (mhs, glucose,
 * food, body, bp, exercise, chole, medicine, ketone, spo), using one select method per table. Each
 * select sorts every unsynced row of the current user into insert, update or delete lists through
 * a small param builder. The combined request goes out with the stored token, and the reply's
 * per-table results pass through updateDbFromResponse, which stores server sequence numbers and
 * sync flags. The user id and token are read from preferences once, in the constructor, and every
 * query and write-back filters on that user id.
 */
package com.lorvevan.elvasense.util;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.material.snackbar.Snackbar;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.Intro.data.AppToServerParams;
import com.lorvevan.elvasense.main.Intro.data.AtsBaseResponse;
import com.lorvevan.elvasense.main.Intro.data.AtsBodyParams;
import com.lorvevan.elvasense.main.Intro.data.AtsBpParams;
import com.lorvevan.elvasense.main.Intro.data.AtsCholeParams;
import com.lorvevan.elvasense.main.Intro.data.AtsExerciseParams;
import com.lorvevan.elvasense.main.Intro.data.AtsFoodParams;
import com.lorvevan.elvasense.main.Intro.data.AtsGlucoseParams;
import com.lorvevan.elvasense.main.Intro.data.AtsKetoneParams;
import com.lorvevan.elvasense.main.Intro.data.AtsMedicineParams;
import com.lorvevan.elvasense.main.Intro.data.AtsMhsParams;
import com.lorvevan.elvasense.main.Intro.data.AtsResponseData;
import com.lorvevan.elvasense.main.Intro.data.AtsSpoParams;
import com.lorvevan.elvasense.main.Intro.data.IntroRepository;
import com.lorvevan.elvasense.main.Intro.data.IntroRepositoryImp;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddResponseResult;
import com.lorvevan.elvasense.main.addEvent.data.vo.CholeParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.ExerciseParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.FoodParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.KetoneParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.MedicineParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.PressureParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.SpoParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.WeightParam;
import com.lorvevan.elvasense.main.join.main.data.MhsJoinParams;
import com.lorvevan.elvasense.main.join.main.data.MhsParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An instance is bound to one account for its whole life, because the user id and token are fixed
 * when it is built. After the stored login changes, a new instance is needed for the queries and
 * the request to use the new values.
 */
public class SyncData {

    /**
     * Every readable and writable handle used here comes from this helper. Each method takes its
     * own handle and closes it before returning, so no handle is shared between the select and
     * write-back steps.
     */
    private SmartDBHelper smartDBHelper;
    private IntroRepository introRepository;
    /**
     * Used only in the constructor, on the private preferences file named ELVASENSE.
     */
    private SharedPreferences pref;
    /**
     * Needed later, when the reply arrives, to build the success and failure AlertDialogs.
     * AlertDialog.show() needs a context that can host a window, such as an Activity.
     */
    private Context context;

    /**
     * The filter for every select and every write-back, and also the user sent in the request. It
     * falls back to "anonymous" when no userEmail is stored, so in that case only rows saved under
     * that id are synced.
     */
    private String userId;
    /**
     * Handed to loadAppToServerData with the request. It is an empty string when no token is
     * stored.
     */
    private String token;


    /**
     * Opens nothing yet: the helper only hands out database handles when a select or write-back
     * asks for one.
     */
    public SyncData(Context context) {
        this.context = context;

        smartDBHelper = new SmartDBHelper(context);
        pref = context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);

        // Read once here. Later changes to these preference keys are not seen by this instance.
        userId = pref.getString("userEmail", "anonymous");
        token = pref.getString("token", "");
    }

    /**
     * The snackbar may be null, in which case a successful sync shows no confirmation dialog. All
     * ten table reads run synchronously on the calling thread before the request is handed to the
     * repository. Results come back only through the callback, so this method returns before any
     * local row is updated.
     */
    public void startSyncAll(Snackbar snackbar) {
        Date date = new Date();
        // Upper bound of the date range, in whole seconds. For example, getTime() of 5,000,123 ms
        // becomes 5,000 through integer division. This matches the second-based dates that
        // getRegisterTime later multiplies back by 1000.
        long max = date.getTime() / 1000;
        // Lower bound of 0, so the range runs from second 0 up to the moment this method was
        // called.
        int min = 0;

        // Each read opens and closes its own readable handle, so the order of these calls only
        // decides which table is read first.
        AtsMhsParams atsMhsParams = getAtsMhsParams(max, min);
        AtsGlucoseParams atsGlcParams = getAtsGlcParams(max, min);
        AtsFoodParams atsFoodParams = getAtsFoodParams(max, min);
        AtsBodyParams atsBodyParams = getAtsBodyParams(max, min);
        AtsBpParams atsBpParams = getAtsBpParams(max, min);
        AtsExerciseParams atsExerciseParams = getAtsExerciseParams(max, min);
        AtsCholeParams atsCholeParams = getAtsCholeParams(max, min);
        AtsMedicineParams atsMedicineParams = getAtsMedicineParams(max, min);
        AtsKetoneParams atsKetoneParams = getAtsKetoneParams(max, min);
        AtsSpoParams atsSpoParams = getAtsSpoParams(max, min);

        // The arguments are positional and must stay in the order the AppToServerParams
        // constructor expects, with the user id first.
        AppToServerParams appToServerParams =
                new AppToServerParams(userId, atsMhsParams, atsGlcParams, atsFoodParams, atsBodyParams, atsBpParams,
                        atsExerciseParams, atsCholeParams, atsMedicineParams, atsKetoneParams, atsSpoParams);

        // A fresh repository is created on every sync call, not once per instance.
        introRepository = new IntroRepositoryImp();

        // Everything below runs when the repository calls back. A sync started twice before the
        // first reply would send the same unsynced rows twice, because nothing is flagged until a
        // reply is processed.
        introRepository.loadAppToServerData(token, appToServerParams, new IntroRepository.LoadAppToServerDataCallBack() {
            @Override
            public void onAppToServerDataLoaded(AtsResponseData atsResponseData) {
                // A null reply still counts as success, but nothing is written back; the progress
                // dialog is still dismissed, and the snackbar stays as after a failure.
                if (null != atsResponseData) {
                    // Each section is written back under the same table name its select used, so
                    // the string must match the SQLite table. A missing section is skipped inside
                    // updateDbFromResponse, leaving that table's rows unsynced.
                    AtsBaseResponse mhsResponse = atsResponseData.getMhs();
                    updateDbFromResponse(mhsResponse, "mhs");

                    //혈당관련
                    AtsBaseResponse glcResponse = atsResponseData.getGlucose();
                    updateDbFromResponse(glcResponse, "glucose");

                    //식단관련
                    AtsBaseResponse foodResponse = atsResponseData.getFood();
                    updateDbFromResponse(foodResponse, "food");

                    //체중관련
                    AtsBaseResponse bodyResponse = atsResponseData.getBody();
                    updateDbFromResponse(bodyResponse, "body");

                    //혈압관련
                    AtsBaseResponse bpResponse = atsResponseData.getBp();
                    updateDbFromResponse(bpResponse, "bp");

                    //운동관련
                    AtsBaseResponse exerciseResponse = atsResponseData.getExercise();
                    updateDbFromResponse(exerciseResponse, "exercise");

                    //콜레스테롤관련
                    AtsBaseResponse cholResponse = atsResponseData.getChole();
                    updateDbFromResponse(cholResponse, "chole");

                    //약물관련
                    AtsBaseResponse medicineResponse = atsResponseData.getMedicine();
                    updateDbFromResponse(medicineResponse, "medicine");

                    //케톤관련
                    AtsBaseResponse ketoneResponse = atsResponseData.getKetone();
                    updateDbFromResponse(ketoneResponse, "ketone");

                    //spo관련
                    AtsBaseResponse spoResponse = atsResponseData.getSpo();
                    updateDbFromResponse(spoResponse, "spo");

                    // Closed only after all ten sections have been written back, so the progress
                    // dialog covers the local updates as well as the request.
                    DialogView.dismissDialog();

                    // Without a snackbar, success is silent apart from the progress dialog
                    // closing.
                    if (null != snackbar) {
                        snackbar.dismiss();

                        new AlertDialog.Builder(context)
                                .setMessage(R.string.data_sync_success)
                                .setPositiveButton(R.string.cm_ok, null)
                                .show();
                    }
                } else {
                    DialogView.dismissDialog();
                }
            }

            // No local row changes on failure. Every row still flagged N is picked up again by the
            // next sync. The snackbar is left as it is, and the server's message is shown as
            // given.
            @Override
            public void onFail(String message) {
                DialogView.dismissDialog();

                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(R.string.cm_ok, null)
                        .show();
            }
        });
    }

    /**
     * Applies one table's result in a fixed order. Inserts come first, so new rows get their
     * server_seq; then updates, then deletes, and both of those only change syncyn for rows found
     * by server_seq. Null or empty lists are skipped, so a section with nothing to report opens no
     * database handle.
     */
    private void updateDbFromResponse(AtsBaseResponse atsBaseResponse, String tableName) {
        if (null == atsBaseResponse)
            return;

        List<AddResponseResult> insertList = atsBaseResponse.getInsert_list();
        if (null != insertList && insertList.size() > 0)
            updateServerSeq(insertList, tableName);

        List<UpdateDeleteResponseData> updateList = atsBaseResponse.getUpdate_list();
        if (null != updateList && updateList.size() > 0)
            updateSyncYn(updateList, tableName);

        // Deletes share the update path. A row deleted locally keeps useyn N and only has its
        // syncyn set, so it stays in the table. Once it is marked Y, the selects ignore it.
        List<UpdateDeleteResponseData> deleteList = atsBaseResponse.getDelete_list();
        if (null != deleteList && deleteList.size() > 0)
            updateSyncYn(deleteList, tableName);
    }

    /**
     * Finds rows by server_seq together with the current user id, so it can only reach rows that
     * already hold a server number. It runs one update per list entry on a single handle, closed
     * after the loop. An entry that matches no row changes nothing.
     */
    private void updateSyncYn(List<UpdateDeleteResponseData> list, String tableName) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        for (int i = 0; i < list.size(); i++) {
            int status = list.get(i).getStatus();
            int server_seq = list.get(i).getSeq();

            // Status 0 marks the row Y. Any other status, for example 1, leaves it N, so the next
            // sync sends the same update or delete again.
            String syncYn = "N";
            if (status == 0)
                syncYn = "Y";

            ContentValues values = new ContentValues();
            values.put("syncyn", syncYn);
            // Refreshing modifydate keeps it non-null. The selects require a non-null modifydate
            // before a server-known row can be sent again as an update or delete.
            values.put("modifydate", PHCommon.getModifyDate());
            db.update(tableName, values, "server_seq= " + server_seq + " AND userid= ?", new String[]{userId});
        }
        db.close();
    }

    /**
     * Links a locally created row to its new server record. getNum echoes the local seq that was
     * sent as num, and getSeq is the server's number. Example: an entry with num 7 and seq 1203
     * sets server_seq 1203 and syncyn Y on local row 7. Later edits of that row then go into the
     * update list instead of being inserted again.
     */
    private void updateServerSeq(List<AddResponseResult> list, String tableName) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        for (int i = 0; i < list.size(); i++) {
            int localSeq = list.get(i).getNum();
            int serverSeq = list.get(i).getSeq();

            ContentValues values = new ContentValues();
            values.put("server_seq", serverSeq);
            // Insert results carry no status here, so every listed entry is taken as stored and
            // marked synced at once.
            values.put("syncyn", "Y");
            values.put("modifydate", PHCommon.getModifyDate());
            db.update(tableName, values, "seq= " + localSeq + " AND userid= ?", new String[]{userId});
        }
        db.close();
    }

    /**
     * Pass-through to selectSpoParams. The other getAts...Params wrappers, apart from the mhs one,
     * delegate the same way.
     */
    private AtsSpoParams getAtsSpoParams(long max, int min) {
        AtsSpoParams atsSpoParams = selectSpoParams(max, min);
        return atsSpoParams;
    }

    /**
     * Collects the user's spo rows in the date range, newest first, and sorts each one into the
     * three lists using the shared rule below. It returns the lists even when all three are empty.
     */
    private AtsSpoParams selectSpoParams(long max, int min) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = " SELECT seq, server_seq, measure_dt, spo_val, useyn, syncyn, modifydate, momo, description";
        sql += " FROM spo";
        // The numeric bounds are written into the statement as quoted literals; the user id is the
        // only bound parameter.
        sql += " WHERE userid= ? AND measure_dt BETWEEN '" + min + "'" + " AND '" + max + "' ";
        sql += " ORDER BY measure_dt desc";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});

        // On an empty result the cursor ends up past the end, so isAfterLast is already true. The
        // loop does not run and the result holds three empty lists.
        cursor.moveToPosition(0);

        int seq, server_seq;
        long measure_dt;
        float spo_val;
        String useyn, syncyn, modifydate, momo, description;

        List<SpoParam> insert_list = new ArrayList<>();
        List<SpoParam> update_list = new ArrayList<>();
        List<DeleteParam> delete_list = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            seq = cursor.getInt(0);
            server_seq = cursor.getInt(1);
            measure_dt = cursor.getLong(2);
            spo_val = cursor.getFloat(3);
            useyn = cursor.getString(4);
            syncyn = cursor.getString(5);
            modifydate = cursor.getString(6);
            momo = cursor.getString(7);
            description = cursor.getString(8);

            // Formatted for every row, including rows that end up in no list.
            String registerTime = getRegisterTime(measure_dt);

            // Only rows with syncyn N are sent. A row with server_seq 0 has never reached the
            // server: it is inserted while useyn is Y, and skipped if it was deleted before any
            // sync. A row that has a server_seq and a non-null modifydate is sent as an update
            // when useyn is Y, and otherwise as a delete carrying only the server seq. Example:
            // server_seq 52, useyn N, modifydate set produces a delete for 52.
            if (syncyn.equals("N")) {
                if (server_seq == 0) {
                    // spo_val is read as a float, so a stored 97 is sent as "97.0" and 97.5 as
                    // "97.5".
                    if (useyn.equals("Y"))
                        insert_list.add(getAtsSpoBaseParams(server_seq, seq, registerTime, String.valueOf(spo_val), momo, description));
                } else {
                    // A row that has a server number but a null modifydate is skipped and stays N.
                    if (null != modifydate) {
                        if (useyn.equals("Y"))
                            update_list.add(getAtsSpoBaseParams(server_seq, seq, registerTime, String.valueOf(spo_val), momo, description));
                        else
                            delete_list.add(new DeleteParam(server_seq));
                    }
                }
            }
            // Must run on every pass, including rows that were skipped, or the loop would never
            // reach isAfterLast.
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        AtsSpoParams spoParams = new AtsSpoParams(insert_list, update_list, delete_list);
        return spoParams;
    }

    private AtsKetoneParams getAtsKetoneParams(long max, int min) {
        AtsKetoneParams atsKetoneParams = selectKetoneParams(max, min);
        return atsKetoneParams;
    }

    /**
     * Same rule as the spo select. The ketone value goes out as float text, and ketone_unit is
     * passed through exactly as stored.
     */
    private AtsKetoneParams selectKetoneParams(long max, int min) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = " SELECT seq, server_seq, measure_dt, ketone_val, ketone_unit, useyn, syncyn, modifydate, momo";
        sql += " FROM ketone";
        sql += " WHERE userid= ? AND measure_dt BETWEEN '" + min + "'" + " AND '" + max + "' ";
        sql += " ORDER BY measure_dt desc";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});

        // An empty result leaves the cursor after the last row, so the loop is skipped.
        cursor.moveToPosition(0);

        int seq, server_seq;
        long measure_dt;
        float ketone_val;
        String ketone_unit, useyn, syncyn, modifydate, momo;

        List<KetoneParam> insert_list = new ArrayList<>();
        List<KetoneParam> update_list = new ArrayList<>();
        List<DeleteParam> delete_list = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            seq = cursor.getInt(0);
            server_seq = cursor.getInt(1);
            measure_dt = cursor.getLong(2);
            ketone_val = cursor.getFloat(3);
            ketone_unit = cursor.getString(4);
            useyn = cursor.getString(5);
            syncyn = cursor.getString(6);
            modifydate = cursor.getString(7);
            momo = cursor.getString(8);

            String registerTime = getRegisterTime(measure_dt);

            // Same shared rule as the spo select: unsynced rows only; server_seq 0 means insert;
            // otherwise update or delete, depending on useyn and a non-null modifydate.
            if (syncyn.equals("N")) {
                if (server_seq == 0) {
                    if (useyn.equals("Y"))
                        insert_list.add(getAtsKetoneBaseParam(server_seq, seq, registerTime, String.valueOf(ketone_val), ketone_unit, momo));
                } else {
                    if (null != modifydate) {
                        if (useyn.equals("Y"))
                            update_list.add(getAtsKetoneBaseParam(server_seq, seq, registerTime, String.valueOf(ketone_val), ketone_unit, momo));
                        else
                            delete_list.add(new DeleteParam(server_seq));
                    }
                }
            }
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        AtsKetoneParams ketoneParams = new AtsKetoneParams(insert_list, update_list, delete_list);
        return ketoneParams;
    }

    private AtsMedicineParams getAtsMedicineParams(long max, int min) {
        AtsMedicineParams atsMedicineParams = selectMedicineParams(max, min);
        return atsMedicineParams;
    }

    /**
     * Dated and ordered by medicine_dt instead of measure_dt. Otherwise it follows the spo
     * select's rule. medicine_amt is read as a float, so 2 becomes "2.0".
     */
    private AtsMedicineParams selectMedicineParams(long max, int min) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = " SELECT seq, server_seq, medicine_dt, medicine_name, medicine_code, medicine_amt, unit, useyn, syncyn, modifydate, momo";
        sql += " FROM medicine";
        sql += " WHERE userid= ? AND medicine_dt BETWEEN '" + min + "'" + " AND '" + max + "' ";
        sql += " ORDER BY medicine_dt desc";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});

        cursor.moveToPosition(0);

        int seq, server_seq;
        long medicine_dt;
        float medicine_amt;
        String medicine_name, medicine_code, unit, useyn, syncyn, modifydate, momo;

        List<MedicineParam> insert_list = new ArrayList<>();
        List<MedicineParam> update_list = new ArrayList<>();
        List<DeleteParam> delete_list = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            seq = cursor.getInt(0);
            server_seq = cursor.getInt(1);
            medicine_dt = cursor.getLong(2);
            medicine_name = cursor.getString(3);
            medicine_code = cursor.getString(4);
            medicine_amt = cursor.getFloat(5);
            unit = cursor.getString(6);
            useyn = cursor.getString(7);
            syncyn = cursor.getString(8);
            modifydate = cursor.getString(9);
            momo = cursor.getString(10);

            String registerTime = getRegisterTime(medicine_dt);

            // Same shared insert, update and delete rule as the other selects.
            if (syncyn.equals("N")) {
                if (server_seq == 0) {
                    if (useyn.equals("Y"))
                        insert_list.add(getAtsMedicineBaseParam(server_seq, seq, registerTime, medicine_code, medicine_name, medicine_amt, unit, momo));
                } else {
                    if (null != modifydate) {
                        if (useyn.equals("Y"))
                            update_list.add(getAtsMedicineBaseParam(server_seq, seq, registerTime, medicine_code, medicine_name, medicine_amt, unit, momo));
                        else
                            delete_list.add(new DeleteParam(server_seq));
                    }
                }
            }
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        AtsMedicineParams medicineParams = new AtsMedicineParams(insert_list, update_list, delete_list);
        return medicineParams;
    }

    /**
     * The builder takes the code before the name, while the select reads the name first. Both call
     * sites pass medicine_code and then medicine_name to match this order.
     */
    private MedicineParam getAtsMedicineBaseParam(int server_seq, int seq, String medicine_dt, String medicine_code, String medicine_name, float medicine_amt, String unit, String momo) {
        MedicineParam medicineParam = new MedicineParam();
        // On every param, seq carries the server number (0 for inserts) and num carries the local
        // row seq. The reply echoes num for inserts, and updateServerSeq uses it.
        medicineParam.setSeq(server_seq);
        medicineParam.setNum(seq);
        medicineParam.setMedicine_dt(medicine_dt);
        medicineParam.setMedicine_code(medicine_code);
        medicineParam.setMedicine_name(medicine_name);
        // Float to text, for example 2.5 becomes "2.5" and 10 becomes "10.0".
        medicineParam.setMedicine_amt(String.valueOf(medicine_amt));
        medicineParam.setUnit(unit);
        medicineParam.setMemo(momo);
        return medicineParam;
    }

    private AtsCholeParams getAtsCholeParams(long max, int min) {
        AtsCholeParams atsCholeParams = selectCholeParams(max, min);
        return atsCholeParams;
    }

    /**
     * Reads all three cholesterol amounts as floats and applies the spo select's rule. An update
     * entry carries the same fields as an insert, plus the non-zero server number.
     */
    private AtsCholeParams selectCholeParams(long max, int min) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = " SELECT seq, server_seq, measure_dt, ldl_amt, hdl_amt, total_amt, useyn, syncyn, modifydate, momo";
        sql += " FROM chole";
        sql += " WHERE userid= ? AND measure_dt BETWEEN '" + min + "'" + " AND '" + max + "' ";
        sql += " ORDER BY measure_dt desc";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});

        // On an empty result the loop body never runs.
        cursor.moveToPosition(0);

        int seq, server_seq;
        long measure_dt;
        float ldl_amt, hdl_amt, total_amt;
        String useyn, syncyn, modifydate, momo;

        List<CholeParam> insert_list = new ArrayList<>();
        List<CholeParam> update_list = new ArrayList<>();
        List<DeleteParam> delete_list = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            seq = cursor.getInt(0);
            server_seq = cursor.getInt(1);
            measure_dt = cursor.getLong(2);
            ldl_amt = cursor.getFloat(3);
            hdl_amt = cursor.getFloat(4);
            total_amt = cursor.getFloat(5);
            useyn = cursor.getString(6);
            syncyn = cursor.getString(7);
            modifydate = cursor.getString(8);
            momo = cursor.getString(9);

            String registerTime = getRegisterTime(measure_dt);

            // Same shared rule as the other selects.
            if (syncyn.equals("N")) {
                if (server_seq == 0) {
                    if (useyn.equals("Y"))
                        insert_list.add(getAtsCholeBaseParam(server_seq, seq, registerTime, ldl_amt, hdl_amt, total_amt, momo));
                } else {
                    if (null != modifydate) {
                        if (useyn.equals("Y"))
                            update_list.add(getAtsCholeBaseParam(server_seq, seq, registerTime, ldl_amt, hdl_amt, total_amt, momo));
                        else
                            delete_list.add(new DeleteParam(server_seq));
                    }
                }
            }
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        AtsCholeParams cholParams = new AtsCholeParams(insert_list, update_list, delete_list);
        return cholParams;
    }

    /**
     * Converts stored epoch seconds to milliseconds and formats them as year-month-day
     * hour:minute:second. For example, 90 stored seconds become a Date of 90,000 ms. Every select
     * routes its date column through here before building params.
     */
    private String getRegisterTime(long measure_dt) {
        Date registerTime = new java.util.Date(measure_dt * 1000L);
        // Formats in the device's default time zone, so the same stored second can print as
        // different local times on devices set to different zones.
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = sdf.format(registerTime);
        return formattedDate;
    }

    /**
     * Each amount goes out as float text; for example, an ldl of 130 is sent as "130.0".
     */
    private CholeParam getAtsCholeBaseParam(int server_seq, int seq, String measure_dt, float ldl_amt, float hdl_amt, float total_amt, String momo) {
        CholeParam cholParam = new CholeParam();
        cholParam.setSeq(server_seq);
        cholParam.setNum(seq);
        cholParam.setMeasure_dt(measure_dt);
        cholParam.setLdl_amt(String.valueOf(ldl_amt));
        cholParam.setHdl_amt(String.valueOf(hdl_amt));
        cholParam.setTotal_amt(String.valueOf(total_amt));
        cholParam.setMemo(momo);
        return cholParam;
    }

    private AtsExerciseParams getAtsExerciseParams(long max, int min) {
        AtsExerciseParams atsExerciseParams = selectExerciseParams(max, min);
        return atsExerciseParams;
    }

    /**
     * Ordered and filtered by exercise_dt. exercise_len is read as an int, so 30 is sent as "30"
     * with no decimal part. The type and degree are passed through as stored strings.
     */
    private AtsExerciseParams selectExerciseParams(long max, int min) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = " SELECT seq, server_seq, exercise_dt, exercise_type, exercise_degree, exercise_len, useyn, syncyn, modifydate, momo";
        sql += " FROM exercise";
        sql += " WHERE userid= ? AND exercise_dt BETWEEN '" + min + "'" + " AND '" + max + "' ";
        sql += " ORDER BY exercise_dt desc";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});

        // An empty result skips the loop and returns empty lists.
        cursor.moveToPosition(0);

        int seq, server_seq, exercise_len;
        long exercise_dt;
        String exercise_type, exercise_degree, useyn, syncyn, modifydate, momo;

        List<ExerciseParam> insert_list = new ArrayList<>();
        List<ExerciseParam> update_list = new ArrayList<>();
        List<DeleteParam> delete_list = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            seq = cursor.getInt(0);
            server_seq = cursor.getInt(1);
            exercise_dt = cursor.getLong(2);
            exercise_type = cursor.getString(3);
            exercise_degree = cursor.getString(4);
            exercise_len = cursor.getInt(5);
            useyn = cursor.getString(6);
            syncyn = cursor.getString(7);
            modifydate = cursor.getString(8);
            momo = cursor.getString(9);

            String registerTime = getRegisterTime(exercise_dt);

            // Same shared rule as the other selects.
            if (syncyn.equals("N")) {
                if (server_seq == 0) {
                    if (useyn.equals("Y"))
                        insert_list.add(getAtsExerciseBaseParam(server_seq, seq, registerTime, exercise_type, exercise_degree, exercise_len, momo));
                } else {
                    if (null != modifydate) {
                        if (useyn.equals("Y"))
                            update_list.add(getAtsExerciseBaseParam(server_seq, seq, registerTime, exercise_type, exercise_degree, exercise_len, momo));
                        else
                            delete_list.add(new DeleteParam(server_seq));
                    }
                }
            }
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        AtsExerciseParams exerciseParams = new AtsExerciseParams(insert_list, update_list, delete_list);
        return exerciseParams;
    }

    /**
     * The length is the only converted field here; int to text, for example 45 becomes "45".
     */
    private ExerciseParam getAtsExerciseBaseParam(int server_seq, int seq, String exercise_dt, String exercise_type, String exercise_degree, int exercise_len, String momo) {
        ExerciseParam exerciseParam = new ExerciseParam();
        exerciseParam.setSeq(server_seq);
        exerciseParam.setNum(seq);
        exerciseParam.setExercise_dt(exercise_dt);
        exerciseParam.setExercise_type(exercise_type);
        exerciseParam.setExercise_degree(exercise_degree);
        exerciseParam.setExercise_len(String.valueOf(exercise_len));
        exerciseParam.setMemo(momo);
        return exerciseParam;
    }

    private AtsBpParams getAtsBpParams(long max, int min) {
        AtsBpParams atsBpParams = selectBpParams(max, min);
        return atsBpParams;
    }

    /**
     * Pressure and pulse are read as ints, so 120 is sent as "120", unlike the float-based tables.
     * description is sent alongside the memo.
     */
    private AtsBpParams selectBpParams(long max, int min) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = " SELECT seq, server_seq, measure_dt, systolic_bp, minimal_bp, pulse, useyn, syncyn, modifydate, momo, description";
        sql += " FROM bp";
        sql += " WHERE userid= ? AND measure_dt BETWEEN '" + min + "'" + " AND '" + max + "' ";
        sql += " ORDER BY measure_dt desc";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});

        // On an empty result the cursor is already after the last row.
        cursor.moveToPosition(0);

        int seq, server_seq, systolic_bp, minimal_bp, pulse;
        long measure_dt;
        String useyn, syncyn, modifydate, momo, description;

        List<PressureParam> insert_list = new ArrayList<>();
        List<PressureParam> update_list = new ArrayList<>();
        List<DeleteParam> delete_list = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            seq = cursor.getInt(0);
            server_seq = cursor.getInt(1);
            measure_dt = cursor.getLong(2);
            systolic_bp = cursor.getInt(3);
            minimal_bp = cursor.getInt(4);
            pulse = cursor.getInt(5);
            useyn = cursor.getString(6);
            syncyn = cursor.getString(7);
            modifydate = cursor.getString(8);
            momo = cursor.getString(9);
            description = cursor.getString(10);

            String registerTime = getRegisterTime(measure_dt);

            // Same shared rule as the other selects.
            if (syncyn.equals("N")) {
                if (server_seq == 0) {
                    if (useyn.equals("Y"))
                        insert_list.add(getAtsPressureBaseParam(server_seq, seq, registerTime, systolic_bp, minimal_bp, pulse, momo, description));
                } else {
                    if (null != modifydate) {
                        if (useyn.equals("Y"))
                            update_list.add(getAtsPressureBaseParam(server_seq, seq, registerTime, systolic_bp, minimal_bp, pulse, momo, description));
                        else
                            delete_list.add(new DeleteParam(server_seq));
                    }
                }
            }
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        AtsBpParams bpParams = new AtsBpParams(insert_list, update_list, delete_list);
        return bpParams;
    }

    /**
     * All three readings are turned into text here, not at the call site as the body and food
     * selects do.
     */
    private PressureParam getAtsPressureBaseParam(int server_seq, int seq, String measure_dt, int systolic_bp, int minimal_bp, int pulse, String momo, String description) {
        PressureParam pressureParam = new PressureParam();
        pressureParam.setSeq(server_seq);
        pressureParam.setNum(seq);
        pressureParam.setMeasure_dt(measure_dt);
        pressureParam.setSystolic_bp(String.valueOf(systolic_bp));
        pressureParam.setMinimal_bp(String.valueOf(minimal_bp));
        pressureParam.setPulse(String.valueOf(pulse));
        pressureParam.setMemo(momo);
        pressureParam.setDescription(description);
        return pressureParam;
    }

    private AtsBodyParams getAtsBodyParams(long max, int min) {
        AtsBodyParams atsBodyParams = selectBodyParams(max, min);
        return atsBodyParams;
    }

    /**
     * Reads body_cd before the date, so every later column index is one higher than in the spo
     * select. All four measurements are converted to float text before the builder is called, for
     * example a bmi of 22 becomes "22.0".
     */
    private AtsBodyParams selectBodyParams(long max, int min) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = " SELECT seq, server_seq, body_cd, measure_dt, body_val, bmi, rate_fat, rate_muscle, body_unit, useyn, syncyn, modifydate, momo, description";
        sql += " FROM body";
        sql += " WHERE userid= ? AND measure_dt BETWEEN '" + min + "'" + " AND '" + max + "' ";
        sql += " ORDER BY measure_dt desc";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});

        // On an empty result the loop does not run.
        cursor.moveToPosition(0);

        int seq, server_seq;
        String body_cd;
        long measure_dt;
        float body_val, bmi, rate_fat, rate_muscle;
        String body_unit, useyn, syncyn, modifydate, momo, description;

        List<WeightParam> insert_list = new ArrayList<>();
        List<WeightParam> update_list = new ArrayList<>();
        List<DeleteParam> delete_list = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            seq = cursor.getInt(0);
            server_seq = cursor.getInt(1);
            body_cd = cursor.getString(2);
            measure_dt = cursor.getLong(3);
            body_val = cursor.getFloat(4);
            bmi = cursor.getFloat(5);
            rate_fat = cursor.getFloat(6);
            rate_muscle = cursor.getFloat(7);
            body_unit = cursor.getString(8);
            useyn = cursor.getString(9);
            syncyn = cursor.getString(10);
            modifydate = cursor.getString(11);
            momo = cursor.getString(12);
            description = cursor.getString(13);

            String registerTime = getRegisterTime(measure_dt);

            // Same shared rule as the other selects.
            if (syncyn.equals("N")) {
                if (server_seq == 0) {
                    if (useyn.equals("Y"))
                        insert_list.add(getAtsWeightBaseParam(server_seq, seq, body_cd, registerTime, String.valueOf(body_val), String.valueOf(bmi), String.valueOf(rate_fat), String.valueOf(rate_muscle), body_unit, momo, description));
                } else {
                    if (null != modifydate) {
                        if (useyn.equals("Y"))
                            update_list.add(getAtsWeightBaseParam(server_seq, seq, body_cd, registerTime, String.valueOf(body_val), String.valueOf(bmi), String.valueOf(rate_fat), String.valueOf(rate_muscle), body_unit, momo, description));
                        else
                            delete_list.add(new DeleteParam(server_seq));
                    }
                }
            }
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        AtsBodyParams bodyParams = new AtsBodyParams(insert_list, update_list, delete_list);
        return bodyParams;
    }

    /**
     * Takes the value already as text; the select does the float conversion.
     */
    private SpoParam getAtsSpoBaseParams(int server_seq, int seq, String measure_dt, String spo_val, String momo, String description) {
        SpoParam spoParam = new SpoParam();
        spoParam.setSeq(server_seq);
        spoParam.setNum(seq);
        spoParam.setMeasure_dt(measure_dt);
        spoParam.setSpo_val(spo_val);
        spoParam.setMemo(momo);
        spoParam.setDescription(description);
        return spoParam;
    }

    /**
     * Takes the value already converted to text, and the unit exactly as stored.
     */
    private KetoneParam getAtsKetoneBaseParam(int server_seq, int seq, String measure_dt, String ketone_val, String ketone_unit, String momo) {
        KetoneParam ketoneParam = new KetoneParam();
        ketoneParam.setSeq(server_seq);
        ketoneParam.setNum(seq);
        ketoneParam.setMeasure_dt(measure_dt);
        ketoneParam.setKetone_val(ketone_val);
        ketoneParam.setKetone_unit(ketone_unit);
        ketoneParam.setMemo(momo);
        return ketoneParam;
    }

    /**
     * Every measurement arrives as text, and body_cd is passed through unchanged.
     */
    private WeightParam getAtsWeightBaseParam(int server_seq, int seq, String body_cd, String measure_dt, String body_val, String bmi, String rate_fat, String rate_muscle, String body_unit, String momo, String description) {
        WeightParam weightParam = new WeightParam();
        weightParam.setSeq(server_seq);
        weightParam.setNum(seq);
        weightParam.setBody_cd(body_cd);
        weightParam.setMeasure_dt(measure_dt);
        weightParam.setBody_val(body_val);
        weightParam.setBmi(bmi);
        weightParam.setRate_fat(rate_fat);
        weightParam.setRate_muscle(rate_muscle);
        weightParam.setBody_unit(body_unit);
        weightParam.setMemo(momo);
        weightParam.setDescription(description);
        return weightParam;
    }

    private AtsFoodParams getAtsFoodParams(long max, int min) {
        AtsFoodParams atsFoodParams = selectFoodParams(max, min);
        return atsFoodParams;
    }

    /**
     * Reads food_cd before the date and filters and orders by food_dt. food_amt is read as a float
     * and sent as text, so 1 becomes "1.0".
     */
    private AtsFoodParams selectFoodParams(long max, int min) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = " SELECT seq, server_seq, food_cd, food_dt, food_amt, food_unit, useyn, syncyn, modifydate, momo";
        sql += " FROM food";
        sql += " WHERE userid= ? AND food_dt BETWEEN '" + min + "'" + " AND '" + max + "' ";
        sql += " ORDER BY food_dt desc";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});

        // An empty result skips the loop.
        cursor.moveToPosition(0);

        int seq, server_seq;
        String food_cd;
        long food_dt;
        float food_amt;
        String food_unit, useyn, syncyn, modifydate, momo;

        List<FoodParam> insert_list = new ArrayList<>();
        List<FoodParam> update_list = new ArrayList<>();
        List<DeleteParam> delete_list = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            seq = cursor.getInt(0);
            server_seq = cursor.getInt(1);
            food_cd = cursor.getString(2);
            food_dt = cursor.getLong(3);
            food_amt = cursor.getFloat(4);
            food_unit = cursor.getString(5);
            useyn = cursor.getString(6);
            syncyn = cursor.getString(7);
            modifydate = cursor.getString(8);
            momo = cursor.getString(9);

            String registerTime = getRegisterTime(food_dt);

            // Same shared rule as the other selects.
            if (syncyn.equals("N")) {
                if (server_seq == 0) {
                    if (useyn.equals("Y"))
                        insert_list.add(getAtsFoodBaseParam(server_seq, seq, food_cd, registerTime, String.valueOf(food_amt), food_unit, momo));
                } else {
                    if (null != modifydate) {
                        if (useyn.equals("Y"))
                            update_list.add(getAtsFoodBaseParam(server_seq, seq, food_cd, registerTime, String.valueOf(food_amt), food_unit, momo));
                        else
                            delete_list.add(new DeleteParam(server_seq));
                    }
                }
            }
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        AtsFoodParams foodParams = new AtsFoodParams(insert_list, update_list, delete_list);
        return foodParams;
    }

    /**
     * Fields are copied as given; the select already converted the amount to text.
     */
    private FoodParam getAtsFoodBaseParam(int server_seq, int seq, String food_cd, String food_dt, String food_amt, String food_unit, String momo) {
        FoodParam foodParam = new FoodParam();
        foodParam.setSeq(server_seq);
        foodParam.setNum(seq);
        foodParam.setFood_cd(food_cd);
        foodParam.setFood_dt(food_dt);
        foodParam.setFood_amt(food_amt);
        foodParam.setFood_unit(food_unit);
        foodParam.setMemo(momo);
        return foodParam;
    }

    private AtsGlucoseParams getAtsGlcParams(long max, int min) {
        AtsGlucoseParams atsGlcParams = selectGlucoseParams(max, min);
        return atsGlcParams;
    }

    /**
     * Column order differs from the other tables: glucose is read at index 7, after modifydate,
     * and as an int, so 105 is sent as "105". serialno is sent as well as description and memo.
     */
    private AtsGlucoseParams selectGlucoseParams(long max, int min) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = " SELECT seq, server_seq, event_cd, measure_dt, useyn, syncyn, modifydate, glucose, description, serialno, momo ";
        sql += " FROM glucose";
        sql += " WHERE userid= ? AND measure_dt BETWEEN '" + min + "'" + " AND '" + max + "' ";
        sql += " ORDER BY measure_dt desc";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});

        // On an empty result the cursor starts past the end and no rows are read.
        cursor.moveToPosition(0);

        int seq, server_seq, glucose;
        String event_cd, useyn, syncyn, modifydate, description, serialno, momo;
        long measure_dt;

        List<GlucoseParam> insert_list = new ArrayList<>();
        List<GlucoseParam> update_list = new ArrayList<>();
        List<DeleteParam> delete_list = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            seq = cursor.getInt(0);
            server_seq = cursor.getInt(1);
            event_cd = cursor.getString(2);
            measure_dt = cursor.getLong(3);
            useyn = cursor.getString(4);
            syncyn = cursor.getString(5);
            modifydate = cursor.getString(6);
            glucose = cursor.getInt(7);
            description = cursor.getString(8);
            serialno = cursor.getString(9);
            momo = cursor.getString(10);

            String registerTime = getRegisterTime(measure_dt);

            // Same shared rule as the other selects.
            if (syncyn.equals("N")) {
                if (server_seq == 0) {
                    if (useyn.equals("Y"))
                        insert_list.add(getAtsGlucoseBaseParam(server_seq, seq, event_cd, registerTime, glucose, momo, description, serialno));
                } else {
                    if (null != modifydate) {
                        if (useyn.equals("Y"))
                            update_list.add(getAtsGlucoseBaseParam(server_seq, seq, event_cd, registerTime, glucose, momo, description, serialno));
                        else
                            delete_list.add(new DeleteParam(server_seq));
                    }
                }
            }

            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        AtsGlucoseParams glucoseParams = new AtsGlucoseParams(insert_list, update_list, delete_list);
        return glucoseParams;
    }

    /**
     * The argument order puts event_cd before the date; both call sites follow it.
     */
    private GlucoseParam getAtsGlucoseBaseParam(int server_seq, int seq, String event_cd, String measure_dt, int glucose, String momo, String description, String serialno) {
        GlucoseParam glucoseParam = new GlucoseParam();
        glucoseParam.setSeq(server_seq);
        glucoseParam.setNum(seq);
        glucoseParam.setEvent_cd(event_cd);
        glucoseParam.setMeasure_dt(measure_dt);
        glucoseParam.setGlucose(String.valueOf(glucose));
        // The unit is fixed at "1" for every glucose row, not read from the table.
        glucoseParam.setGlucose_unit("1");
        glucoseParam.setMemo(momo);
        glucoseParam.setDescription(description);
        glucoseParam.setSerialno(serialno);
        return glucoseParam;
    }

    /**
     * Unlike the other reads, this one has no date filter and formats no date. Every mhs row of
     * the user is checked against the same unsynced rule and split into insert, update or delete
     * lists.
     */
    private AtsMhsParams getAtsMhsParams(long max, int min) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String sql = "SELECT seq, server_seq, shareid, share_type, glucose_min, glucose_max, useyn, syncyn, modifydate FROM mhs";
        sql += " WHERE userid= ?";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});

        // An empty mhs table gives three empty lists.
        cursor.moveToPosition(0);

        int seq, server_seq, glucose_min, glucose_max;
        String shareid, share_type, useyn, syncyn, modifydate;

        List<MhsJoinParams> insert_list = new ArrayList<>();
        List<MhsJoinParams> update_list = new ArrayList<>();
        List<DeleteParam> delete_list = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            seq = cursor.getInt(0);
            server_seq = cursor.getInt(1);
            shareid = cursor.getString(2);
            share_type = cursor.getString(3);
            glucose_min = cursor.getInt(4);
            glucose_max = cursor.getInt(5);
            useyn = cursor.getString(6);
            syncyn = cursor.getString(7);
            modifydate = cursor.getString(8);

            // Same shared rule: unsynced rows only; server_seq 0 means insert; otherwise update or
            // delete, depending on useyn and a non-null modifydate.
            if (syncyn.equals("N")) {
                if (server_seq == 0) {
                    if (useyn.equals("Y"))
                        insert_list.add(getAtsMhsBaseParam(server_seq, seq, shareid, share_type, glucose_min, glucose_max));
                } else {
                    if (null != modifydate) {
                        if (useyn.equals("Y"))
                            update_list.add(getAtsMhsBaseParam(server_seq, seq, shareid, share_type, glucose_min, glucose_max));
                        else
                            delete_list.add(new DeleteParam(server_seq));
                    }
                }
            }

            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        AtsMhsParams mhsParams = new AtsMhsParams(insert_list, update_list, delete_list);
        return mhsParams;
    }

    /**
     * Wraps one share entry in a one-element list inside an MhsJoinParams tagged with userId. As a
     * result, each insert or update entry in the mhs section carries its own user id and a single
     * MhsParams.
     */
    private MhsJoinParams getAtsMhsBaseParam(int server_seq, int seq, String shareid, String share_type, int glucose_min, int glucose_max) {
        List<MhsParams> data = new ArrayList<>();

        MhsParams mhsParams = new MhsParams();
        // As in the other builders, seq is the server number and num the local row seq that the
        // reply echoes back for inserts.
        mhsParams.setSeq(server_seq);
        mhsParams.setNum(seq);
        mhsParams.setShare_id(shareid);
        mhsParams.setShare_type(share_type);
        mhsParams.setGlucose_min(glucose_min);
        mhsParams.setGlucose_max(glucose_max);

        data.add(mhsParams);

        return new MhsJoinParams(userId, data);
    }
}
