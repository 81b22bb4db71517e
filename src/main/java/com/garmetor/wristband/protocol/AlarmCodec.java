/*
 * Packs each WristbandAlarm into a 5-byte bit-packed record and back. decodeAlarms cuts a buffer
 * into 5-byte slices for decodeAlarm, and encodeAlarms writes each encodeAlarm result at offset
 * index × 5.
 */
package com.garmetor.wristband.protocol;

import com.garmetor.wristband.bean.WristbandAlarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmCodec {

    public static final int ALARM_SIZE = 5;

    public static List<WristbandAlarm> decodeAlarms(byte[] bytes) {
        // Empty input also yields null, as does any length that is not a multiple of 5, such as
        // 12.
        if (bytes.length < ALARM_SIZE || (bytes.length % ALARM_SIZE) != 0) {
            return null;
        }

        List<WristbandAlarm> list = new ArrayList<WristbandAlarm>();
        byte[] alarmBytes = new byte[ALARM_SIZE];
        for (int i = 0; i < bytes.length / ALARM_SIZE; i++) {
            System.arraycopy(bytes, i * ALARM_SIZE, alarmBytes, 0, ALARM_SIZE);
            WristbandAlarm alarm = decodeAlarm(alarmBytes);
            if (alarm != null) {
                list.add(alarm);
            }
        }
        return list;
    }

    public static byte[] encodeAlarm(WristbandAlarm alarm) {
        int year = alarm.getYear();
        int month = alarm.getMonth();
        // Only years after 2000 become an offset, with the month raised by one. decodeAlarm always
        // adds 2000 back and subtracts one, so year 2000+7 with month 4 goes out as wire values 7
        // and 5 and decodes to the same pair.
        if (year > 2000) {
            year = year - 2000;
            month = month + 1;
        }

        byte[] bytes = new byte[5];
        // Layout: 6-bit year, 4-bit month, 5-bit day, 5-bit hour, 6-bit minute and 3-bit id, each
        // packed high bit first across bytes 0-3. Byte 4 holds enable in bit 7 and repeat in bits
        // 6-0.
        bytes[0] = (byte) ((year << 2) | (month >> 2));
        bytes[1] = (byte) ((month << 6) | (alarm.getDay() << 1) | (alarm.getHour() >> 4));
        bytes[2] = (byte) ((alarm.getHour() << 4) | (alarm.getMinute() >> 2));
        bytes[3] = (byte) ((alarm.getMinute() << 6) | (alarm.getAlarmId() << 3));
        int mask = alarm.isEnable() ? 1 << 7 : 0;
        bytes[4] = (byte) (mask | alarm.getRepeat());
        return bytes;
    }

    public static byte[] encodeAlarms(List<WristbandAlarm> alarms) {
        if (alarms == null || alarms.size() == 0) {
            return null;
        }

        byte[] array = new byte[alarms.size() * ALARM_SIZE];
        byte[] temp;
        for (int i = 0; i < alarms.size(); i++) {
            temp = encodeAlarm(alarms.get(i));
            System.arraycopy(temp, 0, array, i * ALARM_SIZE, ALARM_SIZE);
        }
        return array;
    }

    private static WristbandAlarm decodeAlarm(byte[] array) {
        // Bytes are signed, so each shift is masked to the field width. For example, byte 0x84 >>
        // 2 is -31, and & 0x3F turns it into 33.
        int year = (array[0] >> 2) & 0x3F;
        int month = ((array[0] << 2) & 0x0F) | ((array[1] >> 6) & 0x03);
        int day = (array[1] >> 1) & 0x1F;
        int hour = (array[1] << 4) & 0x10;
        hour |= (array[2] >> 4) & 0x0F;
        int minute = (array[2] << 2) & 0x3F;
        minute |= (array[3] >> 6) & 0x03;
        int alarmId = (array[3] >> 3) & 0x07;

        boolean enable = (array[4] >> 7 & 0x01) == 1;
        int repeat = array[4] & 0x7F;

        WristbandAlarm alarm = new WristbandAlarm();
        alarm.setAlarmId(alarmId);
        alarm.setRepeat(repeat);
        alarm.setEnable(enable);

        alarm.setYear(year + 2000);
        alarm.setMonth(month - 1);
        alarm.setDay(day);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        return alarm;
    }
}
