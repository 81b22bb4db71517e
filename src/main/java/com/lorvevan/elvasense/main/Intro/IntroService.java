/*
 * Uploads the user's unsynced local health records to the server once per service start, then
 * writes the server's answers back into the local SQLite tables. onCreate reads the account values
 * from shared preferences and builds one insert/update/delete bundle per table through the get,
 * select and builder helpers. It wraps those bundles with the user id into one request and hands
 * that request, with the token, to IntroRepositoryImp. The callback feeds each table's response to
 * updateDbFromResponse, which stores server keys or sets sync flags, and every callback path ends
 * in stopSelf. onDestroy then posts a ServiceEvent on the default EventBus so subscribers learn
 * that the run has ended.
 */
package com.lorvevan.elvasense.main.Intro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lorvevan.elvasense.R;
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
import com.lorvevan.elvasense.main.Intro.data.AtsMhsInsertParams;
import com.lorvevan.elvasense.main.Intro.data.AtsMhsParams;
import com.lorvevan.elvasense.main.Intro.data.AtsResponseData;
import com.lorvevan.elvasense.main.Intro.data.AtsSpoParams;
import com.lorvevan.elvasense.main.Intro.data.IntroRepository;
import com.lorvevan.elvasense.main.Intro.data.IntroRepositoryImp;
import com.lorvevan.elvasense.main.Intro.data.MhsInfoBase;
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
import com.lorvevan.elvasense.util.ServiceEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * All work starts in onCreate, so a sync round runs only when a new instance is created. A start
 * request that arrives while an instance is still alive does not trigger a second upload.
 */
public class IntroService extends Service {

    /**
     * Both values are read once in onCreate. userId filters every select and every write-back, and
     * token is used only for the repository call. When a preference key is missing the value is an
     * empty string, so the queries then match only rows whose userid is empty.
     */
    private String userId, token;
    private SharedPreferences pref;
    /**
     * Created in onCreate just before the upload request is made.
     */
    private IntroRepository introRepository;
    /**
     * Created in onCreate before any query runs. Each query or update method opens its own
     * database handle from it and closes that handle before returning.
     */
    private SmartDBHelper smartDBHelper;


    /**
     * Binding is not offered. Any bind request reaches the throw below, so the service can only be
     * used through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {

        throw new UnsupportedOperationException("Not yet implemented");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The account values must be read before the get*Params calls further down, because every
        // select binds userId.
        pref = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        userId = pref.getString("userEmail", "");
        token = pref.getString("token", "");
        // This must exist before the get*Params calls below, since each of them opens a database
        // through it.
        smartDBHelper = new SmartDBHelper(this);

        // On Android O and later the service is put into the foreground right away, so it keeps
        // running while the network call is in flight. The builder here sets only the icon.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = getString(R.string.noti_channel_id);
            String channelName = getString(R.string.app_name);
            // The channel object is built on every create, but it is registered only when the
            // lookup below finds no channel with this id. Its name and IMPORTANCE_HIGH therefore
            // take effect only the first time.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

            NotificationManager service = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // Skipping registration when the id already exists leaves the existing channel as it
            // is.
            if (service.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                service.createNotificationChannel(chan);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.noti_launcher);
            Notification notification = notificationBuilder.build();

            // Notification id 1 marks the foreground notification. onDestroy removes it again with
            // stopForeground(true).
            startForeground(1, notification);

        }

        // collect unsynced local rows and send them to the server
        long date = (new Date()).getTime() / 1000;

        // date is the current time in whole seconds, for example 1,234,567 ms becomes 1,234 s.
        // This matches the seconds stored in the *_dt columns, as the multiply by 1000 in
        // getRegisterTime shows. A start of 0 makes each window run from the epoch up to now. Each
        // call queries its table and closes the database synchronously, here in onCreate, before
        // the request is built.
        AtsMhsParams atsMhsParams = getAtsMhsParams(date, 0);
        AtsGlucoseParams atsGlucoseParams = getAtsGlcParams(date, 0);
        AtsFoodParams atsFoodParams = getAtsFoodParams(date, 0);
        AtsBodyParams atsBodyParams = getAtsBodyParams(date, 0);
        AtsBpParams atsBpParams = getAtsBpParams(date, 0);
        AtsExerciseParams atsExerciseParams = getAtsExerciseParams(date, 0);
        AtsCholeParams atsCholeParams = getAtsCholeParams(date, 0);
        AtsMedicineParams atsMedicineParams = getAtsMedicineParams(date, 0);
        AtsKetoneParams atsKetoneParams = getAtsKetoneParams(date, 0);
        AtsSpoParams atsSpoParams = getAtsSpoParams(date, 0);

        // Argument order must match the AppToServerParams constructor: user id, then mhs, glucose,
        // food, body, bp, exercise, chole, medicine, ketone and spo. The request is sent even when
        // every list is empty.
        AppToServerParams params =
                new AppToServerParams(userId, atsMhsParams, atsGlucoseParams, atsFoodParams, atsBodyParams, atsBpParams, atsExerciseParams,
                        atsCholeParams, atsMedicineParams, atsKetoneParams, atsSpoParams);

        // A fresh repository is made for each create and kept in the field.
        introRepository = new IntroRepositoryImp();

        // Whenever this callback runs, the service stays alive, and in the foreground on O and
        // later, until one of its branches calls stopSelf.
        introRepository.loadAppToServerData(token, params, new IntroRepository.LoadAppToServerDataCallBack() {
            @Override
            public void onAppToServerDataLoaded(AtsResponseData atsResponseData) {
                // A null payload writes nothing back, but the service still stops. The local rows
                // keep syncyn N and are sent again on the next start.
                if (atsResponseData != null) {
                    AtsBaseResponse mhs = atsResponseData.getMhs();
                    // Each tag is also the name of the local table, because updateDbFromResponse
                    // passes it straight to db.update. Tag and getter must stay paired, for
                    // example getGlucose with "glucose".
                    updateDbFromResponse(mhs, "mhs");

                    AtsBaseResponse glucose = atsResponseData.getGlucose();
                    updateDbFromResponse(glucose, "glucose");

                    AtsBaseResponse food = atsResponseData.getFood();
                    updateDbFromResponse(food, "food");

                    AtsBaseResponse body = atsResponseData.getBody();
                    updateDbFromResponse(body, "body");

                    AtsBaseResponse bp = atsResponseData.getBp();
                    updateDbFromResponse(bp, "bp");

                    AtsBaseResponse exercise = atsResponseData.getExercise();
                    updateDbFromResponse(exercise, "exercise");

                    AtsBaseResponse chole = atsResponseData.getChole();
                    updateDbFromResponse(chole, "chole");

                    AtsBaseResponse medicine = atsResponseData.getMedicine();
                    updateDbFromResponse(medicine, "medicine");

                    AtsBaseResponse ketone = atsResponseData.getKetone();
                    updateDbFromResponse(ketone, "ketone");

                    AtsBaseResponse spo = atsResponseData.getSpo();
                    updateDbFromResponse(spo, "spo");

                    // stopSelf ends the service and leads to onDestroy, which posts the completion
                    // event.
                    stopSelf();
                } else {
                    stopSelf();
                }

            }

            @Override
            public void onFail(String message) {
                // On failure nothing is written back, so every pending row keeps syncyn N and is
                // picked up again by the next start.
                stopSelf();
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is posted on every stop, whether the upload succeeded, returned null or failed, so
        // the true flag says nothing about the outcome.
        EventBus.getDefault().post(new ServiceEvent(true));

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification posted by startForeground in onCreate.
            stopForeground(true);
        }

    }


    /**
     * Applies one table's response. Insert results give newly uploaded rows their server keys,
     * while update and delete results set the sync flag by server key. A null response, or a null
     * or empty list, is skipped, so rows the server did not answer for stay at syncyn N and are
     * resent next time.
     */
    private void updateDbFromResponse(AtsBaseResponse atsBaseResponse, String tbName) {
        if (atsBaseResponse != null) {
            List<AddResponseResult> insertList = atsBaseResponse.getInsert_list();
            if (insertList != null && insertList.size() > 0) {
                updateServerSeq(insertList, tbName);
            }

            List<UpdateDeleteResponseData> updateList = atsBaseResponse.getUpdate_list();
            if (updateList != null && updateList.size() > 0) {
                // Update acknowledgements are matched by server_seq, which these rows already
                // carry from an earlier insert.
                updateSyncYn(updateList, tbName);
            }

            List<UpdateDeleteResponseData> deleteList = atsBaseResponse.getDelete_list();
            if (deleteList != null && deleteList.size() > 0) {
                // Delete acknowledgements are handled like updates. The local row stays in the
                // table with useyn other than Y, and only its sync flag and modifydate change.
                updateSyncYn(deleteList, tbName);
            }
        }
    }

