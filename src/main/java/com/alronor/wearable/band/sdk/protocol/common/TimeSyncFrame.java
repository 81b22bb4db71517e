/*
 * Builds an outgoing type 0x09 message with a 12-byte payload: an 8-byte clock value at indices 3
 * to 10 and a 4-byte profile at 11 to 14. The checksum follows at 15.
 */
package com.alronor.wearable.band.sdk.protocol.common;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

public class TimeSyncFrame extends Frame {

    public TimeSyncFrame() {
        super((byte) 12);
        setStx((byte) 0xAA);
        setType((byte) 0x09);
        setDataLength((byte) 12);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }


    /**
     * Copies the whole array unchecked, so an array longer than 8 bytes overwrites the profile.
     * Call build() only after both setters.
     */
    public void setRtc(byte[] rtc) {
        System.arraycopy(rtc, 0, buffer, TimeSyncField.RTC.getPosition(), rtc.length);
    }

    public void setProfile(byte[] profile) {
        System.arraycopy(profile, 0, buffer, TimeSyncField.PROFILE.getPosition(), profile.length);
    }


    public enum TimeSyncField {
        /**
         * 실시간 시계; 8 bytes
         */
        RTC(FrameField.PL.getPosition(), 8),
        /**
         * 프로필; 4 bytes
         */
        PROFILE(RTC.getPosition() + 8, 4);

        private final int pos;
        private final int len;

        TimeSyncField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPosition() {
            return pos;
        }
    }
}
