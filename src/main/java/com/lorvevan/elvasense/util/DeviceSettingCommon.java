/*
 * Loads device settings for an MCU model into LibComSmart, from Firebase when the device is online
 * and from a local JSON file otherwise. When online, two single-value listeners run: one caches
 * the whole database root as JSON in app storage, the other applies the mcu child and sets
 * bFirebaseDBConnect. A timer 2 seconds later checks that flag and, if it is still false, applies
 * settings from the cached file, or from the bundled device-setting.json when no cache exists. The
 * flag is static and is never cleared.
 */
package com.lorvevan.elvasense.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorvevan.elvasense.R;
import com.lorvevan.libsmartcom.LibComSmart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DeviceSettingCommon {

    /**
     * Set once the MCU settings have come from Firebase, so the offline path in
     * InitDeviceModelCheck does not overwrite them after the delay.
     */
    private static boolean bFirebaseDBConnect = false;

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context){

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Checks for fileName inside the app's private files directory, which is where openFileOutput
     * writes.
     */
    public static boolean isFilePresent(Context ctx, String fileName) {

        String path = ctx.getFilesDir().getAbsolutePath() + "/" + fileName;
        File file = new File(path);

        return file.exists();
    }

    /**
     * Reads the whole stream as a UTF-8 string.
     *
     * @return String.
     */
    public static String loadJSONFromAsset(InputStream is) {

        try {

            // The buffer is sized from available(), and a single read() call fills it.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // byte buffer into a string
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {

            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Offline settings are used only when Firebase has not delivered the mcu child within 2000 ms.
     * Those settings come from the last cached snapshot, or from the asset when no snapshot was
     * ever written.
     */
    public static void InitDeviceModelCheck(final Context mCtx, final String mcu){

        if(isNetworkAvailable(mCtx)){
            getSettingInfoFromFireBase(mCtx, mcu);
        }

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (!DeviceSettingCommon.bFirebaseDBConnect) {
                    // The timer thread has no Looper. It is prepared here so that code needing one
                    // can run. Looper.loop() blocks, so this timer thread never ends: when the
                    // settings first initialize LibComMSP here, its static Handlers run on this
                    // Looper.
                    Looper.prepare();
                    setOffLineDeviceData(mCtx, mcu);
                    Looper.loop();
                }
                // Runs only if the offline branch was skipped, because Looper.loop() above does
                // not return.
                timer.cancel();

            }
        }, 2000);

    }

    private static void getSettingInfoFromFireBase(final Context context, final String mcu){

        // Firebase
        DatabaseReference firebaseDB = FirebaseDatabase.getInstance().getReference();
        setDBDataListener(firebaseDB,context);
        setMcuDbDataListener(firebaseDB, context, mcu);

    }

    /**
     * Sets the flag before applying, even when the mcu value matches neither R.string.efm nor
     * R.string.msp. In that case nothing is applied and the offline fallback is still suppressed.
     */
    private static void setMcuDbDataListener(DatabaseReference db, final Context mCtx, final String mcu){
        db.child(mcu).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapShot) {

                Map<String,Object> map = (Map<String,Object>)snapShot.getValue();
                bFirebaseDBConnect = true;

                if(mcu.equals(mCtx.getResources().getString(R.string.efm))){
                    LibComSmart.setEFMDeviceInfo(map);
                }else if(mcu.equals(mCtx.getResources().getString(R.string.msp))){
                    LibComSmart.setMSPDeviceInfo(map);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Serializes the entire database root to JSON and saves it, so a later offline start can read
     * the settings for any mcu key.
     */
    private static void setDBDataListener(DatabaseReference db, final Context mCtx){
        db.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapShot) {
                Map<String,Object> map = (Map<String,Object>)snapShot.getValue();

                Gson gson = new GsonBuilder().create();
                String jsonFireBaseData = gson.toJson(map);

                writeFireBaseData(mCtx, jsonFireBaseData);

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * MODE_PRIVATE replaces any earlier cache. The bytes use the platform default charset.
     */
    private static void writeFireBaseData(Context context, String data){
        String fileName = StringUtils.DEVICE_SETTING_FIREBASE;
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, context.MODE_PRIVATE);
            fos.write(data.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void setOffLineDeviceData(Context context, String mcu){
        String fileName = StringUtils.DEVICE_SETTING_FIREBASE;

        try {
            String jsonData;

            if(isFilePresent(context, fileName)){
                FileInputStream fis = context.openFileInput(fileName);
                jsonData = loadJSONFromAsset(fis);
            }else{
                InputStream is = context.getAssets().open("device-setting.json");
                jsonData = loadJSONFromAsset(is);
            }
            // Removes every space character, including spaces inside string values, before
            // parsing.
            jsonData = jsonData.replaceAll(" ", "");

            loadDeviceSettingData(context, mcu, jsonData);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the JSON string stored under the mcu key, converts it to a map with Gson and applies
     * it the same way the Firebase listener does. Parse errors, or a missing key, are printed and
     * ignored.
     */
    private static void loadDeviceSettingData(Context context, String mcu, String jsonData){
        try {
            JSONObject obj = new JSONObject(jsonData);
            String userLoadData = obj.getString(mcu);
            Map<String,Object> map = new Gson().fromJson(userLoadData, new TypeToken<Map<String,Object>>(){}.getType());

            if(mcu.equals(context.getResources().getString(R.string.efm))){
                LibComSmart.setEFMDeviceInfo(map);
            }else if(mcu.equals(context.getResources().getString(R.string.msp))){
                LibComSmart.setMSPDeviceInfo(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
