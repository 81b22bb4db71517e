/*
 * Builds an outgoing type 0x09 message with a 13-byte payload: an 8-byte clock value at index 3, a
 * 4-byte profile at 11 and a model byte at 15. Fill the fields, then call build().
 */
package com.alronor.wearable.band.sdk.protocol.common;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

public class DeviceInfoFrame extends Frame {

    public DeviceInfoFrame() {
        super((byte) 13);
        setStx((byte) 0xAA);
        setType((byte) 0x09);
        setDataLength((byte) 13);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }


    /**
     * Copies the whole array without a length check, so anything longer than 8 bytes runs into the
     * profile bytes.
     */
    public void setRtc(byte[] rtc) {
        System.arraycopy(rtc, 0, buffer, DeviceInfoField.RTC.getPosition(), rtc.length);
    }

    public void setProfile(byte[] profile) {
        System.arraycopy(profile, 0, buffer, DeviceInfoField.PROFILE.getPosition(), profile.length);
    }

    public void setModel(byte model) {
        buffer[DeviceInfoField.MODEL.getPosition()] = model;
    }

    public enum DeviceInfoField {
        RTC(FrameField.PL.getPosition(), 8),
        PROFILE(RTC.getPosition() + 8, 4),
        MODEL(PROFILE.getPosition() + 4, 1);

        private final int pos;
        private final int len;

        DeviceInfoField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPosition() {
            return pos;
        }
    }
}