    /**
     * Status 0 sets syncyn Y and any other status sets N, so a change the server rejected is sent
     * again on the next start. modifydate is refreshed through PHCommon.getModifyDate in both
     * cases. Example: an entry with seq 42 and status 0 sets Y on the user's row whose server_seq
     * is 42, while status 3 would set N on that row.
     */
    private void updateSyncYn(List<UpdateDeleteResponseData> dataList, String tbName) {
        SQLiteDatabase db;
        db = smartDBHelper.getWritableDatabase();

        String SQL;

        // Each entry issues its own update. A seq that matches no local row of this user changes
        // nothing and raises no error.
        for (int x = 0; x < dataList.size(); x++) {
            int status = dataList.get(x).getStatus();
            int seq = dataList.get(x).getSeq();
            String sync = status == 0 ? "Y" : "N";
            ContentValues values = new ContentValues();
            values.put("syncyn", sync);
            values.put("modifydate", PHCommon.getModifyDate());

            String args[] = {userId};
            // The server key is joined into the clause as an int, and the user id is bound through
            // args. Both must match for the row to change.
            SQL = "server_seq= " + seq + " AND userid= ?";
            db.update(tbName, values, SQL, args);
        }
        // The handle is closed only after all entries are written.
        db.close();
    }

    /**
     * Stores the keys the server assigned to inserted rows. num is matched against the local seq
     * column, which is the value each insert entry carried in its num field. The row gets that
     * server_seq and syncyn Y, so it no longer has server_seq 0 and can later be sent only as an
     * update or a delete. Example: a result with num 7 and seq 105 sets server_seq 105 on the
     * user's row with seq 7.
     */
    private void updateServerSeq(List<AddResponseResult> dataList, String tbName) {
        SQLiteDatabase db;
        db = smartDBHelper.getWritableDatabase();

        String SQL;

        for (int x = 0; x < dataList.size(); x++) {
            int num = dataList.get(x).getNum();
            int server_seq = dataList.get(x).getSeq();

            ContentValues values = new ContentValues();
            values.put("server_seq", server_seq);
            values.put("syncyn", "Y");
            values.put("modifydate", PHCommon.getModifyDate());

            String args[] = {userId};
            SQL = "seq= " + num + " AND userid= ?";
            // The userid condition keeps another user's row with the same local seq unchanged.
            db.update(tbName, values, SQL, args);

        }

        db.close();
    }

