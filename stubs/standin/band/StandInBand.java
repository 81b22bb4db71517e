package standin.band;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wristband device, which can't be had here. It takes each frame the SDK writes
 * (AA | type | len | payload | checksum | A5 5A 7E) and answers with the frames a band sends back:
 * command N is answered with type N+1, from the state it keeps (today's activity, hourly step and
 * heart-rate records, a sleep session, an exercise log, settings, received texts and firmware,
 * its name, firmware version and battery level).
 * Multi-packet data goes out in 12-byte chunks, each sent when the SDK acknowledges the one before.
 */
public class StandInBand {
    // today's activity
    public int steps = 4321;
    public int distance = 312;     // hundredths of a km
    public int calories = 210;
    public int hrm = 72;
    public int stress = 30;
    // condition summary sent with the connect confirm
    public int condition = 80;
    public int sleepQuality = 3;
    public int sleepTotal = 420;
    public int sleepDeep = 150;
    public int sleepLight = 270;
    public int recover = 65;
    public boolean sleeping;

    /** Hourly step records, oldest first: {step, distance in hundredths, calories}. */
    public final List<int[]> hourlySteps = new ArrayList<int[]>();
    /** Hourly heart rates, oldest first. */
    public final List<Integer> hourlyHrm = new ArrayList<Integer>();
    /** Sleep session start {yy, MM, dd, HH, mm} and its hourly {deep, light} minutes. */
    public int[] sleepStart = {24, 3, 9, 23, 10};
    public final List<int[]> sleepHours = new ArrayList<int[]>();
    /** Time the hourly records end at: {yy, MM, dd, HH, mm}. */
    public int[] syncEnd = {24, 3, 10, 9, 0};

    // exercise log: totals, then samples of heart rate and altitude
    public int[] exerciseTotals = {1500, 120, 95, 650, 1200, 35}; // step, dist, cal, speed, time, altitude
    public int[] exerciseStart = {24, 3, 10, 7, 0};
    public int[] exerciseStop = {24, 3, 10, 7, 20};
    public final List<Integer> exerciseHrm = new ArrayList<Integer>();
    public final List<Integer> exerciseAltitude = new ArrayList<Integer>();
    public boolean exercising;
    public int exerciseMode = -1;
    public int goalStep;

    // settings the band was given
    public byte[] rtc;
    public byte[] profile;
    public int model = -1;
    public int timeZone = Integer.MIN_VALUE;
    public int dstOffset = Integer.MIN_VALUE;
    public int[] units;
    public int stepGoal = 10000;
    public int waterLock;

    // what the band tells of itself
    public String name = "PWB-250";           // up to 8 ASCII bytes
    public String firmwareVersion = "1.2.07"; // 6 ASCII bytes
    public int binType = 2;
    public int battery = 85;

    // notifications
    public byte[] callerNumber;
    public int smsLength;
    public int smsChunks;
    /** SMS text put together from its chunks, each at the place its send number gives. */
    public byte[] smsText = new byte[0];

    // firmware update
    private final int otaPageSize;
    public int otaTotalLength;
    public int otaTotalPages;
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private final ByteArrayOutputStream otaPage = new ByteArrayOutputStream();
    private int otaPageNum;

    /** Every frame received, in order. */
    public final List<byte[]> received = new ArrayList<byte[]>();

    private byte[] pedoData;
    private byte[] ppgData;
    private byte[] sleepData;
    private byte[] exInfo;
    private byte[] exHrm;
    private byte[] exAltitude;

