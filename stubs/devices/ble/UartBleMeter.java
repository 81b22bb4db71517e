/*
 * Stand-in for a glucose meter behind the Nordic UART service: the phone writes the RX
 * characteristic, the meter notifies on TX. Once TX notification is on it runs the NeoMeter
 * script; this meter reports its own reading in the result's first five digits.
 */
package devices.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import devices.NeoMeter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class UartBleMeter extends BleMeter {

	public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

	public final NeoMeter neo = new NeoMeter();
	private final BluetoothGattService service;
	private final BluetoothGattCharacteristic tx;

	public UartBleMeter() {
		super("C0:11:22:33:44:55", "Gmate UART");
		neo.result = "00123";
		service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(characteristic(RX, BluetoothGattCharacteristic.PROPERTY_WRITE));
		tx = characteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
		service.addCharacteristic(tx);
	}

	@Override
	public List<BluetoothGattService> services() {
		return Collections.singletonList(service);
	}

	@Override
	public List<Notification> onDescriptorWrite(BluetoothGattDescriptor descriptor, byte[] value) {
		if (descriptor.getCharacteristic() == tx && value != null && value.length > 0 && value[0] != 0)
			return chunks(tx, neo.start());
		return new ArrayList<>();
	}

	@Override
	public List<Notification> onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
		if (RX.equals(characteristic.getUuid())) {
			byte[] reply = neo.onCommand(value);
			if (reply != null)
				return chunks(tx, reply);
		}
		return new ArrayList<>();
	}
}
