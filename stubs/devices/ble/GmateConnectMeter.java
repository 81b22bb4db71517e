/*
 * Stand-in for a "Gmate Connect" glucose meter that keeps its readings. Its service has a record
 * access characteristic (written by the phone, answering by indication) and a measurement
 * characteristic (notified). A reading taken on the meter (measure) is stored and notified as a
 * measurement as soon as the phone has turned that notification on (at once when it is on).
 * A record access request is op code, operator (1 all, 2 less or equal, 3 greater or equal,
 * 4 within a range, 5 first, 6 last) and, for 2 to 4, filter type 01 (sequence number, the
 * records counted from 1) with its value or range as 16-bit little-endian numbers. 05 asks for
 * the number of the records it picks (reply 06 00 00 count-lo count-hi 05 01); 02 asks for the
 * records: each goes out as a 19-byte measurement (time in seconds from 2000-01-01 UTC
 * little-endian at 3..6, code at 7..8, glucose at 9..10, temperature at 11..12, control flag at
 * 13, last-record flag at 14), then a response code 07 00 02 rc 00 00 00 (rc 01 success, 06 no
 * records found). An operator or filter it does not support gets 07 00 op 04 00 00 00. A
 * characteristic sends only after the phone turned it on in its CCCD.
 */
package devices.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.UUID;

public class GmateConnectMeter extends BleMeter {

	public static final UUID SERVICE = UUID.fromString("3e00c4fa-039c-4de9-ba98-58c4332f7db4");
	public static final UUID RACP = UUID.fromString("c823ae96-2b2f-4599-8818-0408d3b4b2d9");
	public static final UUID MEASUREMENT = UUID.fromString("5f171307-566f-4f5e-af44-a363b9ea6f4e");

	/** A stored reading. */
	public static class Record {
		public final int glucose, temperature, controlFlag, code;
		public final long secondsSince2000;

		public Record(int glucose, int temperature, int controlFlag, int code, long secondsSince2000) {
			this.glucose = glucose;
			this.temperature = temperature;
			this.controlFlag = controlFlag;
			this.code = code;
			this.secondsSince2000 = secondsSince2000;
		}
	}

	public final List<Record> records = new ArrayList<>();
	/** Readings taken that the phone has not been notified of yet. */
	private final List<Record> unsent = new ArrayList<>();
	private final Set<BluetoothGattCharacteristic> enabled = new HashSet<>();
	private final BluetoothGattService service;
	private final BluetoothGattCharacteristic racp;
	private final BluetoothGattCharacteristic measurement;

	public GmateConnectMeter() {
		super("C0:66:77:88:99:AA", "Gmate Connect");
		service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		racp = characteristic(RACP, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE);
		measurement = characteristic(MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
		service.addCharacteristic(racp);
		service.addCharacteristic(measurement);
	}

	@Override
	public List<BluetoothGattService> services() {
		return Collections.singletonList(service);
	}

	@Override
	public synchronized List<Notification> onDescriptorWrite(BluetoothGattDescriptor descriptor, byte[] value) {
		if (value != null && value.length > 0 && value[0] != 0)
			enabled.add(descriptor.getCharacteristic());
		else
			enabled.remove(descriptor.getCharacteristic());
		return unsentReadings();
	}

	/** A reading taken on the meter: stored, and notified as soon as the phone has turned notification on. */
	public synchronized void measure(Record r) {
		records.add(r);
		unsent.add(r);
		send(unsentReadings());
	}

	private List<Notification> unsentReadings() {
		List<Notification> out = new ArrayList<>();
		if (enabled.contains(measurement)) {
			out = measurements(unsent);
			unsent.clear();
		}
		return out;
	}

	/** The records as measurements, the last one flagged as the last. */
	private List<Notification> measurements(List<Record> list) {
		List<Notification> out = new ArrayList<>();
		for (int i = 0; i < list.size(); i++)
			out.add(new Notification(measurement, encode(list.get(i), i == list.size() - 1)));
		return out;
	}

	/** The records a request's operator picks; null for an operator or filter type not supported. */
	private List<Record> picked(byte[] v) {
		int operator = v[1], n = records.size();
		if (operator == 1)
			return new ArrayList<>(records);
		if (operator == 5 || operator == 6)
			return new ArrayList<>(n == 0 ? records : records.subList(operator == 5 ? 0 : n - 1, operator == 5 ? 1 : n));
		if (operator < 2 || operator > 4 || v.length < (operator == 4 ? 7 : 5) || v[2] != 1)
			return null;
		int value = (v[3] & 0xFF) | (v[4] & 0xFF) << 8;
		int from = operator == 2 ? 1 : value;
		int to = operator == 2 ? value : operator == 3 ? n : (v[5] & 0xFF) | (v[6] & 0xFF) << 8;
		List<Record> out = new ArrayList<>();
		for (int seq = Math.max(from, 1); seq <= Math.min(to, n); seq++)
			out.add(records.get(seq - 1));
		return out;
	}

	@Override
	public synchronized List<Notification> onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
		List<Notification> out = new ArrayList<>();
		if (!RACP.equals(characteristic.getUuid()) || value == null || value.length < 2)
			return out;
		List<Record> picked = value[0] == 0x05 || value[0] == 0x02 ? picked(value) : new ArrayList<>();
		if (picked == null)
			out.add(new Notification(racp, new byte[] { 0x07, 0, value[0], 0x04, 0, 0, 0 }));
		else if (value[0] == 0x05) {
			int n = picked.size();
			out.add(new Notification(racp, new byte[] { 0x06, 0, 0, (byte) n, (byte) (n >> 8), 0x05, 0x01 }));
		}
		else if (value[0] == 0x02) {
			out.addAll(measurements(picked));
			out.add(new Notification(racp, new byte[] { 0x07, 0, 0x02, (byte) (picked.isEmpty() ? 0x06 : 0x01), 0, 0, 0 }));
		}
		out.removeIf(n -> !enabled.contains(n.characteristic));
		return out;
	}

	private static byte[] encode(Record r, boolean last) {
		byte[] b = new byte[19];
		long t = r.secondsSince2000;
		for (int i = 0; i < 4; i++)
			b[3 + i] = (byte) (t >> (8 * i));
		b[7] = (byte) r.code;
		b[8] = (byte) (r.code >> 8);
		b[9] = (byte) r.glucose;
		b[10] = (byte) (r.glucose >> 8);
		b[11] = (byte) r.temperature;
		b[12] = (byte) (r.temperature >> 8);
		b[13] = (byte) r.controlFlag;
		b[14] = (byte) (last ? 1 : 0);
		return b;
	}
}
