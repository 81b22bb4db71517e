package cn.galvilio.icbleprotocol;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Frame codec of the scales. Every frame, both ways, is
 * <pre>[package_type][n][n payload bytes][checksum]</pre>
 * where the checksum is the low byte of the sum of all bytes before it. Multi-byte numbers are big
 * endian. A weight is sent as an unsigned raw value with a count of decimals ("precision"): raw
 * 7035 with precision 2 is 70.35 kg; lb and st:lb are worked out here from the kg value.
 *
 * <p>Payloads the scales send (ICBleProtocolVerScale, the connected scale and BM02):
 * <ul>
 * <li>0xcc acknowledgement: type, state (1 done, 0 failed)</li>
 * <li>0x05 decimal points: point_src, point_st, point_lb, point_kg</li>
 * <li>0x07 raw weight: state (1 moving, 2/3 stable), weight (3 bytes, 10^point_src), has_temperature,
 * temperature (signed, 0.1 degree)</li>
 * <li>0xce/0xae moving, 0xca/0xaa stable, 0xa9 moving with temperature: weight (2 bytes), flags
 * (bits 0-1 precision, bits 2-3 unit, bit 4 has temperature), temperature (signed, 0.1 degree)</li>
 * <li>0xcb/0xab body data: type (2 bytes); for 0xfe: field type, state, value (2 bytes, tenths for
 * the ratios); for 0xfd and 0xa001: state, adc (2 bytes)</li>
 * <li>0xad weight with unit: state, unit, precision (kg high nibble, lb low nibble), weight (2 bytes)</li>
 * <li>0xc0 moving, 0xc4 stable balance: left weight, right weight (2 bytes each), precision</li>
 * <li>0x10: the scale works out the body data itself (no payload)</li>
 * </ul>
 * ICBleProtocolVerBroadcastScale has the same payloads (0xa0/0xa4 for balance) and adds the unit
 * to the decoded maps; its 0xcb/0xab payload ends with a unit byte. ICBleProtocolVerBroadcastScaleBM15
 * has one frame, package type 0x01: state (0 moving, 1 stable, 2 stable with impedance), weight
 * (2 bytes), flags as above, temperature (signed, degree), adc (2 bytes).
 *
 * <p>Commands to the scale (encodeData): 0x01 history (device_type), 0x02 user (device_type, sex,
 * age, height (2 bytes), user_index), 0x03 time (device_type, seconds (4 bytes)), 0x04 unit
 * (device_type, unit), 0x05 decimal points (device_type). They are cut into 20-byte writes.
 */
public class ICBleProtocol {

    public enum ICBleProtocolVer {
        ICBleProtocolVerScale,
        ICBleProtocolVerBroadcastScale,
        ICBleProtocolVerBroadcastScaleBM15
    }

    private static final int MAX_PAYLOAD = 32;
    private static final int MAX_WRITE = 20;
    private static final double KG_TO_LB = 2.2046226;

    private final ICBleProtocolVer ver;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private ICBleProtocol(ICBleProtocolVer ver) {
        this.ver = ver;
    }

    public static ICBleProtocol create(ICBleProtocolVer ver) {
        return new ICBleProtocol(ver);
    }

