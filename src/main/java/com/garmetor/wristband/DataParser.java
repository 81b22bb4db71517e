package com.garmetor.wristband;

import com.garmetor.wristband.bean.EcgBean;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the data streamed for one sync type. The packets are joined, then read as records of a
 * fixed size: the time (4 bytes, seconds since 1970, high byte first) and the values.
 */
class DataParser {

    /**
     * Record size and record type per request type; null for a type this parser does not know.
     */
    private static int[] layout(byte type) {
        switch (type) {
            case SyncDataHelper.TYPE_PREFIX_1:
                return new int[]{6, SyncRawData.TYPE_STEPS};
            case SyncDataHelper.TYPE_PREFIX_2:
                return new int[]{5, SyncRawData.TYPE_SLEEP};
            case SyncDataHelper.TYPE_HEART_RATE:
                return new int[]{5, SyncRawData.TYPE_HEART_RATE};
            case SyncDataHelper.TYPE_OXYGEN:
                return new int[]{5, SyncRawData.TYPE_OXYGEN};
            case SyncDataHelper.TYPE_ULTRAVIOLET:
                return new int[]{5, SyncRawData.TYPE_ULTRAVIOLET};
            case SyncDataHelper.TYPE_BLOOD_PRESSURE:
                return new int[]{6, SyncRawData.TYPE_BLOOD_PRESSURE};
            case SyncDataHelper.TYPE_RESPIRATORY_RATE:
                return new int[]{5, SyncRawData.TYPE_RESPIRATORY_RATE};
            default:
                return null;
        }
    }

    /**
     * Steps take 2 value bytes, blood pressure 1 systolic and 1 diastolic byte, the others 1 byte.
     * Returns null for an unknown type or a length that is not a whole number of records.
     */
    static List<SyncRawData> parseSyncData(byte type, List<byte[]> packets) {
        int[] layout = layout(type);
        byte[] bytes = join(packets, false);
        if (layout == null || bytes.length % layout[0] != 0) {
            return null;
        }
        int size = layout[0];
        List<SyncRawData> list = new ArrayList<>(bytes.length / size);
        for (int offset = 0; offset < bytes.length; offset += size) {
            SyncRawData data = new SyncRawData();
            data.setType(layout[1]);
            data.setTimeStamp(ByteUtils.readInt(bytes, offset, 4, true));
            if (layout[1] == SyncRawData.TYPE_STEPS) {
                data.setValue(ByteUtils.readInt(bytes, offset + 4, 2, true));
            } else {
                data.setValue(bytes[offset + 4] & 0xFF);
                if (layout[1] == SyncRawData.TYPE_BLOOD_PRESSURE) {
                    data.setValue2(bytes[offset + 5] & 0xFF);
                }
            }
            list.add(data);
        }
        return list;
    }

    /**
     * The transport headers kept among the ECG packets are left out; the rest is the start time
     * followed by 16-bit samples. Null when not even the time arrived.
     */
    static EcgBean parseEcgData(byte type, List<byte[]> packets) {
        byte[] bytes = join(packets, true);
        if (type != SyncDataHelper.TYPE_ECG || bytes.length < 4) {
            return null;
        }
        EcgBean bean = new EcgBean();
        bean.setTimeStamp(ByteUtils.readInt(bytes, 0, 4, true));
        int[] samples = new int[(bytes.length - 4) / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ByteUtils.readInt(bytes, 4 + i * 2, 2, true);
        }
        bean.setSamples(samples);
        return bean;
    }

    private static byte[] join(List<byte[]> packets, boolean skipHeaders) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (packets != null) {
            for (byte[] packet : packets) {
                if (skipHeaders && packet.length == 8 && packet[0] == (byte) 0xAB) {
                    continue;
                }
                out.write(packet, 0, packet.length);
            }
        }
        return out.toByteArray();
    }
}
