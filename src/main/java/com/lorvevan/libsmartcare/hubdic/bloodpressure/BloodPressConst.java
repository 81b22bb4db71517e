/*
 * Holds the GATT UUIDs and the byte-level helpers for the pairing handshake. pairProfile and the
 * stUserID buffer are static, so every connection in the process shares them. The password saved
 * through PreferenceManager links the password step to the later verification step.
 */
package com.lorvevan.libsmartcare.hubdic.bloodpressure;

import android.content.Context;
import android.util.Log;

import com.lorvevan.libsmartcare.hubdic.preference.PreferenceManager;

import java.util.Calendar;
import java.util.UUID;

public class BloodPressConst {
    public static UUID uuidFromShortString(String uuidShortString) {
        // Expands a 16-bit short form into the Bluetooth base UUID; "2a25" becomes
        // 00002a25-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", uuidShortString));
    }

    public static class BloodPressGattUUID {
        public static final UUID ClientCharacteristicConfiguration      = uuidFromShortString("2902");
        public static final UUID BloodPressureService                   = uuidFromShortString("1810");
        public static final UUID DeviceInformationService = uuidFromShortString("180a");
        public static final UUID CustomService = uuidFromShortString("7889");

        public static final UUID BloodPressureFeature                   	= uuidFromShortString("2a49");
        public static final UUID BloodPressureMeasurement       		= uuidFromShortString("2a35");
        public static final UUID DateTime                        = uuidFromShortString("2a08");


        public static final UUID ModelNumString                               = uuidFromShortString("2a24");
        public static final UUID SerialNumberString                               = uuidFromShortString("2a25");
        public static final UUID FWVersionString                               = uuidFromShortString("2a26");
        public static final UUID HWVersionString                               = uuidFromShortString("2a27");
        public static final UUID SWVersionString                               = uuidFromShortString("2a28");

        public static final UUID WriteToDevice                = uuidFromShortString("8a81");
        public static final UUID IndicateToApp                = uuidFromShortString("8a82");
        public static final UUID IndicateToAppForBlood        = uuidFromShortString("8a91");
        public static final UUID NotifyToApp                  = uuidFromShortString("8a92");
        public static final UUID Test                  = uuidFromShortString("2902");


    }


    public static class ProtocolData {
        public static final byte COMMAND_Verify = 0x20;
        /**
         * A one-byte array, so it can be joined in front of the four account bytes.
         */
        public static final byte[] COMMAND_AccountID = {0x21, };
        public static final byte[] AccountID_01 = {0x4E, 0x4A, 0x4d, 0x01};
        public static final byte[] AccountID_02 = {0x4E, 0x4A, 0x4d, 0x02};
        public static final byte COMMAND_Enable = 0x22;
        public static final byte COMMAND_Password = (byte) 0xA0;
        public static final byte COMMAND_Random = (byte) 0xA1;
        public static final byte COMMAND_UserName = (byte) 0x83;
        public static final byte COMMAND_TimeOffset = 0x02;
        public static final byte COMMAND_ConnectUser = 0x03;

        /**
         * ALL is neither USER01 nor USER02: it pairs with account 01 and lets the user-name step
         * choose the slot by order.
         */
        private static UserProfile pairProfile = UserProfile.ALL;

        /**
         * This one buffer is returned by getConnectData without copying, so each later setUserID
         * changes bytes already handed out.
         */
        private static byte[] stUserID = new byte[18];

        public static void setPassword(byte[] password, Context ctx) {
            int convertLen = 4;
            byte[] ret = new byte[convertLen];

            // Byte 0 is the command and bytes 1 to 4 are the password; a shorter packet is only
            // logged and nothing is stored.
            if(password != null && password.length >= 5) {
                for (int i = 1; i < 5; i++) {
                    ret[i-1] = password[i];
                }
                PreferenceManager.setPassword(ctx, ret);
            } else {
                Log.e(tag, "Password ERROR : " + byteArrayToHex(password));
            }

        }

        public static void setUserID(byte[] random) {
            if(random != null && random.length >= 18) {
                // Byte 0 is left for getConnectData, which sets the command byte.
                for (int i = 1; i < 18; i++) {
                    stUserID[i] = random[i];
                }
            }else {
                Log.e(tag, "Password User id : " + byteArrayToHex(random));
            }
        }

        public static byte[] getConnectData() {
            stUserID[0] = COMMAND_ConnectUser;
            return stUserID;
        }

        /**
         * Only USER02 selects account 02; USER01 and ALL both get account 01.
         */
        public static byte[] getAccountData(UserProfile profile) {
            switch (profile) {
                case USER02:
                    return AccountID_02;

                case USER01:
                default:

                    return AccountID_01;

            }
        }