    /**
     * Adds received bytes and takes the first frame off the front once all its bytes are in.
     * Bytes after it wait for the next call.
     */
    public ICBleProtocolPacketData addData(byte[] data) {
        if (data != null) {
            buffer.write(data, 0, data.length);
        }
        byte[] buf = buffer.toByteArray();
        if (buf.length < 2) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect, null);
        }
        int n = buf[1] & 0xff;
        if (n > MAX_PAYLOAD) {
            buffer.reset();
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError, buf);
        }
        if (buf.length < n + 3) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect, null);
        }
        byte[] frame = new byte[n + 3];
        System.arraycopy(buf, 0, frame, 0, frame.length);
        buffer.reset();
        buffer.write(buf, frame.length, buf.length - frame.length);
        if (checksum(frame, frame.length - 1) != (frame[frame.length - 1] & 0xff)) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError, frame);
        }
        return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect, frame);
    }

    private static int checksum(byte[] data, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += data[i] & 0xff;
        }
        return sum & 0xff;
    }

    private static int u8(byte[] d, int i) {
        return d[i] & 0xff;
    }

    private static int u16(byte[] d, int i) {
        return ((d[i] & 0xff) << 8) | (d[i + 1] & 0xff);
    }

    private static double round(double v, int decimals) {
        double p = Math.pow(10, decimals);
        return Math.round(v * p) / p;
    }

    // kg, lb, st and the lb left over after the whole stones, each to the given decimals
    private static void putWeight(Map<String, Object> map, String suffix, double kg, int precision) {
        double lb = round(kg * KG_TO_LB, precision);
        int st = (int) (lb / 14);
        map.put("weight_kg" + suffix, round(kg, precision));
        map.put("weight_lb" + suffix, lb);
        map.put("weight_st" + suffix, st);
        map.put("weight_st_lb" + suffix, round(lb - st * 14, precision));
    }

    /**
     * Decodes one whole frame (as addData returned it) into maps of named values; a frame of an
     * unknown type or of the wrong length decodes to nothing.
     */
    public List<Map<String, Object>> decodeData(byte[] data, int flag) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (data == null || data.length < 3) {
            return list;
        }
        int type = u8(data, 0);
        int n = u8(data, 1);
        if (data.length != n + 3) {
            return list;
        }
        byte[] p = new byte[n];
        System.arraycopy(data, 2, p, 0, n);
        Map<String, Object> map = new HashMap<>();
        map.put("package_type", type);
        boolean ok;
        if (ver == ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15) {
            ok = type == 0x01 && decodeBM15(p, map);
        } else {
            ok = decodeScale(type, p, map);
        }
        if (ok) {
            list.add(map);
        }
        return list;
    }

    private boolean decodeBM15(byte[] p, Map<String, Object> map) {
        if (p.length != 7) {
            return false;
        }
        int flags = u8(p, 3);
        int precision = flags & 0x03;
        map.put("state", u8(p, 0));
        putWeight(map, "", u16(p, 1) / Math.pow(10, precision), precision);
        map.put("precision", precision);
        map.put("unit", (flags >> 2) & 0x03);
        map.put("temp", (int) p[4]);
        map.put("adc", u16(p, 5));
        return true;
    }

    private boolean decodeScale(int type, byte[] p, Map<String, Object> map) {
        boolean broadcast = ver == ICBleProtocolVer.ICBleProtocolVerBroadcastScale;
        switch (type) {
            case 0xcc:
                if (p.length != 2) return false;
                map.put("type", u8(p, 0));
                map.put("state", u8(p, 1));
                return true;
            case 0x05:
                if (p.length != 4) return false;
                map.put("point_src", u8(p, 0));
                map.put("point_st", u8(p, 1));
                map.put("point_lb", u8(p, 2));
                map.put("point_kg", u8(p, 3));
                return true;
            case 0x07:
                if (p.length != 7) return false;
                map.put("state", u8(p, 0));
                map.put("weight", (u8(p, 1) << 16) | u16(p, 2));
                map.put("has_temperature", u8(p, 4));
                map.put("temp", ((short) u16(p, 5)) / 10.0);
                return true;
            case 0xce:
            case 0xae:
            case 0xca:
            case 0xaa:
            case 0xa9: {
                if (p.length != 5) return false;
                int flags = u8(p, 2);
                int precision = flags & 0x03;
                putWeight(map, "", u16(p, 0) / Math.pow(10, precision), precision);
                map.put("precision", precision);
                map.put("has_temperature", (flags >> 4) & 0x01);
                map.put("temperature", ((short) u16(p, 3)) / 10.0);
                if (broadcast) {
                    map.put("unit", (flags >> 2) & 0x03);
                }
                return true;
            }
            case 0xcb:
            case 0xab: {
                if (p.length < 2) return false;
                int sub = u16(p, 0);
                Map<String, Object> d = new HashMap<>();
                map.put("type", sub);
                map.put("data", d);
                int end = broadcast ? p.length - 1 : p.length;
                if (broadcast) {
                    if (p.length < 3) return false;
                    d.put("unit", u8(p, end));
                }
                if (sub == 0xfe) {
                    if (end != 6) return false;
                    int field = u8(p, 2);
                    int value = u16(p, 4);
                    d.put("type", field);
                    d.put("state", u8(p, 3));
                    putBodyField(d, field, value);
                } else if (sub == 0xfd || sub == 0xa001) {
                    if (end != 5) return false;
                    d.put("state", u8(p, 2));
                    d.put("adc", u16(p, 3));
                } else if (sub != 0xfb) {
                    return false;
                }
                return true;
            }
            case 0xad: {
                if (p.length != 5) return false;
                int precisionKg = (u8(p, 2) >> 4) & 0x0f;
                int precisionLb = u8(p, 2) & 0x0f;
                double kg = u16(p, 3) / Math.pow(10, precisionKg);
                putWeight(map, "", kg, precisionLb);
                map.put("weight_kg", round(kg, precisionKg));
                map.put("state", u8(p, 0));
                map.put("unit", u8(p, 1));
                map.put("precision_kg", precisionKg);
                map.put("precision_lb", precisionLb);
                return true;
            }
            case 0xc0:
            case 0xc4:
            case 0xa0:
            case 0xa4: {
                if (p.length != 5) return false;
                int precision = u8(p, 4) & 0x03;
                double l = u16(p, 0) / Math.pow(10, precision);
                double r = u16(p, 2) / Math.pow(10, precision);
                putWeight(map, "_l", l, precision);
                putWeight(map, "_r", r, precision);
                map.put("weight_l", l);
                map.put("weight_r", r);
                map.put("precision", precision);
                int percentL = l + r > 0 ? (int) Math.round(l * 100 / (l + r)) : 0;
                map.put("weight_percent_l", percentL);
                map.put("weight_percent_r", l + r > 0 ? 100 - percentL : 0);
                return true;
            }
            case 0x10:
                return true;
        }
        return false;
    }

    // one body figure of a 0xfe frame: the ratios come in tenths, the rest as whole numbers
    private static void putBodyField(Map<String, Object> d, int field, int value) {
        switch (field) {
            case 1: d.put("bmi", value / 10.0); break;
            case 2: d.put("fatRate", value / 10.0); break;
            case 3: d.put("subcutaneousFat", value / 10.0); break;
            case 4: d.put("visceralFat", value); break;
            case 5: d.put("muscle", value / 10.0); break;
            case 6: d.put("bmr", value); break;
            case 7: d.put("boneMass", value / 10.0); break;
            case 8: d.put("moisture", value / 10.0); break;
            case 9: d.put("physicalAge", value); break;
            case 10: d.put("proteinRate", value / 10.0); break;
        }
    }

    private static int intOf(Map map, String key) {
        Object v = map.get(key);
        return v == null ? 0 : ((Number) v).intValue();
    }

    /**
     * Builds the command frame of the given type from the map and cuts it into writes.
     */
    public List<byte[]> encodeData(Map map, int type) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(intOf(map, "device_type"));
        switch (type) {
            case 0x02: {
                int height = intOf(map, "height");
                p.write(intOf(map, "sex"));
                p.write(intOf(map, "age"));
                p.write(height >> 8);
                p.write(height);
                p.write(intOf(map, "user_index"));
                break;
            }
            case 0x03: {
                int time = intOf(map, "time");
                p.write(time >>> 24);
                p.write(time >>> 16);
                p.write(time >>> 8);
                p.write(time);
                break;
            }
            case 0x04:
                p.write(intOf(map, "unit"));
                break;
        }
        byte[] payload = p.toByteArray();
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte) type;
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        frame[frame.length - 1] = (byte) checksum(frame, frame.length - 1);
        List<byte[]> writes = new ArrayList<>();
        for (int i = 0; i < frame.length; i += MAX_WRITE) {
            byte[] w = new byte[Math.min(MAX_WRITE, frame.length - i)];
            System.arraycopy(frame, i, w, 0, w.length);
            writes.add(w);
        }
        return writes;
    }
}
