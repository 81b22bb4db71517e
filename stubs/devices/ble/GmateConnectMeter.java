/*
 * Stand-in for a "Gmate Connect" glucose meter that keeps its readings. Its service has a record
 * access characteristic (written by the phone, answering by indication) and a measurement
 * characteristic (notified). 05 01 ... asks for the number of stored records (reply 06 00 00
 * count-lo count-hi 05 01); 02 04 ... asks for the records: each goes out as a 19-byte
 * measurement (time in seconds from 2000-01-01 UTC little-endian at 3..6, code at 7..8, glucose
 * at 9..10, temperature at 11..12, control flag at 13, last-record flag at 14), then a response
 * code 07 00 02 01 00 00 00. A characteristic sends only after the phone turned it on in its
 * CCCD.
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
		return new ArrayList<>();
	}

	@Override
	public synchronized List<Notification> onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
		List<Notification> out = new ArrayList<>();
		if (!RACP.equals(characteristic.getUuid()) || value == null || value.length < 2)
			return out;
		if (value[0] == 0x05) {
			int n = records.size();
			out.add(new Notification(racp, new byte[] { 0x06, 0, 0, (byte) n, (byte) (n >> 8), 0x05, 0x01 }));
		}
		else if (value[0] == 0x02) {
			for (int i = 0; i < records.size(); i++)
				out.add(new Notification(measurement, encode(records.get(i), i == records.size() - 1)));
			out.add(new Notification(racp, new byte[] { 0x07, 0, 0x02, 0x01, 0, 0, 0 }));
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
