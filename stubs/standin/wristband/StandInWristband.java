/*
 * Stand-in for the wristband device itself (the hardware can't be had). It speaks the wristband's
 * link protocol byte for byte: the 8-byte transport header (0xAB, flags 0x10 ack / 0x20 error,
 * length, CRC-16/ARC, sequence id) around command frames of [type][0][key][length 2][value].
 * It answers the bind/login handshake, the config, battery, alarm and setting commands and the
 * data sync from the state it keeps; requests it has no function for are acknowledged and left
 * unanswered. Bytes written by the phone go in through onWrite; what it notifies back comes out
 * of onWrite's result, one notification of at most 20 bytes each.
 */
package standin.wristband;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public class StandInWristband {

    public static final int FEATURE_HEART_RATE = 1;
    public static final int FEATURE_OXYGEN = 1 << 1;
    public static final int FEATURE_BLOOD_PRESSURE = 1 << 2;
    public static final int FEATURE_SLEEP_MONITOR = 1 << 4;
    public static final int FEATURE_LANGUAGE_SETTING = 1 << 7;

    private static final int MTU = 20;
    private static final int HEADER = 8;
    private static final int DATA_PACKET = 40;

    // configuration block as the config query returns it
    private static final int NOTIFICATION_AT = 4;
    private static final int SEDENTARY_AT = 8;
    private static final int PAGE_AT = 13;
    private static final int TURN_WRIST_AT = 17;
    private static final int HEALTHY_AT = 26;
    private static final int DRINK_WATER_AT = 31;
    private static final int CONFIG_LENGTH = 40;

    private final byte[] config = new byte[CONFIG_LENGTH];
    private String boundUserId;
    private int battery = 80;
    private boolean charging = false;
    private byte[] alarms = new byte[0];
    private byte[] userInfo;
    private byte[] time;
    private byte wearWay;
    private byte language;
    private final ByteArrayOutputStream steps = new ByteArrayOutputStream();
    private final ByteArrayOutputStream sleep = new ByteArrayOutputStream();
    private final ByteArrayOutputStream heartRate = new ByteArrayOutputStream();
    private final ByteArrayOutputStream oxygen = new ByteArrayOutputStream();
    private final ByteArrayOutputStream bloodPressure = new ByteArrayOutputStream();
    private final int[] today = new int[6];
    private final byte[] sleepTotals = new byte[42];
    private int sleepTotalDays = 0;
    private boolean startWithRecords;

    // link state
    private byte[] rxHeader;
    private final ByteArrayOutputStream rxPayload = new ByteArrayOutputStream();
    private final Deque<byte[]> outbox = new ArrayDeque<>();
    private int awaitingAck = -1;
    private int sequence = 0;
    private final List<byte[]> received = new ArrayList<>();

    public StandInWristband(int features) {
        config[0] = 1;
        config[1] = 0;
        config[2] = (byte) (features >> 8);
        config[3] = (byte) features;
        // healthy monitoring 00:00-23:59, turn-wrist lighting 00:00-23:59
        writeShort(config, TURN_WRIST_AT + 3, 1439);
        writeShort(config, HEALTHY_AT + 3, 1439);
    }

    // ---- state the tests and the phone see ----

    public synchronized String getBoundUserId() {
        return boundUserId;
    }

    /**
     * With on, a history's start reply and its first records go out in one frame.
     */
    public synchronized void setStartWithRecords(boolean on) {
        startWithRecords = on;
    }

    public synchronized void setBattery(int battery, boolean charging) {
        this.battery = battery;
        this.charging = charging;
    }

    public synchronized void recordSteps(int time, int count) {
        write(steps, time, (byte) (count >> 8), (byte) count);
    }

    public synchronized void recordSleep(int time, int state) {
        write(sleep, time, (byte) state);
    }

    public synchronized void recordHeartRate(int time, int bpm) {
        write(heartRate, time, (byte) bpm);
    }

    public synchronized void recordOxygen(int time, int percent) {
        write(oxygen, time, (byte) percent);
    }

    public synchronized void recordBloodPressure(int time, int systolic, int diastolic) {
        write(bloodPressure, time, (byte) systolic, (byte) diastolic);
    }

    public synchronized void setToday(int steps, int distance, int calories, int deepSleep, int shallowSleep, int heartRate) {
        int[] values = {steps, distance, calories, deepSleep, shallowSleep, heartRate};
        System.arraycopy(values, 0, today, 0, values.length);
    }

    /**
     * One day of the week's sleep totals (up to seven), minutes of deep and light sleep.
     */
    public synchronized void recordSleepTotal(int year, int month, int day, int deepMinutes, int lightMinutes) {
        int at = 6 * sleepTotalDays++;
        sleepTotals[at] = (byte) (((year - 2000) << 1) | (month >> 3));
        sleepTotals[at + 1] = (byte) (((month & 0x07) << 5) | day);
        writeShort(sleepTotals, at + 2, deepMinutes);
        writeShort(sleepTotals, at + 4, lightMinutes);
    }

    /**
     * Command frames the phone sent, in order, as [type][0][packets].
     */
    public synchronized List<byte[]> getReceivedFrames() {
        return new ArrayList<>(received);
    }

    // ---- link ----

    /**
     * Takes one write of the phone and returns the notifications it answers with.
     */
    public synchronized List<byte[]> onWrite(byte[] bytes) {
        List<byte[]> notifications = new ArrayList<>();
        if (rxHeader == null) {
            if (bytes.length < HEADER || bytes[0] != (byte) 0xAB) {
                return notifications;
            }
            if ((bytes[1] & 0x10) != 0) {
                if (readShort(bytes, 6) == awaitingAck) {
                    awaitingAck = -1;
                    sendNext(notifications);
                }
                return notifications;
            }
            rxHeader = Arrays.copyOf(bytes, HEADER);
            rxPayload.reset();
            rxPayload.write(bytes, HEADER, bytes.length - HEADER);
        } else {
            rxPayload.write(bytes, 0, bytes.length);
        }
        int length = readShort(rxHeader, 2);
        if (rxPayload.size() < length) {
            return notifications;
        }
        byte[] frame = Arrays.copyOf(rxPayload.toByteArray(), length);
        int seq = readShort(rxHeader, 6);
        boolean intact = crc16(frame) == readShort(rxHeader, 4);
        rxHeader = null;
        notifications.add(header(intact ? 0x10 : 0x30, 0, 0, seq));
        if (intact) {
            received.add(frame);
            handle(frame);
            sendNext(notifications);
        }
        return notifications;
    }

    /**
     * Frames go out one at a time; the next waits for the phone's acknowledgement.
     */
    private void sendNext(List<byte[]> notifications) {
        if (awaitingAck >= 0 || outbox.isEmpty()) {
            return;
        }
        byte[] payload = outbox.poll();
        sequence = (sequence + 1) & 0xFFFF;
        awaitingAck = sequence;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(header(0, payload.length, crc16(payload), sequence), 0, HEADER);
        frame.write(payload, 0, payload.length);
        byte[] bytes = frame.toByteArray();
        for (int at = 0; at < bytes.length; at += MTU) {
            notifications.add(Arrays.copyOfRange(bytes, at, Math.min(bytes.length, at + MTU)));
        }
    }

    private void reply(int type, int key, byte[] value) {
        byte[] frame = new byte[5 + value.length];
        frame[0] = (byte) type;
        frame[2] = (byte) key;
        writeShort(frame, 3, value.length);
        System.arraycopy(value, 0, frame, 5, value.length);
        outbox.add(frame);
    }

    // ---- commands ----

    private void handle(byte[] frame) {
        int type = frame[0];
        int at = 2;
        while (at + 3 <= frame.length) {
            int key = frame[at];
            int length = readShort(frame, at + 1);
            byte[] value = Arrays.copyOfRange(frame, at + 3, Math.min(frame.length, at + 3 + length));
            at += 3 + length;
            if (type == 3) {
                identity(key, value);
            } else if (type == 2) {
                setting(key, value);
            } else if (type == 5) {
                data(key, value);
            }
        }
    }

    private void identity(int key, byte[] value) {
        switch (key) {
            case 1: // bind: take the user id
                boundUserId = userId(value);
                reply(3, 2, new byte[]{0});
                break;
            case 3: // login: only the bound user
                boolean known = boundUserId != null && boundUserId.equals(userId(value));
                reply(3, 4, new byte[]{(byte) (known ? 0 : 1)});
                break;
            case 5: // unbind
                boundUserId = null;
                reply(3, 8, new byte[]{0});
                break;
            default:
                break;
        }
    }

    private void setting(int key, byte[] value) {
        switch (key) {
            case 1:
                time = value;
                break;
            case 2:
                alarms = value;
                break;
            case 3:
                reply(2, 4, alarms);
                break;
            case 8:
                reply(2, 9, Arrays.copyOfRange(config, NOTIFICATION_AT, NOTIFICATION_AT + 4));
                break;
            case 16:
                userInfo = value;
                break;
            case 17:
                reply(2, 18, Arrays.copyOfRange(config, 0, 4));
                break;
            case 20:
                reply(2, 21, new byte[]{(byte) battery, (byte) (charging ? 1 : 0)});
                break;
            case 24:
                store(PAGE_AT, value, 4);
                break;
            case 28:
                store(HEALTHY_AT, value, 5);
                break;
            case 30:
                reply(2, 31, config.clone());
                break;
            case 33:
                store(SEDENTARY_AT, value, 5);
                break;
            case 34:
                wearWay = value.length > 0 ? value[0] : 0;
                break;
            case 48:
                store(NOTIFICATION_AT, value, 4);
                break;
            case 50:
                language = value.length > 0 ? value[0] : 0;
                break;
            case 51: // sync state: idle
                reply(2, 52, new byte[]{0});
                break;
            case 54:
                store(TURN_WRIST_AT, value, 9);
                break;
            case 55:
                store(DRINK_WATER_AT, value, 9);
                break;
            default:
                break;
        }
    }

    private void data(int key, byte[] value) {
        switch (key) {
            case 1: // history of one type: start, records, end with the byte count
                if (value.length < 1) {
                    break;
                }
                byte[] records = history(value[0]);
                int at = 0;
                if (startWithRecords && records.length > 0) {
                    at = Math.min(records.length, DATA_PACKET);
                    byte[] both = new byte[8 + at];
                    both[0] = 5;
                    both[2] = 7;
                    both[5] = 48;
                    writeShort(both, 6, at);
                    System.arraycopy(records, 0, both, 8, at);
                    outbox.add(both);
                } else {
                    reply(5, 7, new byte[0]);
                }
                for (; at < records.length; at += DATA_PACKET) {
                    reply(5, 48, Arrays.copyOfRange(records, at, Math.min(records.length, at + DATA_PACKET)));
                }
                byte[] count = new byte[4];
                writeInt(count, 0, records.length);
                reply(5, 8, count);
                break;
            case 33: // today's totals
                byte[] totals = new byte[24];
                for (int i = 0; i < 6; i++) {
                    writeInt(totals, i * 4, today[i]);
                }
                reply(5, 34, totals);
                break;
            case 35: // the week's sleep totals
                reply(5, 36, sleepTotals.clone());
                break;
            default:
                break;
        }
    }

    private byte[] history(int type) {
        switch (type) {
            case 1:
                return steps.toByteArray();
            case 2:
                return sleep.toByteArray();
            case 3:
                return heartRate.toByteArray();
            case 4:
                return oxygen.toByteArray();
            case 10:
                return bloodPressure.toByteArray();
            default:
                return new byte[0];
        }
    }

    private void store(int at, byte[] value, int length) {
        System.arraycopy(value, 0, config, at, Math.min(length, value.length));
    }

    public synchronized byte[] getUserInfo() {
        return userInfo;
    }

    public synchronized byte getWearWay() {
        return wearWay;
    }

    public synchronized byte getLanguage() {
        return language;
    }

    public synchronized byte[] getTime() {
        return time;
    }

    // ---- bytes ----

    /**
     * The id ends at byte 28 of the 32-byte block; zero bytes before it are padding.
     */
    private static String userId(byte[] block) {
        if (block.length < 29) {
            return null;
        }
        int start = 0;
        while (start < 29 && block[start] == 0) {
            start++;
        }
        return new String(block, start, 29 - start, StandardCharsets.UTF_8);
    }

    private static void write(ByteArrayOutputStream out, int time, byte... values) {
        out.write(time >>> 24);
        out.write(time >>> 16);
        out.write(time >>> 8);
        out.write(time);
        out.write(values, 0, values.length);
    }

    private static byte[] header(int flags, int length, int crc, int seq) {
        byte[] header = new byte[HEADER];
        header[0] = (byte) 0xAB;
        header[1] = (byte) flags;
        writeShort(header, 2, length);
        writeShort(header, 4, crc);
        writeShort(header, 6, seq);
        return header;
    }

    private static int readShort(byte[] bytes, int at) {
        return ((bytes[at] & 0xFF) << 8) | (bytes[at + 1] & 0xFF);
    }

    private static void writeShort(byte[] bytes, int at, int value) {
        bytes[at] = (byte) (value >> 8);
        bytes[at + 1] = (byte) value;
    }

    private static void writeInt(byte[] bytes, int at, int value) {
        writeShort(bytes, at, value >>> 16);
        writeShort(bytes, at + 2, value);
    }

    private static int crc16(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