        // answers the device's random challenge by XOR-ing it with the stored password
        public static byte[] makeVerification(byte[] random, Context ctx) {
            byte[] password = PreferenceManager.getPassword(ctx);
            // The password is dereferenced here and in the loop, so one must already have been
            // stored by setPassword.
            Log.e(tag, "getPasswd length : " + password.length);
            int convertLen = 5;
            byte[] ret = new byte[convertLen];
            ret[0] = COMMAND_Verify;
            if(random != null && random.length >= 5) {
                for (int i = 1; i < 5; i++) {
                    // With random bytes 1 to 4 of 10 20 30 40 and password 01 02 03 04, the result
                    // is 20 11 22 33 44. A short challenge leaves 20 00 00 00 00.
                    ret[i] = (byte)(random[i] ^ password[i-1]);
                }
            }else {
                Log.e(tag, "Password random : " + byteArrayToHex(random));
            }
            return ret;
        }

        private static final String tag = "BloodPressConnect";
        public static String byteArrayToHex(byte[] a) {
            StringBuilder sb = new StringBuilder();
            for(final byte b: a)
                sb.append(String.format("%02x ", b&0xff));
            return sb.toString();
        }

        public static String byteArrayToHexWithoutSpace(byte[] a) {
            StringBuilder sb = new StringBuilder();
            for(final byte b: a)
                sb.append(String.format("%02x", b&0xff));
            return sb.toString();
        }

        // seconds since 2010-01-01 00:00, little-endian after the command byte
        public static byte[] makeTimeOffset() {

            Calendar calendar = Calendar.getInstance();
            // The start point is built in the default time zone, so the offset counts local
            // seconds.
            calendar.set(2010, Calendar.JANUARY, 1, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long offsetStartTime = calendar.getTimeInMillis();
            long diff = Calendar.getInstance().getTimeInMillis()-offsetStartTime;
            diff /= 1000;
            // Whole seconds, truncated, cast to int for the four bytes below.
            int timeAfterSetTime = (int)diff;


            int diffLong = 5;
            byte[] diffData = new byte[diffLong];

            diffData[diffLong-1] = (byte)(timeAfterSetTime>>24);
            diffData[diffLong-2] = (byte)(timeAfterSetTime>>16);
            diffData[diffLong-3] = (byte)(timeAfterSetTime>>8);
            diffData[diffLong-4] = (byte)timeAfterSetTime;
            // Byte 0 is the time-offset command; 0x01020304 seconds becomes 02 04 03 02 01.
            diffData[0] = (byte)0x02;

            return  diffData;
        }
        /**
         * Returns epoch seconds: the 2010 start point in local time plus the little-endian offset,
         * so 3C 00 00 00 gives the start plus 60.
         */
        public static long makeMeasuredTime(byte[] time) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(2010, Calendar.JANUARY, 1, 0, 0,0);
            calendar.set(Calendar.MILLISECOND, 0);

            long  ret, offsetStartTime = calendar.getTimeInMillis()/1000;
            ret = offsetStartTime+byteToIntForProtocol(time);

            return ret;
        }

        // little-endian unsigned bytes to long
        public static long byteToIntForProtocol(byte[] bytes) {
            long value = 0;
            if (bytes != null && bytes.length > 0) {
                // Adding 256 turns a signed byte into its unsigned value, so -1 becomes 255;
                // {0x10, 0x01} gives 272, and null or empty gives 0.
                value += (bytes[0] < 0) ? bytes[0] + 256 : bytes[0];
                for (int i = 1; i < bytes.length; i++) {
                    value += ((long) ((bytes[i] < 0) ? bytes[i] + 256 : bytes[i])) << (i * 8);
                }
            }
            return value;
        }

        /**
         * Big-endian, the opposite order to byteToIntForProtocol; it needs at least four bytes,
         * and 00 00 01 00 gives 256.
         */
        public static int byteArrayToInt(byte[] b) {
            return   b[3] & 0xFF |
                    (b[2] & 0xFF) << 8 |
                    (b[1] & 0xFF) << 16 |
                    (b[0] & 0xFF) << 24;
        }
        public static void setPairProfile(UserProfile profile) {
            pairProfile = profile;
        }

        public static UserProfile getPairProfile() {
            return pairProfile;
        }

        public static void pairingSuccess(Context ctx) {
            // Saves the profile's int value, which BloodPressConnect does only after the enable
            // write.
            PreferenceManager.setProfile(ctx,pairProfile.getValue());
        }

        /**
         * Big-endian inverse of byteArrayToInt: 258 becomes 00 00 01 02.
         */
        public static byte[] intToByte(int x) {
            return new byte[] {
                    (byte)(x >> 24),
                    (byte)(x >> 16),
                    (byte)(x >> 8),
                    (byte)(x) };
        }
    }


}
