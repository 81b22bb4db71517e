/*
 * Nine-byte reminder setting. Byte 0 holds the enable flag, and interval, start and end are
 * big-endian 16-bit minute counts in bytes 1–2, 3–4 and 5–6. Bytes 7–8 are not used here. After
 * construction, sanitize writes each getter's result back, so stored values that are out of range
 * become defaults and the interval is rounded.
 */
package com.garmetor.wristband.bean.config;

public class DrinkWaterConfig extends BaseConfig {

    private static final int MIN_START = 4 * 60;
    private static final int MAX_START = 12 * 60;
    private static final int MIN_END = 12 * 60;
    private static final int MAX_END = 23 * 60 + 59;

    private static final int DEFAULT_START = 8 * 60;
    private static final int DEFAULT_END = 21 * 60;

    public DrinkWaterConfig() {
        sanitize();
    }

    public DrinkWaterConfig(byte[] bytes) {
        super(bytes);
        sanitize();
    }

    @Override
    int limitLength() {
        return 9;
    }

    @Override
    protected void initDefault(byte[] bytes) {
        // When the array has the wrong length, byte 0 is still used for the enable flag, and the
        // other fields get defaults.
        if (bytes != null && bytes.length >= 1) {
            setEnable(bytes[0] == 1);
        }
        setInterval(30);
        setStart(DEFAULT_START);
        setEnd(DEFAULT_END);
    }

    private void sanitize() {
        setInterval(getInterval());
        setStart(getStart());
        setEnd(getEnd());
    }

    public boolean isEnable() {
        // The byte is signed, so values 0x80–0xFF read as disabled.
        return values[0] > 0;
    }

    public int getInterval() {
        // Valid range is 30–180, rounded down to a multiple of 30. Examples: 100 gives 90, and 200
        // or 10 gives 30.
        int interval = (((0xff & values[1]) << 8) | (0xff & values[2]));
        if (interval < 30 || interval > 180) {
            interval = 30;
        } else {
            interval = interval / 30 * 30; //补全到30的倍数
        }
        return interval;
    }

    public int getStart() {
        // Accepts 240–720 (04:00–12:00). Anything else gives 480.
        int start = (((0xff & values[3]) << 8) | (0xff & values[4]));
        if (start < MIN_START || start > MAX_START) {
            start = DEFAULT_START;
        }
        return start;
    }

    public int getEnd() {
        // Accepts 720–1439. Anything else gives 1260.
        int end = (((0xff & values[5]) << 8) | (0xff & values[6]));
        if (end < MIN_END || end > MAX_END) {
            end = DEFAULT_END;
        }
        return end;
    }

    public void setEnable(boolean enable) {
        values[0] = (byte) (enable ? 1 : 0);
    }

    public void setInterval(int interval) {
        values[1] = (byte) ((interval >> 8) & 0xFF);
        values[2] = (byte) (interval & 0xFF);
    }

    public void setStart(int start) {
        values[3] = (byte) ((start >> 8) & 0xFF);
        values[4] = (byte) (start & 0xFF);
    }

    public void setEnd(int end) {
        values[5] = (byte) ((end >> 8) & 0xFF);
        values[6] = (byte) (end & 0xFF);
    }
}
