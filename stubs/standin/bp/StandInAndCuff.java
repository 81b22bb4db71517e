package standin.bp;

import java.util.Calendar;

/**
 * Stand-in for an A&D blood pressure cuff (the hardware can't be had here). It makes the bytes
 * the cuff sends on its Blood Pressure service (0x1810): the Blood Pressure Measurement
 * indications (0x2A35) and the answer to the phone's Date Time write (0x2A08), which it refuses
 * for want of authentication until it is bonded, as the cuff does.
 */
public class StandInAndCuff {
    /** ATT error "insufficient authentication". */
    public static final int INSUFFICIENT_AUTHENTICATION = 5;

    public boolean bonded = false;
    /** The time the phone last set: year, month, day, hours, minutes, seconds. */
    public int[] clock;

    /** Status of the answer to a Date Time write: 0 once bonded, else 5. */
    public int onDateTimeWrite(byte[] value) {
        if (!bonded) {
            return INSUFFICIENT_AUTHENTICATION;
        }
        clock = new int[]{(value[0] & 0xff) | (value[1] & 0xff) << 8, value[2], value[3], value[4], value[5], value[6]};
        return 0;
    }

    /**
     * A stored reading as the cuff indicates it: flags (mmHg, time stamp, pulse, measurement
     * status), systolic, diastolic and mean pressure as SFLOAT, time stamp, pulse, status
     * (bit 2: irregular pulse).
     */
    public byte[] measurement(int systolic, int diastolic, int pulse, boolean irregular, Calendar at) {
        int mean = (systolic + 2 * diastolic) / 3;
        int year = at.get(Calendar.YEAR);
        int status = irregular ? 0x04 : 0;
        return new byte[]{0x16,
                (byte) systolic, (byte) (systolic >> 8 & 0x0f),
                (byte) diastolic, (byte) (diastolic >> 8 & 0x0f),
                (byte) mean, (byte) (mean >> 8 & 0x0f),
                (byte) year, (byte) (year >> 8), (byte) (at.get(Calendar.MONTH) + 1), (byte) at.get(Calendar.DAY_OF_MONTH),
                (byte) at.get(Calendar.HOUR_OF_DAY), (byte) at.get(Calendar.MINUTE), (byte) at.get(Calendar.SECOND),
                (byte) pulse, (byte) (pulse >> 8 & 0x0f),
                (byte) status, 0};
    }
}
