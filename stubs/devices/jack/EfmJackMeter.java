/*
 * Stand-in for an EFM glucose meter on the headset jack. Link: on-off keyed tone (18 kHz,
 * 1225 baud, start bit = tone, 8 data bits LSB first, stop bits = silence), frames
 * '(' cmd payload CRC-hi CRC-lo ')' with CRC-16/XMODEM over cmd + payload and a CRC byte 0x29
 * sent as 0x2A. It answers the info request 'm' and the temperature request 'f', and after the
 * temperature runs one measurement: strip in, blood, measuring, result 'j'. Each of its frames
 * waits for the phone's '!' acknowledgement before the next.
 */
package devices.jack;

import devices.NeoFrame;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EfmJackMeter extends JackMeter {

	public static final double TONE_HZ = 18000;
	public static final int BAUD = 1225;
	private static final int AMPLITUDE = 12000;

	public String lot = "A12345";
	public String unit = "0";
	public String qc = "1";
	public String pcb = "101";
	public String serial = "1051234567";
	public String firmware = "057";
	public String temperature = "0253";
	public String ad = "00660";
	public String code = "12";
	/** Set to send the result frame with a broken CRC. */
	public boolean corruptResultCrc = false;
	/** When set, the AD curve of the measurement (51 samples) follows the result as a 0xF0 frame. */
	public short[] adLog = null;
	/** Commands heard from the phone, in order. */
	public final List<Character> heard = new CopyOnWriteArrayList<>();

	private final ArrayDeque<String> measurement = new ArrayDeque<>();
	private boolean awaitingAck = false;
	private boolean tempSent = false;

	private static int spb() {
		return SAMPLE_RATE / BAUD;
	}

	@Override
	protected int[] decode(short[] aLeft) {
		int nSpb = spb();
		int nWin = 7;
		int nThreshold = AMPLITUDE / 8;
		int[] aWin = new int[nWin];
		long lSum = 0;
		boolean[] aHigh = new boolean[aLeft.length];
		for (int i = 0; i < aLeft.length; i++) {
			lSum -= aWin[i % nWin];
			aWin[i % nWin] = Math.abs(aLeft[i]);
			lSum += aWin[i % nWin];
			aHigh[i] = lSum / nWin >= nThreshold;
		}
		int[] aOut = new int[aLeft.length / (nSpb * 10) + 1];
		int n = 0;
		int i = 0;
		while (i < aLeft.length) {
			if (!aHigh[i]) {
				i++;
				continue;
			}
			if (i + nSpb * 10 > aLeft.length)
				break;
			int nByte = 0;
			for (int b = 1; b <= 8; b++) {
				int nCnt = 0;
				for (int s = 0; s < nSpb; s++)
					if (aHigh[i + b * nSpb + s])
						nCnt++;
				if (nCnt > nSpb / 2)
					nByte |= 1 << (b - 1);
			}
			aOut[n++] = nByte;
			i += nSpb * 10;
		}
		int[] aRet = new int[n];
		System.arraycopy(aOut, 0, aRet, 0, n);
		return aRet;
	}

	@Override
	protected synchronized void onPhonePacket(int[] aPacket) {
		if (aPacket.length < 5 || aPacket[0] != '(')
			return;
		char cCmd = (char) aPacket[1];
		heard.add(cCmd);
		if (cCmd == 'm') {
			send('m', lot + unit + qc + pcb + serial + firmware);
		}
		else if (cCmd == 'f') {
			tempSent = true;
			send('f', temperature);
		}
		else if (cCmd == '!' && awaitingAck) {
			awaitingAck = false;
			if (lastCmd == 'm') {
				send('A', "");
			}
			else if (lastCmd == 'f') {
				measurement.clear();
				measurement.add("C");
				measurement.add("D");
				measurement.add("E");
				measurement.add("F");
				measurement.add("G");
				measurement.add("H");
				measurement.add("j" + ad + temperature + code);
				if (adLog != null) {
					StringBuilder sb = new StringBuilder().append((char) 0xF0);
					for (short v : adLog)
						sb.append((char) ((v >> 8) & 0xFF)).append((char) (v & 0xFF));
					measurement.add(sb.toString());
				}
				sendNext();
			}
			else if (tempSent) {
				sendNext();
			}
		}
	}

	private char lastCmd = 0;

	private void sendNext() {
		String s = measurement.poll();
		if (s != null)
			send(s.charAt(0), s.substring(1));
	}

	private void send(char aCmd, String aPayload) {
		lastCmd = aCmd;
		awaitingAck = true;
		int[] aFrame = NeoFrame.frame(aCmd, aPayload, aCmd == 'j' && corruptResultCrc);
		play(modulate(aFrame));
	}

	private static short[] modulate(int[] aBytes) {
		int nSpb = spb();
		short[] aOut = new short[nSpb * (11 * aBytes.length + 4)];
		int nPos = nSpb * 2;
		for (int c : aBytes) {
			for (int b = 0; b < 11; b++) {
				boolean bTone = b == 0 || (b <= 8 && ((c >> (b - 1)) & 1) == 1);
				for (int s = 0; s < nSpb; s++, nPos++)
					if (bTone)
						aOut[nPos] = (short) (Math.sin(2 * Math.PI * nPos * TONE_HZ / SAMPLE_RATE) * AMPLITUDE);
			}
		}
		return aOut;
	}
}
