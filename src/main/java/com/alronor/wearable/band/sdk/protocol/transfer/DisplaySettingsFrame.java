/*
 * Builds an outgoing type 0x90 settings message whose 3-byte payload holds display time, vibrate
 * and storage type at indices 3, 4 and 5.
 */
package com.alronor.wearable.band.sdk.protocol.transfer;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

public class DisplaySettingsFrame extends Frame {

    public DisplaySettingsFrame() {
        super((byte) 3);
        setStx((byte) 0xAA);
        setType((byte) 0x90);
        setDataLength((byte) 3);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }


    /**
     * Each setter writes one payload byte. Calling one after build() leaves the stored checksum
     * stale, so set all three first.
     */
    public void setDisplayTime(byte displayTime) {
        buffer[DisplaySettingsField.DISPLAY_TIME.getPosition()] = displayTime;
    }

    public void setVibrate(byte vibrate) {
        buffer[DisplaySettingsField.VIBRATE.getPosition()] = vibrate;
    }

    public void setStorageType(byte storageType) {
        buffer[DisplaySettingsField.STORAGE_TYPE.getPosition()] = storageType;
    }

    /**
     * VIBRATE and STORAGE_TYPE each sit one past the previous position, so the checksum lands at
     * index 6 and the frame is 10 bytes.
     */
    public enum DisplaySettingsField {
        /**
         * display time; 1 byte
         */
        DISPLAY_TIME(FrameField.PL.getPosition(), 1),
        /**
         * vibrate type; 1 byte
         */
        VIBRATE(DISPLAY_TIME.getPosition() + 1, 1),
        /**
         * storage type; 1 byte
         */
        STORAGE_TYPE(VIBRATE.getPosition() + 1, 1);

        private final int pos;
        private final int len;

        DisplaySettingsField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPosition() {
            return pos;
        }
    }
}
