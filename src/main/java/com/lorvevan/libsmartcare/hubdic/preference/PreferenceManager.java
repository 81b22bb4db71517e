/*
 * Persists the hub password and profile number as ints in the private "prefHubdic" preferences,
 * with every write committed synchronously.
 */
package com.lorvevan.libsmartcare.hubdic.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvevan.libsmartcare.hubdic.bloodpressure.BloodPressConst;

public class PreferenceManager {
    private static final String PREFS_NAME = "prefHubdic";

    private static final String KEY_PROFILE = "keyProfile";
    private static final String KEY_PASSWORD = "keyPassword";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor edit(Context context) {
        return preferences(context).edit();
    }

    public static byte[] getPassword(Context context) {
        // An unset password reads as 0 and is still converted, so callers get the byte form of 0,
        // never null.
        int nPassword =  preferences(context).getInt(KEY_PASSWORD, 0);
        return BloodPressConst.ProtocolData.intToByte(nPassword);
    }

    public static void setPassword(Context context, byte[] sValue) {
        // Arrays other than exactly 4 bytes are ignored, leaving the stored value unchanged.
        if(sValue != null && sValue.length == 4) {
            int nPassword =  BloodPressConst.ProtocolData.byteArrayToInt(sValue);
            edit(context).putInt(KEY_PASSWORD, nPassword).commit();
        }
    }

    public static int getProfile(Context context) {
        return preferences(context).getInt(KEY_PROFILE, 0);
    }

    public static void setProfile(Context context, int nValue) {
        // Only 0, 1 and 2 are kept; for example, 3 or -1 is stored as 0.
        if(nValue < 0 || nValue > 2) {
            nValue = 0;
        }
        edit(context).putInt(KEY_PROFILE, nValue).commit();
    }
}
