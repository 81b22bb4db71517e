/*
 * Stand-in for the firmware of a glucose meter that talks the '(' ... ')' protocol over a byte
 * link (USB serial or BLE UART): once the link is up it sends its info 'm', then on each '!'
 * acknowledgement the next step of one measurement: strip 'A', blood 'C', measuring 'D'..'H' and
 * the result: 'j' (AD or reading, temperature, code) or 'p' (the reading itself, a spare digit,
 * temperature, code).
 */
package devices;

import java.util.ArrayDeque;

public class NeoMeter {

	public String lot = "A12345";
	public String unit = "0";
	public String qc = "1";
	public String pcb = "101";
	public String serial = "1121234567";
	public String firmware = "057";
	public String result = "00660";
	public String temperature = "0253";
	public String code = "12";
	public char resultCommand = 'j';

	private final ArrayDeque<String> script = new ArrayDeque<>();

	/** The info frame, sent when the link comes up. */
	public synchronized byte[] start() {
		script.clear();
		for (String s : new String[] { "A", "C", "D", "E", "F", "G", "H" })
			script.add(s);
		script.add(resultCommand == 'p' ? "p" + result + "0" + temperature + code : "j" + result + temperature + code);
		return NeoFrame.bytes(NeoFrame.frame('m', lot + unit + qc + pcb + serial + firmware, false));
	}

	/** The reply to a frame from the phone, or null. */
	public synchronized byte[] onCommand(byte[] aFrame) {
		if (aFrame.length < 5 || aFrame[0] != '(' || aFrame[1] != '!')
			return null;
		String s = script.poll();
		return s == null ? null : NeoFrame.bytes(NeoFrame.frame(s.charAt(0), s.substring(1), false));
	}
}
