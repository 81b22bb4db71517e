/*
 * Stand-in for an MSP glucose meter on the headset jack. Its replies are FSK bytes of 18 samples
 * a bit (a 0 bit is two sine cycles, a 1 bit four; start and stop bits are 0; data bits most
 * significant first), in frames 28 01 len c0 c1 data xor 29. It hears the phone's commands in the
 * phone's own FSK (22-sample slots: two cycles for 0, four for 1). Once powered it reports its
 * status until the phone asks for the device check, then answers serial number, version and QC
 * mode, and runs one measurement: waiting for strip, strip in, measure start, measure end.
 */
package devices.jack;

public class MspJackMeter extends JackMeter {

	private static final int BIT = 18;
	private static final int BYTE_SPAN = 300;
	private static final int AMPLITUDE = 20000;
	private static final int PHONE_SLOT = 22;

	public String serial = "21012345678";
	public String firmware = "123";
	public int qcMode = 0x00;
	public int temperature = 200;
	public int glucose = 212;
	public int ad = 1220;

	private static final int IDLE = 0, QC_SENT = 1, WAIT_STRIP = 2, STRIP_IN = 3, MEASURING = 4, DONE = 5;
	private int phase = IDLE;
	private volatile boolean talking = false;

	@Override
	protected void onPowered() {
		// Reports its normal status each second until the phone starts the device check.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!talking && powered) {
					sendPacket(0x00, 0x00, new int[0]);
					try {
						Thread.sleep(1000);
					}
					catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "MSP meter beacon");
		t.setDaemon(true);
		t.start();
	}

	@Override
	protected int[] decode(short[] aLeft) {
		// Each byte: a run of -1000 samples, then start slot, 8 data slots, stop slot.
		int[] aOut = new int[64];
		int n = 0;
		int i = 0;
		while (i < aLeft.length && n < aOut.length) {
			if (aLeft[i] != -1000) {
				i++;
				continue;
			}
			while (i < aLeft.length && aLeft[i] == -1000)
				i++;
			if (i + PHONE_SLOT * 10 > aLeft.length)
				break;
			int nByte = 0;
			for (int b = 1; b <= 8; b++) {
				int nCross = 0;
				int nFrom = i + b * PHONE_SLOT;
				for (int s = nFrom + 1; s < nFrom + PHONE_SLOT; s++)
					if ((aLeft[s - 1] < 0) != (aLeft[s] < 0))
						nCross++;
				nByte = (nByte << 1) | (nCross > 5 ? 1 : 0);
			}
			aOut[n++] = nByte;
			i += PHONE_SLOT * 10;
		}
		int[] aRet = new int[n];
		System.arraycopy(aOut, 0, aRet, 0, n);
		return aRet;
	}

	@Override
	protected synchronized void onPhonePacket(int[] p) {
		if (p.length < 7 || p[0] != 0x28 || p[p.length - 1] != 0x29)
			return;
		int a = p[2], b = p[3], c = p[4];
		if (a == 0x00 && b == 0x00 && c == 0x01) {                // device check
			talking = true;
			int[] aSerial = new int[serial.length()];
			for (int k = 0; k < aSerial.length; k++)
				aSerial[k] = serial.charAt(k);
			sendPacket(0x00, 0x01, aSerial);
		}
		else if (a == 0x00 && b == 0x00 && c == 0x07) {           // version
			sendPacket(0x00, 0x07, new int[] { firmware.charAt(0), firmware.charAt(1), firmware.charAt(2) });
		}
		else if (a == 0x00 && b == 0x00 && c == 0x02) {           // QC mode
			phase = QC_SENT;
			sendPacket(0x00, 0x02, new int[] { qcMode });
		}
		else if (a == 0x00 && b == 0x03 && c == 0x00) {           // blood request after strip in
			phase = MEASURING;
			sendPacket(0x00, 0x04, new int[0]);
		}
		else if (a == 0x00 && b == 0x01 && c == 0x00) {           // ack
			if (phase == QC_SENT) {
				phase = WAIT_STRIP;
				sendPacket(0x00, 0x03, new int[] { 0x00 });
			}
			else if (phase == WAIT_STRIP) {
				phase = STRIP_IN;
				sendPacket(0x00, 0x03, new int[] { 0x01 });
			}
			else if (phase == MEASURING) {
				phase = DONE;
				// the result follows the meter's countdown, once the phone has finished sending
				final int[] aResult = { temperature >> 8, temperature & 0xFF, glucose >> 8, glucose & 0xFF, ad >> 8,
						ad & 0xFF };
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						}
						catch (InterruptedException e) {
							return;
						}
						sendPacket(0x00, 0x05, aResult);
					}
				}, "MSP meter countdown").start();
			}
		}
	}

	private void sendPacket(int c0, int c1, int[] aData) {
		int[] f = new int[aData.length + 7];
		f[0] = 0x28;
		f[1] = 0x01;
		f[2] = aData.length;
		f[3] = c0;
		f[4] = c1;
		int x = aData.length ^ 0x01 ^ c0 ^ c1;
		for (int k = 0; k < aData.length; k++) {
			f[5 + k] = aData[k];
			x ^= aData[k];
		}
		f[f.length - 2] = x;
		f[f.length - 1] = 0x29;
		play(modulate(f));
	}

	private static short[] modulate(int[] aBytes) {
		short[] aOut = new short[BYTE_SPAN * (aBytes.length + 1)];
		int nPos = BYTE_SPAN / 2;
		for (int by : aBytes) {
			int n0 = nPos;
			for (int b = 0; b < 10; b++) {
				int nBit = (b == 0 || b == 9) ? 0 : (by >> (8 - b)) & 1;
				int nCycles = nBit == 0 ? 2 : 4;
				for (int s = 0; s < BIT; s++)
					aOut[nPos++] = (short) (-Math.sin(2 * Math.PI * nCycles * (s + 0.5) / BIT) * AMPLITUDE);
			}
			nPos = n0 + BYTE_SPAN;
		}
		return aOut;
	}
}
