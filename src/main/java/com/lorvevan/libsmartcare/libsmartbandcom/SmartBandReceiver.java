/*
 * Forwards incoming-call and SMS events to a smart band as EUC-KR byte payloads, each gated by a
 * stored on/off preference that defaults to on. When LibSmartCareCom.smartBandCom is set, the
 * payload is handed to it; otherwise the receiver builds its own PWB_250 client from a profile
 * stored in preferences, connects to the saved band address and sends once the connection callback
 * reports CONNECTED. SMS sends and successful off-hook sends disconnect and drop that client
 * afterwards, while a ringing send leaves it connected for the later off-hook event.
 */
package com.lorvevan.libsmartcare.libsmartbandcom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alronor.wearable.band.sdk.core.BandUUID;
import com.alronor.wearable.band.sdk.core.ConnectionState;
import com.alronor.wearable.band.sdk.core.PWB_ClientManager;
import com.alronor.wearable.band.sdk.core.UserProfile;
import com.alronor.wearable.band.sdk.core.interfaces.BandConnectStateCallback;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.PWB_Client;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;
import com.lorvevan.libsmartcare.com.PHLib;

import java.io.UnsupportedEncodingException;

public class SmartBandReceiver extends BroadcastReceiver implements SmartBandComManager {

    /**
     * Static, so the last reported call state is shared by every receiver instance in the process.
     */
    private static String mLastState;
    /**
     * Fallback client, used only when no shared smartBandCom exists; it is created by the
     * *FromBack methods and set back to null once an SMS send completes or an off-hook send
     * returns status 0.
     */
    private PWB_Client mClient = null;
    private SharedPreferences pref;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Preferences are reloaded on every broadcast, so toggles changed elsewhere take effect on
        // the next event.
        pref = context.getSharedPreferences("PHSMARTCARE",
                Context.MODE_PRIVATE);
        PHLib.LOGe("SmartBandReceiver", "action:" + intent.getAction());
        if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

