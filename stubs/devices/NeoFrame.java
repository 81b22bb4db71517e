/*
 * Part of the meter stand-ins (no meter can be had here): the '(' cmd payload CRC-hi CRC-lo ')'
 * frame the meters send, CRC-16/XMODEM over cmd + payload, a CRC byte 0x29 sent as 0x2A.
 */
package devices;

public final class NeoFrame {

	private NeoFrame() {
	}

	public static int crc16(int[] aData, int aFrom, int aTo) {
		int crc = 0;
		for (int k = aFrom; k < aTo; k++) {
			crc ^= (aData[k] & 0xFF) << 8;
			for (int i = 0; i < 8; i++)
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
		}
		return crc & 0xFFFF;
	}

	public static int[] frame(char aCmd, String aPayload, boolean aBadCrc) {
		int[] f = new int[aPayload.length() + 5];
		f[0] = '(';
		f[1] = aCmd;
		for (int i = 0; i < aPayload.length(); i++)
			f[2 + i] = aPayload.charAt(i) & 0xFF;
		int crc = crc16(f, 1, f.length - 3);
		if (aBadCrc)
			crc ^= 0x0101;
		int hi = (crc >> 8) & 0xFF;
		int lo = crc & 0xFF;
		f[f.length - 3] = hi == 0x29 ? 0x2A : hi;
		f[f.length - 2] = lo == 0x29 ? 0x2A : lo;
		f[f.length - 1] = ')';
		return f;
	}

	public static byte[] bytes(int[] aFrame) {
		byte[] b = new byte[aFrame.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) aFrame[i];
		return b;
	}
}
