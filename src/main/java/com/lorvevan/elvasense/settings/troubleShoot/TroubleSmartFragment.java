/*
 * Troubleshooting page with two optional rows, each opening a system audio settings screen. Both
 * rows start hidden, and each is shown only when Build.MODEL appears in its model list. The lists
 * come from the troubleShoot node in Firebase Realtime Database when a network is available, or
 * otherwise from a saved file or the bundled device-setting.json asset. Every source feeds the
 * same two check methods. QuadDacMode decides row Text06 and TubeAmpPro decides row Text05.
 */
package com.lorvevan.elvasense.settings.troubleShoot;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.util.DeviceSettingCommon;
import com.lorvevan.elvasense.util.StringUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class TroubleSmartFragment extends Fragment {

    @BindView(R.id.linearLayout_ActTroubleShoot_Text05)
    LinearLayout linearLayout_ActTroubleShoot_Text05;
    @BindView(R.id.linearLayout_ActTroubleShoot_Text06)
    LinearLayout linearLayout_ActTroubleShoot_Text06;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_touble_smart, container, false);
        // Binding must come before initThirdView, which changes the bound rows' visibility.
        ButterKnife.bind(this, view);
        initThirdView();

        return view;
    }

    @OnClick(R.id.linearLayout_ActTroubleShoot_Text06)
    void clickSettingLG() {
        // Raises the shared static flag before another app's screen comes to the front; nothing in
        // this class resets it.
        PHCommon.bBlockBackgroudMode = true;
        startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
    }

    @OnClick(R.id.linearLayout_ActTroubleShoot_Text05)
    void clickSettingSamSung() {
        // Raises the same shared flag as the other row before leaving for the system panel.
        PHCommon.bBlockBackgroudMode = true;
        startActivity(new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL));
    }

    private void initThirdView() {
        // Both rows are hidden before any lookup, so a failed lookup or an unlisted model shows
        // neither.
        linearLayout_ActTroubleShoot_Text05.setVisibility(View.GONE);
        linearLayout_ActTroubleShoot_Text06.setVisibility(View.GONE);

        // Compared with equals, so matching is exact and case-sensitive against each list entry.
        String modelName = Build.MODEL;

        // Network availability is checked once, when the view is created, to choose the source.
        if (DeviceSettingCommon.isNetworkAvailable(getActivity().getApplicationContext()))
            initFromOnLine(modelName);
        else
            initFromOffLine(modelName);
    }

    private void initFromOnLine(String modelName) {
        FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
        DatabaseReference mConditionRef = mDatabase.getReference().child("troubleShoot");

        // Reads the node once instead of listening for changes; the result arrives later on the
        // main thread, after onCreateView has returned.
        mConditionRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Firebase returns JSON objects as maps and arrays as lists, which matches the
                // casts in the check methods.
                Map<String, Object> deviceSettings = (Map<String, Object>) dataSnapshot.getValue();

                checkLGDevice(modelName, deviceSettings);
                checkSamSungDevice(modelName, deviceSettings);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void initFromOffLine(String modelName) {
        String fileName = StringUtils.DEVICE_SETTING_FIREBASE;

        try {
            String jsonString;
            // A file already saved in app-private storage takes precedence; the bundled asset is
            // used only when no such file exists.
            if (DeviceSettingCommon.isFilePresent(getActivity().getApplicationContext(), fileName)) {
                FileInputStream fis = getActivity().openFileInput(fileName);
                jsonString = DeviceSettingCommon.loadJSONFromAsset(fis);
            } else {
                InputStream inputStream = getActivity().getAssets().open("device-setting.json");
                jsonString = DeviceSettingCommon.loadJSONFromAsset(inputStream);
            }

            // The troubleShoot value is read out as a JSON string and parsed again by Gson into a
            // map, and Gson turns its arrays into ArrayList for the casts below.
            JSONObject jsonObject = new JSONObject(jsonString);
            String deviceList = jsonObject.getString("troubleShoot");
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> deviceSettings = new Gson().fromJson(deviceList, type);

            checkLGDevice(modelName, deviceSettings);
            checkSamSungDevice(modelName, deviceSettings);

        } catch (Exception exception) {
            // Any read or parse error leaves both rows hidden, since they were already set to
            // GONE.
            exception.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void checkSamSungDevice(String modelName, Map<String, Object> deviceSettings) {
        // TubeAmpPro must hold a list of model strings; the loop stops at the first exact match.
        if (deviceSettings == null || deviceSettings.get("TubeAmpPro") == null) return;
        for (String model : (ArrayList<String>) deviceSettings.get("TubeAmpPro")) {
            if (model.equals(modelName)) {
                linearLayout_ActTroubleShoot_Text05.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void checkLGDevice(String modelName, Map<String, Object> deviceSettings) {
        // For example, if Build.MODEL is "X1" and QuadDacMode is ["X0","X1"], the second entry
        // matches and row Text06 becomes visible.
        if (deviceSettings == null || deviceSettings.get("QuadDacMode") == null) return;
        for (String model : (ArrayList<String>) deviceSettings.get("QuadDacMode")) {
            if (model.equals(modelName)) {
                linearLayout_ActTroubleShoot_Text06.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
