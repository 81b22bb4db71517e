/*
 * Stand-in for a glucose meter on Bluetooth LE (no device can be had here): its GATT table, and
 * what it notifies or indicates when the phone writes a characteristic or a descriptor. Tests put
 * it behind Robolectric's BluetoothGatt shadow.
 */
package devices.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

public abstract class BleMeter {

	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public final String address;
	public final String name;
	/** The link to the phone, for what the meter sends by itself (set by whatever puts it on the air). */
	public volatile Consumer<List<Notification>> air;

	/** Values sent to the phone: a characteristic and the bytes it carries. */
	public static class Notification {
		public final BluetoothGattCharacteristic characteristic;
		public final byte[] value;

		Notification(BluetoothGattCharacteristic characteristic, byte[] value) {
			this.characteristic = characteristic;
			this.value = value;
		}
	}

	protected BleMeter(String address, String name) {
		this.address = address;
		this.name = name;
	}

	public abstract List<BluetoothGattService> services();

	public abstract List<Notification> onWrite(BluetoothGattCharacteristic characteristic, byte[] value);

	/** CCCD writes turn notification or indication on; the meter may start talking. */
	public List<Notification> onDescriptorWrite(BluetoothGattDescriptor descriptor, byte[] value) {
		return new ArrayList<>();
	}

	/** Sends notifications the meter starts by itself, when it is on the air. */
	protected void send(List<Notification> notifications) {
		Consumer<List<Notification>> link = air;
		if (link != null && !notifications.isEmpty())
			link.accept(notifications);
	}

	protected static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0)
			characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
					BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		return characteristic;
	}

	/** Splits bytes into notifications of at most 20 bytes, the default ATT payload. */
	protected static List<Notification> chunks(BluetoothGattCharacteristic characteristic, byte[] data) {
		List<Notification> list = new ArrayList<>();
		for (int i = 0; i < data.length; i += 20) {
			byte[] part = new byte[Math.min(20, data.length - i)];
			System.arraycopy(data, i, part, 0, part.length);
			list.add(new Notification(characteristic, part));
		}
		return list;
	}
}