    /**
     * Returns selectSpoParams unchanged. The other get*Params wrappers below follow the same
     * pattern.
     */
    private AtsSpoParams getAtsSpoParams(long date, int startDate) {
        AtsSpoParams atsSpoParams = selectSpoParams(date, startDate);
        return atsSpoParams;
    }

    /**
     * Sorts the user's spo rows in the time window into the three lists the request carries,
     * looking only at rows with syncyn N. A row with server_seq 0 has never been stored remotely:
     * it becomes an insert if useyn is Y and is skipped otherwise. A row with a server key is sent
     * only when modifydate is non-null, as an update when useyn is Y and as a delete otherwise.
     * Example: seq 3, server_seq 0, useyn Y, syncyn N becomes an insert with num 3.
     */
    private AtsSpoParams selectSpoParams(long date, int startDate) {
        SQLiteDatabase db;
        db = smartDBHelper.getReadableDatabase();
        Cursor cursor;

        // The indexes read below follow this SELECT order exactly, so adding or moving a column
        // means changing every getX index. The momo column is what fills the memo field.
        cursor = db.rawQuery("SELECT seq, server_seq, measure_dt, spo_val, useyn, syncyn, modifydate, momo, description FROM spo WHERE userid= ?" +
                " AND measure_dt BETWEEN '" + startDate + "' AND '" + date + "'  ORDER BY measure_dt desc", new String[]{userId});
        // For an empty result, moveToPosition(0) leaves the cursor after the last row. The loop
        // then does not run, and three empty lists are returned.
        cursor.moveToPosition(0);

        List<SpoParam> insertList = new ArrayList<>();
        List<SpoParam> updateList = new ArrayList<>();
        List<DeleteParam> deleteList = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            int seq = cursor.getInt(0);
            int server_seq = cursor.getInt(1);
            long measure_dt = cursor.getLong(2);
            float spo_val = cursor.getFloat(3);
            String use_yn = cursor.getString(4);
            String sync_yn = cursor.getString(5);
            String modifyDate = cursor.getString(6);
            String memo = cursor.getString(7);
            String description = cursor.getString(8);

            // The stored time in seconds is formatted as text before branching, even for rows that
            // end up skipped.
            String registerTime = getRegisterTime(measure_dt);

            if (sync_yn.equals("N")) {
                if (server_seq == 0) {
                    if (use_yn.equals("Y")) {
                        // server_seq is 0 on this path, so the insert entry's seq is 0 and its num
                        // holds the local key that updateServerSeq matches later.
                        insertList.add(getAtsSpoBaseParams(server_seq, seq, registerTime, String.valueOf(spo_val), memo, description));
                    }

                } else {
                    // A row with a server key but a null modifydate is left out entirely, whatever
                    // its useyn.
                    if (modifyDate != null) {
                        if (use_yn.equals("Y")) {
                            updateList.add(getAtsSpoBaseParams(server_seq, seq, registerTime, String.valueOf(spo_val), memo, description));
                        } else {
                            // A delete carries only the server key; none of the value columns are
                            // sent.
                            deleteList.add(new DeleteParam(server_seq));
                        }

                    }
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        // The lists may be empty but are never null.
        return new AtsSpoParams(insertList, updateList, deleteList);
    }

    private AtsKetoneParams getAtsKetoneParams(long date, int startDate) {
        AtsKetoneParams atsKetoneParams = selectKetoneParams(date, startDate);
        return atsKetoneParams;
    }

    /**
     * Uses the same selection rules as selectSpoParams, applied to ketone rows. The unit string is
     * sent along with each insert or update entry.
     */
    private AtsKetoneParams selectKetoneParams(long date, int startDate) {
        SQLiteDatabase db;
        db = smartDBHelper.getReadableDatabase();
        Cursor cursor;

        // Column order here puts ketone_unit at index 4 and moves the flags to 5 to 7, one place
        // later than in spo.
        cursor = db.rawQuery("SELECT seq, server_seq, measure_dt, ketone_val, ketone_unit, useyn, syncyn, modifydate, momo FROM ketone WHERE userid= ?" +
                " AND measure_dt BETWEEN '" + startDate + "' AND '" + date + "'  ORDER BY measure_dt desc", new String[]{userId});
        cursor.moveToPosition(0);

        List<KetoneParam> insertList = new ArrayList<>();
        List<KetoneParam> updateList = new ArrayList<>();
        List<DeleteParam> deleteList = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            int seq = cursor.getInt(0);
            int server_seq = cursor.getInt(1);
            long measure_dt = cursor.getLong(2);
            float ketone_val = cursor.getFloat(3);
            String ketone_unit = cursor.getString(4);
            String use_yn = cursor.getString(5);
            String sync_yn = cursor.getString(6);
            String modifyDate = cursor.getString(7);
            String memo = cursor.getString(8);

            String registerTime = getRegisterTime(measure_dt);

            if (sync_yn.equals("N")) {
                if (server_seq == 0) {
                    if (use_yn.equals("Y")) {
                        // The float value becomes text through String.valueOf, for example 1.2f
                        // gives "1.2".
                        insertList.add(getAtsKetoneBaseParam(server_seq, seq, registerTime, String.valueOf(ketone_val), ketone_unit, memo));
                    }

                } else {
                    if (modifyDate != null) {
                        if (use_yn.equals("Y")) {
                            updateList.add(getAtsKetoneBaseParam(server_seq, seq, registerTime, String.valueOf(ketone_val), ketone_unit, memo));
                        } else {
                            // The delete entry uses the server key alone.
                            deleteList.add(new DeleteParam(server_seq));
                        }

                    }
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return new AtsKetoneParams(insertList, updateList, deleteList);
    }

    private AtsMedicineParams getAtsMedicineParams(long date, int startDate) {
        AtsMedicineParams atsMedicineParams = selectMedicineParams(date, startDate);
        return atsMedicineParams;
    }

    /**
     * Uses the same rules as the other selects, but the window and ordering use medicine_dt, so
     * the filter applies to that time.
     */
    private AtsMedicineParams selectMedicineParams(long date, int startDate) {
        SQLiteDatabase db;
        db = smartDBHelper.getReadableDatabase();
        Cursor cursor;

        // medicine_name comes before medicine_code in this SELECT, while the builder takes the
        // code first. The calls below pass them in the builder's order.
        cursor = db.rawQuery("SELECT seq, server_seq, medicine_dt, medicine_name, medicine_code, medicine_amt, unit, useyn, syncyn, modifydate, momo FROM medicine WHERE userid= ?" +
                " AND medicine_dt BETWEEN '" + startDate + "' AND '" + date + "'  ORDER BY medicine_dt desc", new String[]{userId});
        cursor.moveToPosition(0);

        List<MedicineParam> insertList = new ArrayList<>();
        List<MedicineParam> updateList = new ArrayList<>();
        List<DeleteParam> deleteList = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            int seq = cursor.getInt(0);
            int server_seq = cursor.getInt(1);
            long medicine_dt = cursor.getLong(2);
            String medicine_name = cursor.getString(3);
            String medicine_code = cursor.getString(4);
            float medicine_amt = cursor.getFloat(5);
            String unit = cursor.getString(6);
            String use_yn = cursor.getString(7);
            String sync_yn = cursor.getString(8);
            String modifyDate = cursor.getString(9);
            String memo = cursor.getString(10);

            String registerTime = getRegisterTime(medicine_dt);

            if (sync_yn.equals("N")) {
                if (server_seq == 0) {
                    if (use_yn.equals("Y")) {
                        // Argument order follows getAtsMedicineBaseParam, with the code before the
                        // name.
                        insertList.add(getAtsMedicineBaseParam(server_seq, seq, registerTime, medicine_code, medicine_name, medicine_amt, unit, memo));
                    }

                } else {
                    if (modifyDate != null) {
                        if (use_yn.equals("Y")) {
                            updateList.add(getAtsMedicineBaseParam(server_seq, seq, registerTime, medicine_code, medicine_name, medicine_amt, unit, memo));
                        } else {
                            // Removed medicine rows that already have a server key are reported by
                            // that key only.
                            deleteList.add(new DeleteParam(server_seq));
                        }
                    }
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return new AtsMedicineParams(insertList, updateList, deleteList);
    }

    /**
     * Like every builder here, it puts server_seq into seq and the local seq into num. The amount
     * is sent as text, for example 2.5f gives "2.5" and 2f gives "2.0".
     */
    private MedicineParam getAtsMedicineBaseParam(int server_seq, int seq, String medicineDt, String medicineCode, String medicineName, float medicineAmt, String unit,
                                                  String memo) {
        MedicineParam medicineParam = new MedicineParam();
        medicineParam.setSeq(server_seq);
        medicineParam.setNum(seq);
        medicineParam.setMedicine_dt(medicineDt);
        medicineParam.setMedicine_code(medicineCode);
        medicineParam.setMedicine_name(medicineName);
        medicineParam.setMedicine_amt(String.valueOf(medicineAmt));
        medicineParam.setUnit(unit);
        medicineParam.setMemo(memo);

        return medicineParam;
    }

    private AtsCholeParams getAtsCholeParams(long date, int startDate) {
        AtsCholeParams atsCholeParams = selectCholeParams(date, startDate);
        return atsCholeParams;
    }

    /**
     * Uses the same rules as the other selects for chole rows. The three amounts are read as
     * floats and converted to text by the builder.
     */
    private AtsCholeParams selectCholeParams(long date, int startDate) {
        SQLiteDatabase db;
        db = smartDBHelper.getReadableDatabase();
        Cursor cursor;

        // The flags sit at indexes 6 to 8 and momo at 9, after the three amount columns.
        cursor = db.rawQuery("SELECT seq, server_seq, measure_dt, ldl_amt, hdl_amt, total_amt, useyn, syncyn, modifydate, momo FROM chole WHERE userid= ?" +
                " AND measure_dt BETWEEN '" + startDate + "' AND '" + date + "'  ORDER BY measure_dt desc", new String[]{userId});
        cursor.moveToPosition(0);

        List<CholeParam> insertList = new ArrayList<>();
        List<CholeParam> updateList = new ArrayList<>();
        List<DeleteParam> deleteList = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            int seq = cursor.getInt(0);
            int server_seq = cursor.getInt(1);
            long measure_dt = cursor.getLong(2);
            float ldl_amt = cursor.getFloat(3);
            float hdl_amt = cursor.getFloat(4);
            float total_amt = cursor.getFloat(5);
            String use_yn = cursor.getString(6);
            String sync_yn = cursor.getString(7);
            String modifyDate = cursor.getString(8);
            String memo = cursor.getString(9);

            String registerTime = getRegisterTime(measure_dt);

            if (sync_yn.equals("N")) {
                if (server_seq == 0) {
                    if (use_yn.equals("Y")) {
                        // The floats are passed unconverted here; getAtsCholeBaseParam turns them
                        // into strings.
                        insertList.add(getAtsCholeBaseParam(server_seq, seq, registerTime, ldl_amt, hdl_amt, total_amt, memo));
                    }

                } else {
                    if (modifyDate != null) {
                        if (use_yn.equals("Y")) {
                            updateList.add(getAtsCholeBaseParam(server_seq, seq, registerTime, ldl_amt, hdl_amt, total_amt, memo));
                        } else {
                            // Only the server key is sent for a removed row.
                            deleteList.add(new DeleteParam(server_seq));
                        }
                    }
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return new AtsCholeParams(insertList, updateList, deleteList);

    }

    /**
     * Converts epoch seconds to milliseconds and formats them in the device's default time zone
     * with a 24-hour clock. Example: 90 becomes 90,000 ms, which prints 1970-01-01 00:01:30 in a
     * UTC zone. A new formatter is created on each call.
     */
    private String getRegisterTime(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date * 1000);
    }

    /**
     * Each amount goes out as text, for example 5.0f gives "5.0".
     */
    private CholeParam getAtsCholeBaseParam(int server_seq, int seq, String registerTime, float ldl_amt, float hdl_amt, float total_amt, String memo) {
        CholeParam cholParam = new CholeParam();
        cholParam.setSeq(server_seq);
        cholParam.setNum(seq);
        cholParam.setMeasure_dt(registerTime);
        cholParam.setLdl_amt(String.valueOf(ldl_amt));
        cholParam.setHdl_amt(String.valueOf(hdl_amt));
        cholParam.setTotal_amt(String.valueOf(total_amt));
        cholParam.setMemo(memo);
        return cholParam;

    }

    private AtsExerciseParams getAtsExerciseParams(long date, int startDate) {
        AtsExerciseParams atsExerciseParams = selectExerciseParams(date, startDate);
        return atsExerciseParams;
    }

    /**
     * Uses the same rules as the other selects, with exercise_dt as the window and sort column.
     * exercise_len is read as an int, and type and degree are read as strings.
     */
    private AtsExerciseParams selectExerciseParams(long date, int startDate) {
        SQLiteDatabase db;
        db = smartDBHelper.getReadableDatabase();
        Cursor cursor;

        cursor = db.rawQuery("SELECT seq, server_seq, exercise_dt, exercise_type, exercise_degree, exercise_len, useyn, syncyn, modifydate, momo FROM exercise WHERE userid= ?" +
                " AND exercise_dt BETWEEN '" + startDate + "' AND '" + date + "'  ORDER BY exercise_dt desc", new String[]{userId});

        cursor.moveToPosition(0);

        List<ExerciseParam> insertList = new ArrayList<>();
        List<ExerciseParam> updateList = new ArrayList<>();
        List<DeleteParam> deleteList = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            int seq = cursor.getInt(0);
            int server_seq = cursor.getInt(1);
            long exercise_dt = cursor.getLong(2);
            String exercise_type = cursor.getString(3);
            String exercise_degree = cursor.getString(4);
            int exercise_len = cursor.getInt(5);
            String use_yn = cursor.getString(6);
            String sync_yn = cursor.getString(7);
            // moedifyDate here does the job that modifyDate does in the other selects.
            String moedifyDate = cursor.getString(8);
            String memo = cursor.getString(9);

            String registerTime = getRegisterTime(exercise_dt);

            if (sync_yn.equals("N")) {
                if (server_seq == 0) {
                    if (use_yn.equals("Y")) {
                        insertList.add(getAtsExerciseBaseParam(server_seq, seq, registerTime, exercise_type, exercise_degree, exercise_len, memo));
                    }
                } else {
                    // A row with a server key but a null moedifyDate is not sent.
                    if (moedifyDate != null) {
                        if (use_yn.equals("Y")) {
                            updateList.add(getAtsExerciseBaseParam(server_seq, seq, registerTime, exercise_type, exercise_degree, exercise_len, memo));
                        } else {
                            deleteList.add(new DeleteParam(server_seq));
                        }
                    }

                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return new AtsExerciseParams(insertList, updateList, deleteList);
    }

    /**
     * exercise_len becomes text without decimals, for example 30 gives "30".
     */
    private ExerciseParam getAtsExerciseBaseParam(int server_seq, int seq, String registerTime, String exercise_type, String exercise_degree, int exercise_len, String memo) {
        ExerciseParam exerciseParam = new ExerciseParam();
        exerciseParam.setSeq(server_seq);
        exerciseParam.setNum(seq);
        exerciseParam.setExercise_dt(registerTime);
        exerciseParam.setExercise_type(exercise_type);
        exerciseParam.setExercise_degree(exercise_degree);
        exerciseParam.setExercise_len(String.valueOf(exercise_len));
        exerciseParam.setMemo(memo);

        return exerciseParam;
    }

    private AtsBpParams getAtsBpParams(long date, int startDate) {
        AtsBpParams atsBpParams = selectBpParams(date, startDate);
        return atsBpParams;
    }

    /**
     * Uses the same rules as the other selects for bp rows. The three numeric columns are read as
     * ints, and description is sent alongside momo.
     */
    private AtsBpParams selectBpParams(long date, int startDate) {
        SQLiteDatabase db;
        db = smartDBHelper.getReadableDatabase();
        Cursor cursor;

        // description is the last column at index 10, after momo.
        cursor = db.rawQuery("SELECT seq, server_seq, measure_dt, systolic_bp, minimal_bp, pulse, useyn, syncyn, modifydate, momo, description FROM bp WHERE userid= ?" +
                " AND measure_dt BETWEEN '" + startDate + "' AND '" + date + "'  ORDER BY measure_dt desc", new String[]{userId});

        cursor.moveToPosition(0);

        List<PressureParam> insertList = new ArrayList<>();
        List<PressureParam> updateList = new ArrayList<>();
        List<DeleteParam> deleteList = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            int seq = cursor.getInt(0);
            int server_seq = cursor.getInt(1);
            long measure_dt = cursor.getLong(2);
            int systolic_bp = cursor.getInt(3);
            int minimal_bp = cursor.getInt(4);
            int pulse = cursor.getInt(5);
            String use_yn = cursor.getString(6);
            String sync_yn = cursor.getString(7);
            String modifyDate = cursor.getString(8);
            String memo = cursor.getString(9);
            String description = cursor.getString(10);

            String registerTime = getRegisterTime(measure_dt);

            if (sync_yn.equals("N")) {
                if (server_seq == 0) {
                    if (use_yn.equals("Y")) {
                        // The ints are passed unconverted; getAtsPressureBaseParam turns them into
                        // strings.
                        insertList.add(getAtsPressureBaseParam(server_seq, seq, registerTime, systolic_bp, minimal_bp, pulse, memo, description));
                    }
                } else {
                    if (modifyDate != null) {
                        if (use_yn.equals("Y")) {
                            updateList.add(getAtsPressureBaseParam(server_seq, seq, registerTime, systolic_bp, minimal_bp, pulse, memo, description));

                        } else {
                            // Only the server key is sent for a removed row.
                            deleteList.add(new DeleteParam(server_seq));
                        }

                    }

                }

            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return new AtsBpParams(insertList, updateList, deleteList);
    }

    /**
     * Each int becomes plain text, for example 120 gives "120".
     */
    private PressureParam getAtsPressureBaseParam(int server_seq, int seq, String registerTime, int systolic_bp, int minimal_bp, int pulse, String memo, String description) {
        PressureParam pressureParam = new PressureParam();
        pressureParam.setSeq(server_seq);
        pressureParam.setNum(seq);
        pressureParam.setMeasure_dt(registerTime);
        pressureParam.setSystolic_bp(String.valueOf(systolic_bp));
        pressureParam.setMinimal_bp(String.valueOf(minimal_bp));
        pressureParam.setPulse(String.valueOf(pulse));
        pressureParam.setMemo(memo);
        pressureParam.setDescription(description);

        return pressureParam;
    }

    private AtsBodyParams getAtsBodyParams(long date, int startDate) {
        AtsBodyParams atsBodyParams = selectBodyParams(date, startDate);

        return atsBodyParams;
    }

    /**
     * Uses the same rules as the other selects for body rows. body_cd sits before measure_dt, so
     * measure_dt is index 3 and the useyn, syncyn and modifydate flags are at 9 to 11, unlike the
     * other tables.
     */
    private AtsBodyParams selectBodyParams(long date, int startDate) {
        SQLiteDatabase db;
        db = smartDBHelper.getReadableDatabase();
        Cursor cursor;

        // The SELECT string is split over three literals; the column list ends with momo and
        // description.
        cursor = db.rawQuery("SELECT seq, server_seq, body_cd, measure_dt, body_val, bmi, rate_fat, rate_muscle, " +
                "body_unit, useyn, syncyn, modifydate, momo, description FROM body WHERE userid= ?" +
                " AND measure_dt BETWEEN '" + startDate + "' AND '" + date + "'  ORDER BY measure_dt desc", new String[]{userId});
        cursor.moveToPosition(0);

        List<WeightParam> insertList = new ArrayList<>();
        List<WeightParam> updateList = new ArrayList<>();
        List<DeleteParam> deleteList = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            int seq = cursor.getInt(0);
            int server_seq = cursor.getInt(1);
            String body_cd = cursor.getString(2);
            long measure_dt = cursor.getLong(3);
            float body_val = cursor.getFloat(4);
            float bmi = cursor.getFloat(5);
            float rate_fat = cursor.getFloat(6);
            float rate_muscle = cursor.getFloat(7);
            String body_unit = cursor.getString(8);
            String use_yn = cursor.getString(9);
            String sync_yn = cursor.getString(10);
            String modifyDate = cursor.getString(11);
            String memo = cursor.getString(12);
            String description = cursor.getString(13);

            String registerTime = getRegisterTime(measure_dt);

            if (sync_yn.equals("N")) {
                if (server_seq == 0) {
                    if (use_yn.equals("Y")) {
                        // Every float is turned into text here before the builder is called, for
                        // example 70.5f gives "70.5", so the builder takes only strings.
                        insertList.add(getAtsWeightBaseParam(server_seq, seq, body_cd, registerTime, String.valueOf(body_val), String.valueOf(bmi), String.valueOf(rate_fat),
                                String.valueOf(rate_muscle), body_unit, memo, description));
                    }
                } else {
                    if (modifyDate != null) {
                        if (use_yn.equals("Y")) {
                            updateList.add(getAtsWeightBaseParam(server_seq, seq, body_cd, registerTime, String.valueOf(body_val), String.valueOf(bmi), String.valueOf(rate_fat),
                                    String.valueOf(rate_muscle), body_unit, memo, description));
                        } else {
                            // Only the server key is sent for a removed row.
                            deleteList.add(new DeleteParam(server_seq));
                        }

                    }

                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return new AtsBodyParams(insertList, updateList, deleteList);
    }

    /**
     * The value arrives already converted to text by selectSpoParams.
     */
    private SpoParam getAtsSpoBaseParams(int server_seq, int seq, String registerTime, String spo_val, String memo, String description) {
        SpoParam spoParam = new SpoParam();
        spoParam.setSeq(server_seq);
        spoParam.setNum(seq);
        spoParam.setMeasure_dt(registerTime);
        spoParam.setSpo_val(spo_val);
        spoParam.setMemo(memo);
        spoParam.setDescription(description);

        return spoParam;

    }

    /**
     * The value arrives as text, and the unit is passed through as stored.
     */
    private KetoneParam getAtsKetoneBaseParam(int server_seq, int seq, String registerTime, String ketone_val, String ketone_unit, String memo) {
        KetoneParam ketoneParam = new KetoneParam();
        ketoneParam.setSeq(server_seq);
        ketoneParam.setNum(seq);
        ketoneParam.setMeasure_dt(registerTime);
        ketoneParam.setKetone_val(ketone_val);
        ketoneParam.setKetone_unit(ketone_unit);
        ketoneParam.setMemo(memo);

        return ketoneParam;
    }

    /**
     * All measures arrive as text. body_cd precedes registerTime in the parameter list, so callers
     * must keep that order.
     */
    private WeightParam getAtsWeightBaseParam(int server_seq, int seq, String body_cd, String registerTime, String body_val, String bmi, String rate_fat,
                                              String rate_muscle, String body_unit, String memo, String description) {
        WeightParam weightParam = new WeightParam();
        weightParam.setSeq(server_seq);
        weightParam.setNum(seq);
        weightParam.setBody_cd(body_cd);
        weightParam.setMeasure_dt(registerTime);
        weightParam.setBody_val(body_val);
        weightParam.setBmi(bmi);
        weightParam.setRate_fat(rate_fat);
        weightParam.setRate_muscle(rate_muscle);
        weightParam.setBody_unit(body_unit);
        weightParam.setMemo(memo);
        weightParam.setDescription(description);

        return weightParam;
    }

    private AtsFoodParams getAtsFoodParams(long date, int startDate) {
        AtsFoodParams atsFoodParams = selectFoodParams(date, startDate);
        return atsFoodParams;
    }

    /**
     * Uses the same rules as the other selects, with food_dt as the window and sort column.
     * food_cd is read at index 2 and food_dt at index 3.
     */
    private AtsFoodParams selectFoodParams(long date, int startDate) {
        SQLiteDatabase db;
        db = smartDBHelper.getReadableDatabase();
        Cursor cursor;

        cursor = db.rawQuery("SELECT seq, server_seq, food_cd, food_dt, food_amt, food_unit, useyn, syncyn, modifydate, momo FROM food WHERE userid= ?" +
                " AND food_dt BETWEEN '" + startDate + "' AND '" + date + "'  ORDER BY food_dt desc", new String[]{userId});
        cursor.moveToPosition(0);

        List<FoodParam> insertList = new ArrayList<>();
        List<FoodParam> updateList = new ArrayList<>();
        List<DeleteParam> deleteList = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            int seq = cursor.getInt(0);
            int server_seq = cursor.getInt(1);
            String food_cd = cursor.getString(2);
            long food_dt = cursor.getLong(3);
            float food_amt = cursor.getFloat(4);
            String food_unit = cursor.getString(5);
            String use_yn = cursor.getString(6);
            String sync_yn = cursor.getString(7);
            String modifyDate = cursor.getString(8);
            String momo = cursor.getString(9);

            String registerTime = getRegisterTime(food_dt);

            if (sync_yn.equals("N")) {
                if (server_seq == 0) {
                    if (use_yn.equals("Y")) {
                        // food_amt is converted to text here, for example 0.5f gives "0.5".
                        insertList.add(getAtsFoodBaseParam(server_seq, seq, food_cd, registerTime, String.valueOf(food_amt), food_unit, momo));
                    }

                } else {
                    if (modifyDate != null) {
                        if (use_yn.equals("Y")) {
                            updateList.add(getAtsFoodBaseParam(server_seq, seq, food_cd, registerTime, String.valueOf(food_amt), food_unit, momo));
                        } else {
                            // Only the server key is sent for a removed row.
                            deleteList.add(new DeleteParam(server_seq));
                        }

                    }
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return new AtsFoodParams(insertList, updateList, deleteList);
    }


    /**
     * The momo value is stored through setMemo.
     */
    private FoodParam getAtsFoodBaseParam(int server_seq, int seq, String food_cd, String registerTime, String food_amt, String food_unit, String momo) {
        FoodParam foodParam = new FoodParam();
        foodParam.setSeq(server_seq);
        foodParam.setNum(seq);
        foodParam.setFood_cd(food_cd);
        foodParam.setFood_dt(registerTime);
        foodParam.setFood_amt(food_amt);
        foodParam.setFood_unit(food_unit);
        foodParam.setMemo(momo);

        return foodParam;
    }

    private AtsGlucoseParams getAtsGlcParams(long date, int startDate) {
        AtsGlucoseParams glcParams = selectGlucoseParams(date, startDate);
        return glcParams;
    }

    /**
     * Uses the same rules as the other selects for glucose rows. In this table the flags come
     * right after measure_dt, at indexes 4 to 6, and the glucose value is read as an int at index
     * 7.
     */
    private AtsGlucoseParams selectGlucoseParams(long date, int startDate) {
        SQLiteDatabase db;
        db = smartDBHelper.getReadableDatabase();
        Cursor cursor;

        // serialno is selected at index 9 and travels with each insert or update entry.
        cursor = db.rawQuery("SELECT seq, server_seq, event_cd, measure_dt, useyn, syncyn, modifydate, glucose, description, serialno, momo FROM glucose WHERE userid= ?" +
                " AND measure_dt BETWEEN '" + startDate + "' AND '" + date + "'  ORDER BY measure_dt desc", new String[]{userId});
        cursor.moveToPosition(0);

        List<GlucoseParam> insertList = new ArrayList<>();
        List<GlucoseParam> updateList = new ArrayList<>();
        List<DeleteParam> deleteList = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            int seq = cursor.getInt(0);
            int server_seq = cursor.getInt(1);
            String event_cd = cursor.getString(2);
            long measure_dt = cursor.getLong(3);
            String use_yn = cursor.getString(4);
            String sync_yn = cursor.getString(5);
            String modifyDate = cursor.getString(6);
            int glucose = cursor.getInt(7);
            String description = cursor.getString(8);
            String serialno = cursor.getString(9);
            String momo = cursor.getString(10);

            String registerTime = getRegisterTime(measure_dt);

            if (sync_yn.equals("N")) {
                if (server_seq == 0) {
                    if (use_yn.equals("Y")) {
                        // The argument order here is momo, then description, then serialno,
                        // matching getAtsGlucoseBaseParam.
                        insertList.add(getAtsGlucoseBaseParam(server_seq, seq, event_cd, registerTime, glucose, momo, description, serialno));
                    }

                } else {
                    if (modifyDate != null) {
                        if (use_yn.equals("Y")) {
                            updateList.add(getAtsGlucoseBaseParam(server_seq, seq, event_cd, registerTime, glucose, momo, description, serialno));
                        } else {
                            // Only the server key is sent for a removed row.
                            deleteList.add(new DeleteParam(server_seq));
                        }

                    }
                }

            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return new AtsGlucoseParams(insertList, updateList, deleteList);
    }

    private GlucoseParam getAtsGlucoseBaseParam(int server_seq, int seq, String event_cd, String registerTime, int glucose, String momo, String description, String serialno) {
        GlucoseParam glucoseParam = new GlucoseParam();
        glucoseParam.setSeq(server_seq);
        glucoseParam.setNum(seq);
        glucoseParam.setEvent_cd(event_cd);
        glucoseParam.setMeasure_dt(registerTime);
        glucoseParam.setGlucose(String.valueOf(glucose));
        // Every entry gets glucose_unit "1", because no unit column is selected for glucose.
        glucoseParam.setGlucose_unit("1");
        glucoseParam.setMemo(momo);
        glucoseParam.setDescription(description);
        glucoseParam.setSerialno(serialno);
        return glucoseParam;
    }

    /**
     * The mhs query has no time filter, so every mhs row of the user goes through the same
     * insert/update/delete rules as the other tables. No time is formatted for these rows.
     */
    private AtsMhsParams getAtsMhsParams(long date, int startDate) {
        SQLiteDatabase db;
        db = smartDBHelper.getReadableDatabase();
        Cursor cursor;

        // The indexes read below follow this order, with glucose_min at 4 and glucose_max at 5.
        cursor = db.rawQuery("SELECT seq, server_seq, shareid, share_type, glucose_min, glucose_max, useyn, syncyn, modifydate FROM mhs WHERE userid= ?", new String[]{userId});
        cursor.moveToPosition(0);

        List<MhsJoinParams> insertList = new ArrayList<>();
        List<MhsJoinParams> updateList = new ArrayList<>();
        List<DeleteParam> deleteList = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            int seq = cursor.getInt(0);
            int server_seq = cursor.getInt(1);
            String shareid = cursor.getString(2);
            String share_type = cursor.getString(3);
            int min = cursor.getInt(4);
            int max = cursor.getInt(5);
            String use_yn = cursor.getString(6);
            String sync_yn = cursor.getString(7);
            String modifyDate = cursor.getString(8);

            if (sync_yn.equals("N")) {
                if (server_seq == 0) {
                    if (use_yn.equals("Y")) {
                        // Each qualifying row becomes its own MhsJoinParams entry.
                        insertList.add(getAtsMhsBaseParam(server_seq, seq, shareid, share_type, min, max));
                    }

                } else {
                    if (modifyDate != null) {
                        if (use_yn.equals("Y")) {
                            updateList.add(getAtsMhsBaseParam(server_seq, seq, shareid, share_type, min, max));
                        } else {
                            // Only the server key is sent for a removed row.
                            deleteList.add(new DeleteParam(server_seq));
                        }
                    }
                }

            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return new AtsMhsParams(insertList, updateList, deleteList);
    }

    /**
     * Wraps a single MhsParams in a one-item list together with the user id, so each insert or
     * update entry is a separate MhsJoinParams. The min and max values stay ints, unlike the text
     * values the other builders produce.
     */
    private MhsJoinParams getAtsMhsBaseParam(int server_seq, int seq, String shareid, String share_type, int min, int max) {
        List<MhsParams> mhsList = new ArrayList<>();
        MhsParams mhsParams = new MhsParams();
        mhsParams.setSeq(server_seq);
        mhsParams.setNum(seq);
        mhsParams.setShare_id(shareid);
        mhsParams.setShare_type(share_type);
        mhsParams.setGlucose_min(min);
        mhsParams.setGlucose_max(max);
        mhsList.add(mhsParams);

        return new MhsJoinParams(userId, mhsList);
    }

    private List<AtsMhsInsertParams> getMhsInsertParams() {
        List<AtsMhsInsertParams> atsMhsParamsList = new ArrayList<>();

        return atsMhsParamsList;

    }

    private List<MhsInfoBase> getMhsUpdateParams() {
        List<MhsInfoBase> mhsUpdateList = new ArrayList<>();

        return mhsUpdateList;
    }

    private List<MhsInfoBase> getMhsDeleteParams() {
        List<MhsInfoBase> mhsDeleteList = new ArrayList<>();

        return mhsDeleteList;
    }
}
