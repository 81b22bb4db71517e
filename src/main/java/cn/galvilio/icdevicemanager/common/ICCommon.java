/*
 * Static helpers that turn a list or a byte array into text for logs. Each element of a list is
 * printed with its own toString, separated by ", " inside brackets.
 */
package cn.galvilio.icdevicemanager.common;

import java.util.List;

public class ICCommon {

    public static String convertArrayToString(List list) {
        // A null list gives the text "null", while a null byte array gives an empty string.
        if (list == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(list.get(i));
        }
        return sb.append("]").toString();
    }

    public static String byte2hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // The byte becomes an int from 0 to 255, so each byte gives exactly two upper-case
            // digits; for example {0x0A, -1} gives "0AFF".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
