/*
 * Five-byte reminder setting. Byte 0 carries two independent flags, enable in bit 0 and
 * do-not-disturb in bit 1, and start and end minutes of the day are big-endian in bytes 1–2 and
 * 3–4. Defaults are 480 to 1260. Getters replace minutes outside 0–1439 with these defaults. The
 * constructors then run sanitize, which writes the checked values back and moves start down to end
 * if it is later.
 */
package com.garmetor.wristband.bean.config;

import com.garmetor.wristband.util.BitUtil;

//  [0:enable:(bit0),noDisturbEnable:(bit1)]
//  [1:start hi]
//  [2:start low]
//  [3:end hi]
//  [4:end low]
public class SedentaryConfig extends BaseConfig {

    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 23 * 60 + 59;

    private static final int DEFAULT_START = 8 * 60; //开始时间 = 8点
    private static final int DEFAULT_END = 21 * 60; //结束时间 = 21点

    private static final int ENABLE_BIT = 1;
    private static final int DONT_DISTURB_BIT = 2;

    public SedentaryConfig() {
        sanitize();
    }

    public SedentaryConfig(byte[] bytes) {
        super(bytes);
        sanitize();
    }

    @Override
    int limitLength() {
        return 5;
    }

    @Override
    protected void initDefault(byte[] bytes) {
        setStart(DEFAULT_START);
        setEnd(DEFAULT_END);
    }

    private void sanitize() {
        int start = getStart();
        int end = getEnd();
        if (start < MIN_MINUTE || start > MAX_MINUTE) {
            start = DEFAULT_START;
        }
        if (end < MIN_MINUTE || end > MAX_MINUTE) {
            end = DEFAULT_END;
        }
        // Example: start 900 and end 600 give a stored window of 600 to 600.
        if (start > end) {
            start = end; //保证开始时间 <= 结束时间
        }
        setStart(start);
        setEnd(end);
    }

    //[0~1439]
    public int getStart() {
        // Example: bytes 0x05, 0xA0 give 1440, which is out of range, so 480 is returned.
        int start = (((0xff & values[1]) << 8) | (0xff & values[2]));
        if (start < MIN_MINUTE || start > MAX_MINUTE) {
            start = DEFAULT_START;
        }
        return start;
    }

    //[0~1439]
    public int getEnd() {
        int end = (((0xff & values[3]) << 8) | (0xff & values[4]));
        if (end < MIN_MINUTE || end > MAX_MINUTE) {
            end = DEFAULT_END;
        }
        return end;
    }

    public boolean isEnable() {
        return BitUtil.hasFlag(values[0] & 0xFF, ENABLE_BIT);
    }

    public void setEnable(boolean enable) {
        // Read-modify-write keeps the do-not-disturb bit. Example: 0x02 with enable set becomes
        // 0x03.
        int value = values[0] & 0xFF;
        if (enable) {
            values[0] = (byte) BitUtil.addFlag(value, ENABLE_BIT);
        } else {
            values[0] = (byte) BitUtil.removeFlag(value, ENABLE_BIT);
        }
    }

    public boolean isDontDisturbEnable() {
        return BitUtil.hasFlag(values[0] & 0xFF, DONT_DISTURB_BIT);
    }

    public void setDontDisturbEnable(boolean enable) {
        // Read-modify-write keeps the enable bit. Example: 0x01 with do-not-disturb cleared stays
        // 0x01.
        int value = values[0] & 0xFF;
        if (enable) {
            values[0] = (byte) BitUtil.addFlag(value, DONT_DISTURB_BIT);
        } else {
            values[0] = (byte) BitUtil.removeFlag(value, DONT_DISTURB_BIT);
        }
    }

    /**
     * The setters store any value without checks, and only the getters and sanitize apply the
     * range.
     */
    public void setStart(int start) {
        values[1] = (byte) ((start >> 8) & 0xFF);
        values[2] = (byte) (start & 0xFF);
    }

    public void setEnd(int end) {
        values[3] = (byte) ((end >> 8) & 0xFF);
        values[4] = (byte) (end & 0xFF);
    }
}
