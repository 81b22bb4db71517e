/*
 * Setting for lighting on wrist turn. Byte 0 is the enable flag, and start and end minutes of the
 * day are big-endian in bytes 1–2 and 3–4. Bytes 5–8 of the nine are not used here. The getters
 * give the full-day defaults for minutes outside 0–1439, and sanitize writes those results back
 * after construction.
 */
package com.garmetor.wristband.bean.config;

public class TurnWristLightingConfig extends BaseConfig {

    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 23 * 60 + 59;

    private static final int DEFAULT_START = 0;
    private static final int DEFAULT_END = 23 * 60 + 59;

    public TurnWristLightingConfig() {
        sanitize();
    }

    public TurnWristLightingConfig(byte[] bytes) {
        super(bytes);
        sanitize();
    }

    @Override
    protected int limitLength() {
        return 9;
    }

    @Override
    protected void initDefault(byte[] bytes) {
        setStart(DEFAULT_START);
        setEnd(DEFAULT_END);
    }

    private void sanitize() {
        // The range check happens inside the getters, so invalid stored minutes are already
        // defaults here.
        int start = getStart();
        int end = getEnd();
        // Example: start 1000 and end 200 are stored as 200 and 200.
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
        // Only exactly 1 counts as enabled.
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