    /**
     * @param otaPageSize firmware page size of the model: 2048 bytes for the 250/400/500 bands,
     *                    256 for the others.
     */
    public StandInBand(int otaPageSize) {
        this.otaPageSize = otaPageSize;
        hourlySteps.add(new int[]{800, 60, 40});
        hourlySteps.add(new int[]{1200, 90, 55});
        hourlySteps.add(new int[]{300, 20, 12});
        hourlyHrm.add(64);
        hourlyHrm.add(71);
        hourlyHrm.add(88);
        sleepHours.add(new int[]{20, 40});
        sleepHours.add(new int[]{35, 25});
        exerciseHrm.add(95);
        exerciseHrm.add(110);
        exerciseHrm.add(121);
        exerciseAltitude.add(40);
        exerciseAltitude.add(300);
    }

    /** Handles one written frame and returns the frames the band sends back (maybe none). */
    public List<byte[]> onWrite(byte[] f) {
        List<byte[]> out = new ArrayList<byte[]>();
        if (!isValid(f)) {
            return out;
        }
        received.add(f.clone());
        int type = f[1] & 0xFF;
        switch (type) {
            case 0x09: // connect: clock (8), profile (4), model (1)
                rtc = slice(f, 3, 8);
                profile = slice(f, 11, 4);
                model = f[2] >= 13 ? f[15] & 0xFF : -1;
                out.add(frame(0x0A, 0, condition, sleepQuality, sleepTotal >> 8, sleepTotal, sleepDeep >> 8, sleepDeep,
                        sleepLight >> 8, sleepLight, recover, stress));
                break;
            case 0x1A: // today's activity
                out.add(frame(0x1B, 0, steps >> 8, steps, distance >> 8, distance, calories >> 8, calories, hrm));
                break;
            case 0x1D: // time offset
                timeZone = f[3];
                dstOffset = f[4];
                out.add(frame(0x1E, 0));
                break;
            case 0x16: // daily step goal
                stepGoal = ((f[3] & 0xFF) << 8) | (f[4] & 0xFF);
                out.add(frame(0x17, 0));
                break;
            case 0x58: // firmware version (6 bytes), then the bin type
                out.add(frame(0x59, statusAndText(firmwareVersion, 6, binType)));
                break;
            case 0xC8: // device name (8 bytes)
                out.add(frame(0xC9, statusAndText(name, 8)));
                break;
            case 0x6E: // water lock: sub-command 0x20 sets it, 0x21 asks for it
                if (f[3] == 0x20) {
                    waterLock = f[4] & 0xFF;
                    out.add(frame(0x6F, 0, 0x20));
                } else {
                    out.add(frame(0x6F, 0, 0x21, waterLock));
                }
                break;
            case 0x7C: // battery level
                out.add(frame(0x7D, 0, battery));
                break;
            case 0x52: // user profile
                profile = slice(f, 3, 4);
                out.add(frame(0x53, 0));
                break;
            case 0x56: // units
                units = new int[]{f[3], f[4], f[5]};
                out.add(frame(0x57, 0));
                break;
            case 0x20: { // step records: 6 bytes an hour
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int[] h : hourlySteps) {
                    put2(b, h[0]);
                    put2(b, h[1]);
                    put2(b, h[2]);
                }
                pedoData = b.toByteArray();
                out.add(frame(0x21, 0, pedoData.length >> 8, pedoData.length, chunks(pedoData),
                        syncEnd[0], syncEnd[1], syncEnd[2], syncEnd[3], syncEnd[4]));
                break;
            }
            case 0x22:
                out.add(chunk(0x23, pedoData, f[3] & 0xFF));
                break;
            case 0x24: { // heart-rate records: 1 byte an hour
                ppgData = new byte[hourlyHrm.size()];
                for (int i = 0; i < ppgData.length; i++) {
                    ppgData[i] = (byte) (int) hourlyHrm.get(i);
                }
                out.add(frame(0x25, 0, ppgData.length >> 8, ppgData.length, chunks(ppgData),
                        syncEnd[0], syncEnd[1], syncEnd[2], syncEnd[3], syncEnd[4]));
                break;
            }
            case 0x26:
                out.add(chunk(0x27, ppgData, f[3] & 0xFF));
                break;
            case 0x28: { // sleep: FF, start time, then {deep, light} an hour
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                b.write(0xFF);
                for (int v : sleepStart) {
                    b.write(v);
                }
                int deep = 0;
                int light = 0;
                for (int[] h : sleepHours) {
                    b.write(h[0]);
                    b.write(h[1]);
                    deep += h[0];
                    light += h[1];
                }
                sleepData = b.toByteArray();
                out.add(frame(0x29, sleepData.length >> 8, sleepData.length, chunks(sleepData),
                        (deep + light) >> 8, deep + light, deep >> 8, deep, light >> 8, light));
                break;
            }
            case 0x2A:
                out.add(chunk(0x2B, sleepData, f[3] & 0xFF));
                break;
            case 0x2D: // sleep status
                out.add(frame(0x2E, 0, sleeping ? 1 : 0));
                break;
            case 0x80: // heart-rate measurement: still measuring, then the result
                out.add(frame(0x81, 0, 0xFF, hrm, stress));
                out.add(frame(0x81, 0, 0, hrm, stress));
                break;
            case 0x34: // exercise start with goal
                exerciseMode = f[3];
                goalStep = ((f[4] & 0xFF) << 8) | (f[5] & 0xFF);
                exercising = true;
                out.add(frame(0x35, 0));
                break;
            case 0x36: { // exercise stop: totals of the session
                exercising = false;
                int[] t = exerciseTotals;
                out.add(frame(0x37, 0, t[0] >> 8, t[0], t[1] >> 8, t[1], t[2] >> 8, t[2], t[3] >> 8, t[3],
                        t[4] >> 8, t[4], t[5] >> 8, t[5]));
                break;
            }
            case 0x40: { // exercise log of the given mode: info, heart rate and altitude streams
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int v : exerciseTotals) {
                    put2(b, v);
                }
                for (int v : exerciseStart) {
                    b.write(v);
                }
                for (int v : exerciseStop) {
                    b.write(v);
                }
                exInfo = b.toByteArray();
                exHrm = new byte[exerciseHrm.size()];
                for (int i = 0; i < exHrm.length; i++) {
                    exHrm[i] = (byte) (int) exerciseHrm.get(i);
                }
                b = new ByteArrayOutputStream();
                for (int v : exerciseAltitude) {
                    put2(b, v);
                }
                exAltitude = b.toByteArray();
                out.add(frame(0x41, 0, 0, exInfo.length >> 8, exInfo.length, chunks(exInfo),
                        exHrm.length >> 8, exHrm.length, chunks(exHrm), exAltitude.length >> 8, exAltitude.length,
                        chunks(exAltitude), 0, 0));
                break;
            }
            case 0x48:
                out.add(chunk(0x49, exInfo, f[3] & 0xFF));
                break;
            case 0x4A:
                out.add(chunk(0x4B, exHrm, f[3] & 0xFF));
                break;
            case 0x4C:
                out.add(chunk(0x4D, exAltitude, f[3] & 0xFF));
                break;
            case 0x70: // incoming call
                callerNumber = slice(f, 3, f[2] & 0xFF);
                out.add(frame(0x71, 0));
                break;
            case 0x98: // SMS start: length and chunk count
                smsLength = f[3] & 0xFF;
                smsChunks = f[4] & 0xFF;
                smsText = new byte[smsLength];
                out.add(frame(0x99, 0));
                break;
            case 0x9A: { // SMS chunk
                int sendNum = f[3] & 0xFF;
                int at = (sendNum - 1) * 12;
                int len = Math.min(12, smsLength - at);
                if (sendNum >= 1 && len > 0) {
                    System.arraycopy(f, 4, smsText, at, len);
                }
                out.add(frame(0x9B, 0, sendNum));
                break;
            }
            case 0x94: // firmware update start: length (4), pages (2)
                otaTotalLength = ((f[3] & 0xFF) << 24) | ((f[4] & 0xFF) << 16) | ((f[5] & 0xFF) << 8) | (f[6] & 0xFF);
                otaTotalPages = ((f[7] & 0xFF) << 8) | (f[8] & 0xFF);
                otaPageNum = 0;
                firmware.reset();
                otaPage.reset();
                out.add(frame(0x95, 0));
                break;
            case 0x96: { // firmware packet: send number in the page, 12 bytes
                int packets = (otaPageSize + 11) / 12;
                int sendNum = f[3] & 0xFF;
                int len = sendNum < packets ? 12 : otaPageSize - (packets - 1) * 12;
                otaPage.write(f, 4, len);
                if (sendNum == packets) {
                    byte[] page = otaPage.toByteArray();
                    int keep = Math.min(page.length, otaTotalLength - firmware.size());
                    firmware.write(page, 0, keep);
                    otaPage.reset();
                    otaPageNum++;
                    out.add(frame(0x97, 0, otaPageNum >> 8, otaPageNum));
                }
                break;
            }
            default:
                // other settings and notices are taken as they come
                if (type >= 0x50 && type < 0x80 && type % 2 == 0) {
                    out.add(frame(type + 1, 0));
                }
                break;
        }
        return out;
    }

    /** Frame the band sends on its own: current activity (0x12). */
    public byte[] activityNotice() {
        return frame(0x12, steps >> 8, steps, distance >> 8, distance, calories >> 8, calories, hrm, stress);
    }

    public static byte[] frame(int type, int... payload) {
        byte[] f = new byte[payload.length + 7];
        f[0] = (byte) 0xAA;
        f[1] = (byte) type;
        f[2] = (byte) payload.length;
        int sum = (type & 0xFF) + payload.length;
        for (int i = 0; i < payload.length; i++) {
            f[3 + i] = (byte) payload[i];
            sum += payload[i] & 0xFF;
        }
        f[3 + payload.length] = (byte) sum;
        f[4 + payload.length] = (byte) 0xA5;
        f[5 + payload.length] = 0x5A;
        f[6 + payload.length] = 0x7E;
        return f;
    }

    private static boolean isValid(byte[] f) {
        if (f == null || f.length < 7 || (f[0] & 0xFF) != 0xAA) {
            return false;
        }
        int len = f[2] & 0xFF;
        if (f.length < len + 7) {
            return false;
        }
        int sum = 0;
        for (int i = 1; i < len + 3; i++) {
            sum += f[i] & 0xFF;
        }
        return (byte) sum == f[len + 3] && (f[len + 4] & 0xFF) == 0xA5 && f[len + 5] == 0x5A && f[len + 6] == 0x7E;
    }

    /** The chunk after the acknowledged one: send number (1-based) and 12 data bytes. */
    private static byte[] chunk(int type, byte[] data, int acknowledged) {
        int sendNum = acknowledged + 1;
        int[] payload = new int[13];
        payload[0] = sendNum;
        for (int i = 0; i < 12; i++) {
            int pos = acknowledged * 12 + i;
            payload[1 + i] = data != null && pos < data.length ? data[pos] : 0;
        }
        return frame(type, payload);
    }

    /** Status 0, the text in n bytes (padded with zeros), then the bytes after it. */
    private static int[] statusAndText(String text, int n, int... after) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        int[] payload = new int[1 + n + after.length];
        for (int i = 0; i < n && i < b.length; i++) {
            payload[1 + i] = b[i];
        }
        System.arraycopy(after, 0, payload, 1 + n, after.length);
        return payload;
    }

    private static int chunks(byte[] data) {
        return (data.length + 11) / 12;
    }

    private static void put2(ByteArrayOutputStream b, int v) {
        b.write(v >> 8);
        b.write(v);
    }

    private static byte[] slice(byte[] f, int from, int len) {
        byte[] r = new byte[len];
        System.arraycopy(f, from, r, 0, len);
        return r;
    }
}
