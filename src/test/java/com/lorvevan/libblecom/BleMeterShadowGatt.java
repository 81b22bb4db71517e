package com.lorvevan.libblecom;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;

import devices.ble.BleMeter;

/**
 * Puts the BLE meter stand-in on the far side of the GATT link: the phone's writes reach it, and
 * what it sends back, or sends by itself, arrives as characteristic changes on a radio thread.
 */
@Implements(BluetoothGatt.class)
public class BleMeterShadowGatt extends ShadowBluetoothGatt {

	public static volatile BleMeter meter;

	@RealObject
	private BluetoothGatt realGatt;

	/**
	 * The meter advertises to the LE scans started on the adapter; the GATT the phone then opens
	 * to it serves the meter's services and connects.
	 */
	public static void inRange(BluetoothAdapter adapter, BleMeter aMeter) {
		meter = aMeter;
		BluetoothDevice device = adapter.getRemoteDevice(aMeter.address);
		shadowOf(device).setName(aMeter.name);
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks())
			callback.onLeScan(device, -60, new byte[0]);
		List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
		BluetoothGatt gatt = gatts.get(gatts.size() - 1);
		for (BluetoothGattService s : aMeter.services())
			shadowOf(gatt).addDiscoverableService(s);
		shadowOf(gatt).notifyConnection(aMeter.address);
	}

	@Implementation
	protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
		return true;
	}

	@Implementation
	protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
		meter.air = this::deliver;
		deliver(meter.onDescriptorWrite(descriptor, descriptor.getValue()));
		getGattCallback().onDescriptorWrite(realGatt, descriptor, BluetoothGatt.GATT_SUCCESS);
		return true;
	}

	@Implementation
	protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		deliver(meter.onWrite(characteristic, characteristic.getValue()));
		getGattCallback().onCharacteristicWrite(realGatt, characteristic, BluetoothGatt.GATT_SUCCESS);
		return true;
	}

	private void deliver(final List<BleMeter.Notification> notifications) {
		if (notifications.isEmpty())
			return;
		Thread radio = new Thread(() -> {
			for (BleMeter.Notification n : notifications) {
				try {
					Thread.sleep(10);
				}
				catch (InterruptedException e) {
					return;
				}
				synchronized (n.characteristic) {
					n.characteristic.setValue(n.value);
					getGattCallback().onCharacteristicChanged(realGatt, n.characteristic);
				}
			}
		}, "BLE radio");
		radio.setDaemon(true);
		radio.start();
	}
}
