package standin.scale;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a body-fat scale (the hardware can't be had here). It makes the bytes a scale
 * sends: the advertisement a phone's scan sees and the frames of a weighing, and for the scale
 * that is linked to, the answers to the phone's commands. Frames are
 * [type][n][n payload bytes][low byte of the sum of all bytes before]; numbers are big endian.
 *
 * <p>Kinds: CONNECTED advertises service FFB0 and talks over GATT (write FFB1, notify FFB2);
 * BROADCAST, BM02 and BM15 put every frame in the manufacturer data of their advertisements,
 * under company id 0xAC01, 0xAC02 and 0xAC15. BM02 sends 12 bytes (its address, then zeros)
 * before each 8-byte frame.
 */
public class StandInScale {

    public enum Kind {
        CONNECTED(0),
        BROADCAST(0xAC01),
        BM02(0xAC02),
        BM15(0xAC15);

        final int companyId;

        Kind(int companyId) {
            this.companyId = companyId;
        }
    }

    // decimals of the raw weight, of st:lb, of lb and of kg, told to the phone on request (0x05)
    public int[] points = {2, 1, 1, 1};

    private final Kind kind;
    private final String mac;
    private final String name;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /** The user, time and unit the phone last sent: {sex, age, height, user index}, seconds, unit. */
    public int[] user;
    public long time;
    public int unit = -1;

    public StandInScale(Kind kind, String mac, String name) {
        this.kind = kind;
        this.mac = mac;
        this.name = name;
    }

    public static byte[] frame(int type, int... payload) {
        byte[] f = new byte[payload.length + 3];
        f[0] = (byte) type;
        f[1] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            f[i + 2] = (byte) payload[i];
        }
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) {
            sum += f[i] & 0xff;
        }
        f[f.length - 1] = (byte) sum;
        return f;
    }

    /**
     * The advertisement (scan record bytes) carrying the given frame; a linked scale's carries
     * only its name and service.
     */
    public byte[] advertisement(byte[] frame) {
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(2);
        ad.write(0x01);
        ad.write(0x06);
        byte[] n = name.getBytes();
        ad.write(n.length + 1);
        ad.write(0x09);
        ad.write(n, 0, n.length);
        if (kind == Kind.CONNECTED) {
            ad.write(3);
            ad.write(0x03);
            ad.write(0xB0);
            ad.write(0xFF);
            return ad.toByteArray();
        }
        byte[] data = frame == null ? new byte[0] : frame;
        if (kind == Kind.BM02) {
            byte[] withPrefix = new byte[12 + data.length];
            String[] parts = mac.split(":");
            for (int i = 0; i < 6; i++) {
                withPrefix[i] = (byte) Integer.parseInt(parts[i], 16);
            }
            System.arraycopy(data, 0, withPrefix, 12, data.length);
            data = withPrefix;
        }
        ad.write(data.length + 3);
        ad.write(0xFF);
        ad.write(kind.companyId & 0xff);
        ad.write(kind.companyId >> 8);
        ad.write(data, 0, data.length);
        return ad.toByteArray();
    }

    private static int raw(double kg, int decimals) {
        return (int) Math.round(kg * Math.pow(10, decimals));
    }

    /**
     * One weighing: the moving weights, then the stable weight, then (when impedance is above 0)
     * the impedance measured between the feet. unit is the unit shown on the scale (0 kg, 1 lb,
     * 2 st, 3 jin); a linked scale ignores it. Returns the frames in the order sent.
     */
    public List<byte[]> weighing(double[] movingKg, double stableKg, int impedance, int unit) {
        List<byte[]> frames = new ArrayList<>();
        int flags = 2 | (unit << 2);
        for (double kg : movingKg) {
            frames.add(weightFrame(false, kg, flags));
        }
        frames.add(weightFrame(true, stableKg, flags));
        if (impedance > 0) {
            switch (kind) {
                case CONNECTED:
                case BM02:
                    frames.add(frame(0xcb, 0x00, 0xfd, 1, impedance >> 8, impedance));
                    break;
                case BROADCAST:
                    frames.add(frame(0xcb, 0x00, 0xfd, 1, impedance >> 8, impedance, unit));
                    break;
                case BM15: {
                    int w = raw(stableKg, 2);
                    frames.add(frame(0x01, 2, w >> 8, w, flags, 0, impedance >> 8, impedance));
                    break;
                }
            }
        }
        return frames;
    }

    private byte[] weightFrame(boolean stable, double kg, int flags) {
        switch (kind) {
            case CONNECTED: {
                int w = raw(kg, points[0]);
                return frame(0x07, stable ? 2 : 1, w >> 16, w >> 8, w, 0, 0, 0);
            }
            case BM15: {
                int w = raw(kg, 2);
                return frame(0x01, stable ? 1 : 0, w >> 8, w, flags, 0, 0, 0);
            }
            default: {
                int w = raw(kg, 2);
                return frame(stable ? 0xca : 0xce, w >> 8, w, flags, 0, 0);
            }
        }
    }

    /**
     * Takes bytes the phone wrote to FFB1 and returns the frames the scale notifies on FFB2 in
     * answer: each whole command is acknowledged (0xcc, state 1); a request for the decimal
     * points (0x05) is answered with them first.
     */
    public List<byte[]> onWrite(byte[] data) {
        received.write(data, 0, data.length);
        List<byte[]> answers = new ArrayList<>();
        byte[] buf = received.toByteArray();
        int pos = 0;
        while (buf.length - pos >= 2 && buf.length - pos >= (buf[pos + 1] & 0xff) + 3) {
            int type = buf[pos] & 0xff;
            int n = buf[pos + 1] & 0xff;
            int[] p = new int[n];
            for (int i = 0; i < n; i++) {
                p[i] = buf[pos + 2 + i] & 0xff;
            }
            if (type == 0x02) {
                user = new int[]{p[1], p[2], (p[3] << 8) | p[4], p[5]};
            } else if (type == 0x03) {
                time = ((long) p[1] << 24) | (p[2] << 16) | (p[3] << 8) | p[4];
            } else if (type == 0x04) {
                unit = p[1];
            } else if (type == 0x05) {
                answers.add(frame(0x05, points));
            }
            answers.add(frame(0xcc, type, 1));
            pos += n + 3;
        }
        received.reset();
        received.write(buf, pos, buf.length - pos);
        return answers;
    }
}
