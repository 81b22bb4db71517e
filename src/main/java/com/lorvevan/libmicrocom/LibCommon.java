/*
 * Holds shared constants and mutable static flags for the USB meter link. It also provides byte
 * helpers: a hex-string parser, an ASCII-to-byte converter and an XOR checksum. UsbComManager and
 * LibComOnParser both read these values.
 */
package com.lorvevan.libmicrocom;

import java.util.Arrays;

public class LibCommon
{
    /**
     * These static flags are written by LibComOnParser's handler on USB attach and disconnect, so
     * every user sees the same values.
     */
    public static boolean bUseDevAttatched = false;
    public static boolean igInsertStatus = false;
    public static String fixedUnitInfo = "0";


    public static boolean bDebugMode = false;

    public static final char STX_CHECK = 0x02;
    public static final char ETX_CHECK = 0x03;
    /**
     * '(' and ')' are the frame start and end bytes that UsbComManager.parseBytes scans for.
     */
    public static final char cSTX = '(';
    public static final char cETX = ')';

    /**
     * Written in the two-hex-digit, space-separated form that getSendBytes accepts.
     */
    public static final String sCommandResponseAckNeo = "28 21 34 43 29";
    public static final String sCommandResponseNakNeo = "28 22 04 20 29";
    public static final char cCommandRequestQCFinalizeNeo = 'l';

    public final static char PET_TYPE_NONE = 0;
    public final static char PET_TYPE_DOG = 100;
    public final static char PET_TYPE_CAT = 200;

    public final static int APP_STAT_NO_USB = 9004;
    public final static int APP_STAT_USB_PERMISSION_GRANTED = 9002;
    public final static int APP_STAT_USB_PERMISSION_NOT_GRANTED = 9003;
    public final static int APP_STAT_USB_DISCONNECTED = 9005;
    public final static int APP_STAT_USB_NOT_SUPPORTED = 9006;
    public final static int APP_STAT_USB_ATTACHED = 9007;
    public final static int APP_STAT_USB_READY = 9001;

    public final static int APP_STAT_CONNECT_1 = 101;
    public final static int APP_STAT_CONNECT_2 = 102;
    public final static int APP_STAT_CONNECT_3 = 103;
    public final static int APP_STAT_CONNECT_4 = 104;
    public final static int APP_STAT_CONNECT_5 = 105;
    public final static int APP_STAT_CONNECT_6 = 106;
    public final static int APP_STAT_CONNECT_7 = 107;
    public final static int APP_STAT_CONNECT_8 = 108;

    public final static int APP_STAT_WAIT_STRIP_1 = 201;
    public final static int APP_STAT_WAIT_STRIP_2 = 202;

    public final static int APP_STAT_WAIT_BLOOD = 301;

    public final static int APP_STAT_MEASURING_1 = 401;
    public final static int APP_STAT_MEASURING_2 = 402;
    public final static int APP_STAT_MEASURING_3 = 403;
    public final static int APP_STAT_MEASURING_4 = 404;
    public final static int APP_STAT_MEASURING_5 = 405;

    public final static int APP_STAT_MEASURE_RESULT = 501;
    public final static int APP_STAT_MEASURE_RESULT_A = 502;

    public final static int APP_STAT_PR_QC_ERR = 1001;
    public final static int APP_STAT_PR_CODE_ERR = 1002;
    public final static int APP_STAT_PR_TEMP_ERR_MSG_HIGH = 1003;
    public final static int APP_STAT_PR_TEMP_ERR_MSG_LOW = 1004;
    public final static int APP_STAT_PR_COM_CNT = 1005;
    public final static int APP_STAT_PR_INFO = 1006;
    public final static int APP_STAT_PR_USED_STRIP = 1007;
    public final static int APP_STAT_PR_PULL_OUT_STRIP = 1008;
    public final static int APP_STAT_PR_RESULT_GLC = 1009;
    public final static int APP_STAT_PR_DETECTING_BLOOD = 1010;
    public final static int APP_STAT_PR_READY_BLOOD = 1011;
    public final static int APP_STAT_PR_INSERT_STRIP = 1012;
    public final static int APP_STAT_PR_WRONG_STRIP = 1013;

    /**
     * These values are used as Message.arg1 tags to mark where a message came from. 300 still
     * fits, because a Java char is 16 bits.
     */
    public static final char DATA_FROM_METER = 100;
    public static final char DATA_FROM_APP   = 200;
    public static final char DATA_FROM_STACK = 300;

    public static final int UNIT_TYPE_BOTH = 0;
    public static final int UNIT_TYPE_MG = 1;
    public static final int UNIT_TYPE_MMol = 2;

    public static final int APP_STAT_MEASURING_E1 = 451;
    public static final int APP_STAT_WAIT_BLOOD_E1 = 351;

    public static final int APP_STAT_WAIT_STRIP_E1 = 251;
    public static final int APP_STAT_WAIT_STRIP_E2 = 252;

    public static final int APP_STAT_WAIT_STRIP_E3 = 253;
    public static final int APP_STAT_WAIT_STRIP_E4L = 254;
    public static final int APP_STAT_WAIT_STRIP_E4H = 255;

    /**
     * Each token must be exactly two hex digits, e.g. "28 21" gives {0x28, 0x21}. Tokens of any
     * other length are skipped. The returned array holds only the converted tokens.
     */
    public static byte[] getSendBytes(String strHex) {
        String[] hexStr = strHex.split(" ");
        // The array is sized for every token and then trimmed to the number of tokens actually
        // converted. An empty token from a double space is skipped.
        byte[] bytes = new byte[hexStr.length];
        int index = 0;

        for(String c : hexStr) {
            if (c.trim().length() != 2) continue;
            char[] chars = c.toCharArray();
            int[] hex = new int[2];
            for (int i = 0; i < hex.length; i++) {
                // Character.digit returns -1 for a character that is not a hex digit. So "zz"
                // gives (-1 << 4) + (-1) = -17, stored as the byte 0xEF.
                hex[i] = Character.digit(chars[i], 16);
            }
            byte value = (byte) ((hex[0] << 4) + hex[1]);
            bytes[index++] = value;
        }

        return Arrays.copyOf(bytes, index);
    }

    /**
     * Each char keeps only its low 8 bits, so 'A' becomes 0x41 and a char above 0xFF loses its
     * high byte.
     */
    public static byte[] getSendBytesASCII(String strHex) {
        byte[] bytes = new byte[strHex.length()];
        for (int i = 0; i < strHex.length(); i++) {
            byte value = (byte) strHex.charAt(i);
            bytes[i] = value;
        }

        return bytes;
    }

    /**
     * length must be at least 1 and no larger than data.length, because data[0] is always read.
     * The XOR of the first length bytes keeps its low nibble, and the high nibble is forced to 7.
     * For example, {0x28, 0x21} gives 0x09 and then 0x79.
     */
    public static byte check_sum(int length, byte[] data) {
        byte checksum = data[0];
        for (char i = 1; i < length; i++) {
            checksum ^= data[i];
        }

        return (byte) ((checksum & 0x0F) | 0x70);
    }
}
