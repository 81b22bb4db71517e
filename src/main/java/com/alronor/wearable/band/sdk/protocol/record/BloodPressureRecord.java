package com.alronor.wearable.band.sdk.protocol.record;

import com.alronor.wearable.band.sdk.core.item.BPItem;
import com.alronor.wearable.band.sdk.util.ByteUtil;

import java.nio.ByteBuffer;

/**
 * Blood pressure reading decoded from raw record bytes into a BPItem.
 */
public class BloodPressureRecord extends BaseRecord {

    private BPItem item;

    /**
     * Instantiates a new Blood presure record.
     * 2~3 (2byte) 건너뜀
     * 4~5 (2byte) bp 값
     * 6~7 (2byte) 심박수 값
     *
     * @param data the data
     */
    public BloodPressureRecord(byte[] data) {
        try {
            // Reads from offset 2 with a 7-byte limit, so data must hold at least 9 bytes;
            // otherwise the exception is caught and item stays null.
            ByteBuffer buf = ByteBuffer.wrap(data, 2, 7);
            buf.get();
            buf.get();

            //혈압, 심박수
            byte[] bp = new byte[2];
            buf.get(bp);

            byte[] hr = new byte[2];
            buf.get(hr);
            item = new BPItem(ByteUtil.bytesToInt(bp), ByteUtil.bytesToInt(hr));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when decoding failed.
     */
    public Object getItem() {
        return item;
    }

}