            // Call notifications stay on unless false has been stored under this key.
            boolean isNotiOn = pref.getBoolean("callNotification", true);
            PHLib.LOGe("SmartBandReceiver", "isNotiOn:" + isNotiOn);
            if(!isNotiOn) return;

            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (!state.equals(mLastState)) {
                mLastState = state;
            }
            PHLib.LOGe("SmartBandReceiver", "state:" + state);

            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                PHLib.LOGe("SmartBandReceiver", "incomingNumber:" + incomingNumber);
                if (incomingNumber != null) {
                    // The formatted number is encoded as KS C 5601 bytes (charset EUC-KR, the name
                    // Java and Android know it by), the same encoding used for SMS text below.
                    incomingNumber = PhoneNumberUtils.formatNumber(incomingNumber);
                    byte[] incomingNumberBytes;
                    try {
                        incomingNumberBytes = incomingNumber.getBytes("EUC-KR");
                        notifyCallRinging(incomingNumberBytes, context);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) || TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                notifyCallOffHook();
            }
        } else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            boolean isNotiOn = pref.getBoolean("smsNotification", true);
            PHLib.LOGe("SmartBandReceiver", "smsNotification:" + isNotiOn);
            if(!isNotiOn) return;

            Bundle bundle = intent.getExtras();
            // The "pdus" extra holds one raw PDU per message part; all parts are parsed, but only
            // the first part's body is sent, so for a message split into parts the band receives
            // only the first part's text.
            Object messages[] = (Object[]) bundle.get("pdus");
            SmsMessage smsMessage[] = new SmsMessage[messages.length];

            for (int n = 0; n < messages.length; n++) {
                smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);
            }

            String msg = smsMessage[0].getMessageBody();

            byte[] sms;
            try {
                sms = msg.getBytes("EUC-KR");
                notifySMS(sms, context);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Without a shared smartBandCom, this relies on an mClient left open on this same instance by
     * a ringing send; if there is none, nothing is sent. The client is dropped only when the band
     * returns status 0.
     */
    private void notifyCallOffHook() {
        if (LibSmartCareCom.smartBandCom != null) {
            LibSmartCareCom.smartBandCom.notifyCallOffHook();
        } else {
            if(mClient != null)
                mClient.getNotification().callOffhook(new OnCompleteListener() {
                    @Override
                    public void onResult(int commandStatus, Object responseData) {
                        if (commandStatus == 0) {
                            mClient.bandDisconnect();
                            mClient = null;
                        }
                    }
                });
        }
    }

    private void notifySMS(byte[] msg, Context context){
        if (LibSmartCareCom.smartBandCom != null) {
            LibSmartCareCom.smartBandCom.notifySMS(msg);
        } else {
            notifySmsFromBack(msg, context);
        }
    }

    /**
     * Always creates a new client, replacing any earlier mClient reference, and registers the
     * state callback before connecting so that the CONNECTED event triggers the send.
     */
    private void notifySmsFromBack(byte[] msg, Context context){
        PHLib.LOGe("SmartBandReceiver", "notifySmsFromBack: ");
        mClient = PWB_ClientManager.getInstance().create(
                context, getUserProfile(context), BandUUID.PWB_250);
        mClient.registerBandConnectStateCallback(new BandConnectStateCallback() {

            @Override
            public void onBandConnectState(int i, ConnectionState connectionState) {
                String text = "";
                switch (connectionState) {

                    case CONNECTING:
                        text = "CONNECTING";
                        break;
                    case CONNECTED:
                        text = "CONNECTED";
                        notificateSms(msg);
                        break;
                    // On a disconnect it tries to connect again until the message has been sent;
                    // this also stops when no band address is stored.
                    case DISCONNECTED:
                        text = "DISCONNECTED";
                        if (mClient != null) {
                            connectBand(context);
                        }

                        break;
                }
                Log.e("BandActivity", "state : " + text);
            }
        });

        // An already connected band is sent to at once; otherwise the send waits for the CONNECTED
        // callback.
        if(mClient != null) {
            if (!isConnect()) {
                connectBand(context);
            } else {
                notificateSms(msg);
            }
        }
    }

    /**
     * Disconnects and drops the client whatever commandStatus the band returns, so each fallback
     * SMS uses one connection.
     */
    private void notificateSms(byte[] msg){
        mClient.getNotification().setSmsNotification(msg, new OnCompleteListener() {
            @Override
            public void onResult(int commandStatus, Object responseData) {
                if (mClient != null) {
                    mClient.bandDisconnect();
                    mClient = null;
                }
            }
        });
    }

    private void notifyCallRinging(byte[] incomingNumber, Context context){
        if (LibSmartCareCom.smartBandCom != null) {
            LibSmartCareCom.smartBandCom.notifyCallRinging(incomingNumber);
        } else {
            notifyCallRingingFromBack(incomingNumber, context);
        }
    }

    /**
     * Same connect-then-send flow as notifySmsFromBack; unlike it, nothing here clears mClient, so
     * the connection stays up until notifyCallOffHook completes on this instance.
     */
    public void notifyCallRingingFromBack(byte[] incomingNumber, Context context){
        mClient = PWB_ClientManager.getInstance().create(
                context, getUserProfile(context), BandUUID.PWB_250);
        mClient.registerBandConnectStateCallback(new BandConnectStateCallback() {

            @Override
            public void onBandConnectState(int i, ConnectionState connectionState) {
                String text = "";
                switch (connectionState) {

                    case CONNECTING:
                        text = "CONNECTING";
                        break;
                    case CONNECTED:
                        text = "CONNECTED";
                        notificateCallRinging(incomingNumber);
                        break;
                    case DISCONNECTED:
                        text = "DISCONNECTED";
                        connectBand(context);
                        break;
                }
                Log.e("BandActivity", "state : " + text);
            }
        });

        if(mClient != null) {
            if (!isConnect()) {
                connectBand(context);
            } else {
                notificateCallRinging(incomingNumber);
            }
        }
    }

    /**
     * The completion result is ignored, and the connection is left open for the following off-hook
     * command.
     */
    private void notificateCallRinging(byte[] incomingNumber){
        mClient.getNotification().callRinging(incomingNumber, new OnCompleteListener() {
            @Override
            public void onResult(int commandStatus, Object responseData) {
            }
        });
    }


    /**
     * Reads the address stored under KEY_BAND_ADDRESS; when none is stored, no connection is
     * attempted, so a pending SMS or ringing payload is never sent.
     */
    private void connectBand(Context context){
        String bandAddress = context.getSharedPreferences(
                "PHSMARTCARE", Context.MODE_PRIVATE).getString(
                KEY_BAND_ADDRESS, "");
        Log.e("BandActivity", "connectBand address : " + bandAddress);
        if (bandAddress.length() > 0) {
            mClient.bandConnect(bandAddress);
        }
    }

    /**
     * Reports false when no client exists, so callers connect instead of sending.
     */
    private boolean isConnect() {
        if (mClient != null)
            return mClient.isBandConnected();
        else
            return false;
    }

    /**
     * Builds the band user profile from stored values, defaulting to age 30, height 177, weight 70
     * and patronMale (0) for any key not yet saved.
     */
    private UserProfile getUserProfile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PHSMARTCARE", Context.MODE_PRIVATE);

        int age = preferences.getInt("bandUserAge", 30);
        int height = preferences.getInt("bandUserHeight", 177);
        int weight = preferences.getInt("bandUserWeight", 70);
        int sex = preferences.getInt("bandUserGender", patronMale);

        UserProfile userProfile = new UserProfile();

        userProfile.setAge(age);
        userProfile.setHeight(height);
        userProfile.setWeight(weight);
        userProfile.setGender(sex);

        return userProfile;
    }

}
