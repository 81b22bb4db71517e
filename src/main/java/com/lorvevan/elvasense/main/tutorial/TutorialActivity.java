/*
 * Takes a first glucose reading typed by the user and converts it to whole mg/dL. It rejects
 * values out of range with a toast, then stores the reading in the local glucose table. When an
 * account e-mail and token are stored, it uploads the reading and marks the local row synced with
 * the server's sequence. Every path past the range check, including skip, anonymous use, upload
 * success and upload failure, ends in intentToMain. The "ELVASENSE" preferences supply the unit,
 * e-mail and token, and the fromJoin extra decides whether MainActivity gets the immediate-test
 * flag.
 */
package com.lorvevan.elvasense.main.tutorial;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddResponseResult;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.main.tutorial.data.TutorialRepository;
import com.lorvevan.elvasense.main.tutorial.data.TutorialRepositoryImp;
import com.lorvevan.elvasense.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * First steps after sign-up or the first "immediate measurement": the user enters a first glucose
 * reading (or skips), which is kept locally and, for a registered user, sent to the server; then
 * the home screen opens.
 */
public class TutorialActivity extends AppCompatActivity {
    /**
     * Read for "userUnit", "userEmail" and "token"; nothing here writes to it.
     */
    private SharedPreferences pref;
    /**
     * Each use opens a writable database and closes it right after, so no handle is held between
     * the insert and the upload callback.
     */
    private SmartDBHelper smartDBHelper;
    private boolean fromJoin;
    private EditText et_glc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        pref = getSharedPreferences("ELVASENSE", MODE_PRIVATE);
        smartDBHelper = new SmartDBHelper(this);
        // False when the extra is absent, which makes intentToMain send TYPE_IMMEDIATE_TEST.
        fromJoin = getIntent().getBooleanExtra("fromJoin", false);

        et_glc = findViewById(R.id.et_glc);
        ((TextView) findViewById(R.id.tv_unit)).setText(pref.getString("userUnit", StringUtils.UNIT_MGDL));

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGlucose();
            }
        });
        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToMain();
            }
        });
    }

    /**
     * Parses the field with PHCommon.getFloat and multiplies by PHCommon.fDeliMiliMole when the
     * unit is mmol/L. It rounds, checks the range, inserts the row, and uploads only for a
     * signed-in user. The range check is the only path that stays on this screen.
     */
    private void saveGlucose() {
        float value = PHCommon.getFloat(et_glc.getText().toString().trim());
        // Only an exact match with UNIT_MMOLL counts as mmol/L; any other stored value, and the
        // default when none is stored, is treated as mg/dL.
        boolean mmol = StringUtils.UNIT_MMOLL.equals(pref.getString("userUnit", StringUtils.UNIT_MGDL));
        if (mmol) {
            value = value * PHCommon.fDeliMiliMole;
        }
        // Math.round rounds halves up, so a converted 99.5 becomes 100; the stored and uploaded
        // value is always whole mg/dL.
        int mgdl = Math.round(value);
        // Both limits are inclusive, so a value equal to nMinGlcMeasure or nMaxGlcMeasure is
        // accepted.
        if (mgdl < PHCommon.nMinGlcMeasure || mgdl > PHCommon.nMaxGlcMeasure) {
            // For mmol/L users the mg/dL limits are divided back by the same factor, so the
            // message shows the range in the unit they typed.
            Toast.makeText(getApplicationContext(), mmol ? getString(R.string.tutorial_glc_range_mmol,
                    PHCommon.nMinGlcMeasure / PHCommon.fDeliMiliMole, PHCommon.nMaxGlcMeasure / PHCommon.fDeliMiliMole)
                    : getString(R.string.tutorial_glc_range, PHCommon.nMinGlcMeasure, PHCommon.nMaxGlcMeasure), Toast.LENGTH_SHORT).show();
            return;
        }

        // "anonymous" is both the userid stored in the row and the marker that skips the upload
        // below.
        String userId = pref.getString("userEmail", "anonymous");
        // One timestamp feeds both the stored seconds and the uploaded date text, so the local and
        // server copies carry the same moment.
        long now = new Date().getTime();

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userid", userId);
        cv.put("event_cd", "nu");
        // Integer division drops the milliseconds, so the column holds whole seconds since the
        // epoch.
        cv.put("measure_dt", now / 1000);
        cv.put("glucose", mgdl);
        // The unit column is always mg/dL, whatever unit the user typed in.
        cv.put("glucose_unit", StringUtils.UNIT_MGDL);
        cv.put("modifydate", PHCommon.getModifyDate());
        // insert returns the new row id, or -1 if the insert fails; that id goes into the upload
        // as the reading's local sequence.
        final long localSeq = db.insert("glucose", null, cv);
        db.close();

        String token = pref.getString("token", "");
        // With no account or no token the reading stays local only, and main opens at once.
        if (userId.equals("anonymous") || token.length() == 0) {
            intentToMain();
            return;
        }

        List<GlucoseParam> list = new ArrayList<>();
        // A one-element list; SimpleDateFormat uses the device's default time zone, so the date
        // text is local time.
        list.add(new GlucoseParam(0, (int) localSeq, "nu",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), String.valueOf(mgdl), "1", ""));
        new TutorialRepositoryImp().addGlucose(new AddGlucoseParams(userId, list), token,
                new TutorialRepository.LoadAddGlucoseCallBack() {
                    @Override
                    public void onAddGlucoseCallBackData(AddGlucoseResponseData data) {
                        // Only the first reply entry is used; a null or empty reply leaves the row
                        // as inserted but still opens main.
                        if (data != null && data.getGlucose() != null && data.getGlucose().size() > 0) {
                            AddResponseResult result = data.getGlucose().get(0);
                            SQLiteDatabase db = smartDBHelper.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("server_seq", result.getSeq());
                            values.put("syncyn", "Y");
                            // Matches the seq column against the reply's num, so the reply must
                            // echo the local sequence sent above for the row to be marked.
                            db.update("glucose", values, "seq = ?", new String[]{String.valueOf(result.getNum())});
                            db.close();
                        }
                        intentToMain();
                    }

                    @Override
                    public void onFail(String msg) {
                        // the row stays unsynced and goes up with the next sync
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        intentToMain();
                    }
                });
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and drops the screens
     * above it. finish() then removes this screen so back does not return to it.
     */
    private void intentToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!fromJoin) intent.putExtra(StringUtils.TYPE_IMMEDIATE_TEST, true);
        startActivity(intent);
        finish();
    }
}
