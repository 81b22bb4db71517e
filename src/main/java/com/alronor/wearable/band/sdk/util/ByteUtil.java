/*
 * Converts between ints, decimal BCD bytes and hex text for packet fields, and builds the current
 * local time as an 8-byte BCD array. getCurrentTimeBcd feeds each calendar field through longToBcd
 * and keeps only the first byte, which holds the whole value for any value from 0 to 99.
 * intToBytes and bytesToInt are big-endian inverses for widths 1, 2 and 4.
 */
package com.alronor.wearable.band.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ByteUtil {

    /**
     * Throws StringIndexOutOfBoundsException for bad indices and NumberFormatException if the
     * slice is not a decimal integer.
     */
    public static int parseSubstringInt(String str, int beginIndex, int endIndex) {
        return Integer.parseInt(str.substring(beginIndex, endIndex));
    }

    // Current local time as BCD bytes: year within the century, month, day,
    // 12-hour clock hour, minute, second, day of week and AM/PM.
    public static byte[] getCurrentTimeBcd() {
        // Slots not reached before an exception stay zero in the returned array.
        byte[] bcdTimeByte = new byte[8];
        try{
            Date currentTime = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
            Calendar calendar = Calendar.getInstance();

            String dateString = String.valueOf(calendar.get(Calendar.YEAR));
            // Drops the first digit of the four-digit year: "2024" gives "024", then 24, then
            // 0x24; "2005" gives 5, then 0x05.
            byte[] bcdTimeYearByte = ByteUtil.longToBcd (ByteUtil.parseSubstringInt(dateString,1,4));

            // Calendar months start at 0, so December (11) becomes 12 and encodes as 0x12.
            byte[] bcdTimeMonthByte = ByteUtil.longToBcd(calendar.get(Calendar.MONTH) + 1);
            byte[] bcdTimeDayByte = ByteUtil.longToBcd(calendar.get(Calendar.DAY_OF_MONTH));

            // HOUR runs from 0 to 11; the checks below turn 0 into 12, so midnight and noon both
            // send 0x12 and the AM/PM byte separates them, while 3 PM sends 0x03.
            int hour12 = calendar.get(Calendar.HOUR);
            if(hour12 == 12){
                hour12 = 0;
            }
            if(hour12 == 0){
                hour12 = 12;
            }

            byte[]  bcdTimeHourByte = ByteUtil.longToBcd(hour12);
            byte[] bcdTimeMinByte =  ByteUtil.longToBcd(calendar.get(Calendar.MINUTE));
            byte[] bcdTimeSecByte =  ByteUtil.longToBcd(calendar.get(Calendar.SECOND));

            // DAY_OF_WEEK yields 1 for Sunday through 7 for Saturday, sent unchanged.
            int weekCount = calendar.get(Calendar.DAY_OF_WEEK);
            if(weekCount < 1) {
                weekCount = 7;
            }

            byte[] bcdTimeWeekByte = ByteUtil.longToBcd(weekCount);
            // AM_PM is 0 or 1; longToBcd(0) takes its single zero-byte path.
            byte[] bcdtimeAmPmByte = ByteUtil.longToBcd(calendar.get(Calendar.AM_PM));

            // Each value is below 100, so element 0 holds both its digits.
            bcdTimeByte[0] = bcdTimeYearByte[0];
            bcdTimeByte[1] = bcdTimeMonthByte[0];
            bcdTimeByte[2] = bcdTimeDayByte[0];
            bcdTimeByte[3] = bcdTimeHourByte[0];
            bcdTimeByte[4] = bcdTimeMinByte[0];
            bcdTimeByte[5] = bcdTimeSecByte[0];
            bcdTimeByte[6] = bcdTimeWeekByte[0];
            bcdTimeByte[7] = bcdtimeAmPmByte[0];

        } catch(ArrayIndexOutOfBoundsException e){
            // The stack trace is printed and the partly filled array is still returned.
            e.printStackTrace();
        }
        return bcdTimeByte;
    }

    /**
     * Big-endian: size 4 writes the most significant byte first; sizes other than 1, 2 or 4 return
     * an all-zero array of that size.
     */
    public static byte[] intToBytes(int value , int size) {
        byte[] src = new byte[size];

        if(size == 4){
            src[3] = (byte) (value & 0xFF);
            src[2] = (byte) ((value >> 8) & 0xFF);
            src[1] = (byte) ((value >> 16) & 0xFF);
            src[0] = (byte) ((value >> 24) & 0xFF);
        } else if(size ==2){
            // Only the low 16 bits survive: 0x12345 becomes {0x23, 0x45}.
            int mask = 0xFF00;
            src[0] |= (byte)((value & mask) >> 8);
            src[1] |= (byte)(value & 0xFF);
        } else if(size == 1){
            // Keeps the low byte only: 300 becomes 0x2C.
            src[0] |= (byte)(value & 0xFF);
        }

        return src;
    }

    /**
     * Reads 1, 2 or 4 bytes high byte first as unsigned values; any other length returns 0.
     */
    public static int bytesToInt(byte[] src){
        if(src.length == 1){
            return  src[0]&0xFF;
        } else if(src.length == 2){
            int high = src[0] & 0xFF;
            high = high <<8;
            int low= src[1] & 0xFF;
            return  high | low;

        } else if(src.length == 4){
            int b0, b1, b2, b3;
            int newNum = 0;

            b0 = ((int) src[0] & 0xff);
            b1 = ((int) src[1] & 0xff);
            b2 = ((int) src[2] & 0xff);
            b3 = ((int) src[3] & 0xff);

            // A first byte of 0x80 or more makes the result negative.
            newNum = b0 << 24 | b1 << 16 | b2 << 8 | b3;

            return  newNum;
        }

        return  0;

    }

    public static String byteToHex(byte b){
        // No zero padding is added: 0x0A gives "0xa" and 0xFF gives "0xff".
        String hexString = "0x" + Integer.toHexString(b & 0xFF);
        return  hexString;
    }

    public static String normalizeDecimalSeparator(String str) {
        // Replaces every comma, so "1,5" becomes "1.5".
        return str.contains(",") ? str.replace(",", ".") : str;
    }

    /**
     * Packs decimal digits two per byte, most significant first. An odd digit count leaves the
     * high nibble of the first byte zero, so 5 gives {0x05} and 1234 gives {0x12, 0x34}.
     */
    public static byte[] longToBcd(long value) {
        if (value == 0) {
            byte[] result = new byte[1];
            result[0] = (byte) 0x00;
            return result;
        } else {
            byte[] bcd;
            int number = 0;
            long tmp = value;
            // Counts decimal digits: 123 gives 3.
            while (tmp != 0) {
                tmp = tmp / 10;
                number++;
            }
            boolean width = true;
            int array;
            if (number % 2 == 0) {
                array = number / 2;
                width = false;
            } else {
                array = (number + 1) / 2;
                width = true;
            }
            bcd = new byte[array];
            // Fills bytes from the least significant digit upward: for 123, bcd[0] becomes 0x23
            // and the odd last digit goes alone into bcd[1] as 0x01.
            for (int i = 0; i < number; i++) {
                byte rem = (byte) (value % 10);
                if ((i == number - 1) && (width == true)) {
                    bcd[(int) (i / 2)] = rem;
                } else if (i % 2 == 0) {
                    bcd[(int) (i / 2)] = rem;
                } else {
                    bcd[(int) (i / 2)] |= (byte) (rem << 4);
                }
                value = value / 10;
            }
            // Reverses byte order so the most significant pair comes first: {0x23, 0x01} becomes
            // {0x01, 0x23}.
            for (int i = 0; i < array / 2; i++) {
                byte temp = bcd[i];
                bcd[i] = bcd[array - i - 1];
                bcd[array - i - 1] = temp;
            }
            return bcd;
        }
    }

    public static String bytesToHexString(byte[] src){
        // Returns null rather than an empty string for null or empty input.
        if (src == null || src.length == 0) {
            return null;
        }

        StringBuffer stringBuffer = new StringBuffer(src.length * 2);
        for (int i = 0; i < src.length; i++) {
            String hex = Integer.toHexString(src[i] & 0xFF);
            // Prefixes "0" and then keeps the last two characters, so "a" gives "0a" and "ff"
            // stays "ff".
            hex = "0" + hex;
            stringBuffer.append(hex.substring(hex.length()-2));
        }

        return stringBuffer.toString();
    }
}
