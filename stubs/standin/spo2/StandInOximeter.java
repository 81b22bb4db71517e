package standin.spo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a ChoiceMMed SpO2 meter (the hardware can't be had here). It answers the phone's
 * frames written to the Nordic UART RX characteristic with the frames it sends on TX: the
 * pairing command (AA 55 04 B1 ..) gets 55 AA 03 B1 00 (OK), and once paired a reading is
 * 55 AA 08 A0 [oxygen] [perfusion] [pulse, 4 bytes big endian].
 */
public class StandInOximeter {
    public boolean paired = false;

    public List<byte[]> onWrite(byte[] frame) {
        List<byte[]> answers = new ArrayList<>();
        if (frame.length >= 4 && (frame[0] & 0xff) == 0xAA && (frame[1] & 0xff) == 0x55 && (frame[3] & 0xff) == 0xB1) {
            paired = true;
            answers.add(new byte[]{0x55, (byte) 0xAA, 0x03, (byte) 0xB1, 0x00});
        }
        return answers;
    }

    public byte[] reading(int oxygen, int pulse) {
        return new byte[]{0x55, (byte) 0xAA, 0x08, (byte) 0xA0, (byte) oxygen, 0x05,
                (byte) (pulse >> 24), (byte) (pulse >> 16), (byte) (pulse >> 8), (byte) pulse};
    }
}
