/*
 * Holds one timestamp's fields and packs them into a 32-bit value sent high byte first.
 */
package com.garmetor.wristband.protocol;

/**
 * Packs a date and time into 4 bytes: year-2000 (6 bits), month 1-12 (4), day (5), hour (5),
 * minute (6), second (6).
 */
public class TimeCodec {

    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int second;

    public TimeCodec(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public byte[] encode() {
        // Each field is masked to its width, so an out-of-range value cannot spill into its
        // neighbour, and years outside 2000 to 2063 wrap. Example: minute 30 and second 15 give
        // low bits 30<<6 | 15 = 1935.
        int value = ((year - 2000) & 0x3F) << 26
                | (month & 0x0F) << 22
                | (day & 0x1F) << 17
                | (hour & 0x1F) << 12
                | (minute & 0x3F) << 6
                | (second & 0x3F);
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value
        };
    }
}
