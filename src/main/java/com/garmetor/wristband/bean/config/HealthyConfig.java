/*
 * Five-byte on/off setting with a daily window. Byte 0 is the enable flag, and start and end
 * minutes of the day (0–1439) are big-endian in bytes 1–2 and 3–4. Getters replace out-of-range
 * minutes with the full-day defaults. The constructors then run sanitize, which stores the checked
 * values and keeps start no later than end.
 */
package com.garmetor.wristband.bean.config;

public class HealthyConfig extends BaseConfig {

    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 23 * 60 + 59;

    private static final int DEFAULT_START = 0;
    private static final int DEFAULT_END = 23 * 60 + 59;

    public HealthyConfig() {
        sanitize();
    }

    public HealthyConfig(byte[] bytes) {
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
        // Example: start 600 and end 300 give start 300 and end 300.
        if (start > end) {
            start = end; //保证开始时间 <= 结束时间
        }
        setStart(start);
        setEnd(end);
    }

    //[0~1439]
    public int getStart() {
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
        // Only exactly 1 counts as enabled, so a stored 2 reads as off.
        return values[0] == 1;
    }

    public void setEnable(boolean enable) {
        values[0] = (byte) (enable ? 1 : 0);
    }

    public void setStart(int start) {
        values[1] = (byte) ((start >> 8) & 0xFF);
        values[2] = (byte) (start & 0xFF);
    }

    public void setEnd(int end) {
        values[3] = (byte) ((end >> 8) & 0xFF);
        values[4] = (byte) (end & 0xFF);
    }
}
