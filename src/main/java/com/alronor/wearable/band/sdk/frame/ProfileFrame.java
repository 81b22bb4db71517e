/*
 * Builds an outgoing frame of type 0x52 whose four-byte payload occupies buffer indices 3 through
 * 6, matching the payload size of 4 set in the constructor.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class ProfileFrame extends Frame {
    public enum Field {
        PROFILE(3, 4);

        private final int pos;
        private final int len;

        Field(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }

    public ProfileFrame() {
        super((byte)0x04);
        setStx((byte)0xAA);
        setType((byte)0x52);
        setDataLength((byte)0x04);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Copies the whole profile array starting at index 3; an array longer than 4 writes past index
     * 6, and a null array throws NullPointerException.
     */
    public void setProfile(byte[] profile) {
        System.arraycopy(profile, 0, this.buffer, Field.PROFILE.getPos(), profile.length);
    }
}
