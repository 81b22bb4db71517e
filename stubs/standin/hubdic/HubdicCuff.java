// Stand-in for a HUBDIC blood-pressure cuff (a device that can't be had here): its GATT services and
// its side of the pairing exchange and of the reading indications, as the libsmartcare hubdic code
// speaks them.
package standin.hubdic;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * A cuff placed between a phone's BluetoothGatt and its callback, one link per connection: every
 * GATT event of that connection reaches the phone's callback as it is, and the cuff answers what
 * the phone writes with indications.
 * Unpaired, it sends its password when indications are turned on, a challenge for the account,
 * and a user slot for a right answer; it is paired once the phone enables it (0x22). Paired, it
 * sends a challenge when indications are turned on and, after the phone has answered and sent
 * its time, its stored readings on the reading characteristic.
 */
public class HubdicCuff {
    private static UUID uuid(String shortId) {
        return UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", shortId));
    }

    private static final UUID CCCD = uuid("2902");

    private final BluetoothGattService deviceInformation = new BluetoothGattService(uuid("180a"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattService custom = new BluetoothGattService(uuid("7889"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid("8a81"),
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic indicate = indication(uuid("8a82"));
    private final BluetoothGattCharacteristic readings = indication(uuid("8a91"));

    private final Random random = new Random();
    private final byte[] password = new byte[4];
    private final List<byte[]> stored = new ArrayList<>();
    private volatile boolean paired;
    private volatile int user;
    private byte[] account;

    public HubdicCuff(String serialNumber, String firmwareVersion) {
        random.nextBytes(password);
        deviceInformation.addCharacteristic(readOnly(uuid("2a25"), serialNumber));
        deviceInformation.addCharacteristic(readOnly(uuid("2a26"), firmwareVersion));
        custom.addCharacteristic(write);
        custom.addCharacteristic(indicate);
        custom.addCharacteristic(readings);
    }

    private static BluetoothGattCharacteristic readOnly(UUID id, String value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value.getBytes());
        return c;
    }

    private static BluetoothGattCharacteristic indication(UUID id) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        return c;
    }

    public List<BluetoothGattService> getServices() {
        return Arrays.asList(deviceInformation, custom);
    }

    /** The characteristics the phone turns indications on for. */
    public List<BluetoothGattCharacteristic> getIndications() {
        return Arrays.asList(indicate, readings);
    }

    /** Sits between gatt and the phone's callback; returns the callback to give the gatt instead. */
    public BluetoothGattCallback attach(BluetoothGatt gatt, BluetoothGattCallback phone) {
        return new Link(gatt, phone);
    }

    public boolean isPaired() {
        return paired;
    }

    /** The user slot (1 or 2) the phone connected as. */
    public int getUser() {
        return user;
    }

    /** The 4-byte account the phone sent while pairing. */
    public byte[] getAccount() {
        return account;
    }

    /** Stores a reading taken at the given local time (year, month 1-12, day, hour, minute, second). */
    public void storeReading(int systolic, int diastolic, int pulse, int year, int month, int day, int hour, int minute, int second) {
        Calendar start = Calendar.getInstance();
        start.set(2010, Calendar.JANUARY, 1, 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar at = Calendar.getInstance();
        at.set(year, month - 1, day, hour, minute, second);
        at.set(Calendar.MILLISECOND, 0);
        long seconds = (at.getTimeInMillis() - start.getTimeInMillis()) / 1000;
        byte[] r = new byte[13];
        r[1] = (byte) systolic;
        r[2] = (byte) (systolic >> 8);
        r[3] = (byte) diastolic;
        r[4] = (byte) (diastolic >> 8);
        for (int i = 0; i < 4; i++) {
            r[7 + i] = (byte) (seconds >> (8 * i));
        }
        r[11] = (byte) pulse;
        r[12] = (byte) (pulse >> 8);
        stored.add(r);
    }

    /** One connection: the phone's gatt and callback, and what the cuff knows of this session. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback phone;
        private final byte[] challenge = new byte[4];
        private boolean verified;
        private boolean readingsOn;

        Link(BluetoothGatt gatt, BluetoothGattCallback phone) {
            this.gatt = gatt;
            this.phone = phone;
        }

        private void send(BluetoothGattCharacteristic c, byte[] value) {
            c.setValue(value);
            phone.onCharacteristicChanged(gatt, c);
        }

        private void sendChallenge() {
            random.nextBytes(challenge);
            byte[] v = new byte[5];
            v[0] = (byte) 0xA1;
            System.arraycopy(challenge, 0, v, 1, 4);
            send(indicate, v);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            phone.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            phone.onDescriptorWrite(g, d, status);
            boolean on = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            if (d.getCharacteristic() == readings) {
                readingsOn = on;
            } else if (d.getCharacteristic() == indicate && on) {
                if (paired) {
                    sendChallenge();
                } else {
                    byte[] v = new byte[5];
                    v[0] = (byte) 0xA0;
                    System.arraycopy(password, 0, v, 1, 4);
                    send(indicate, v);
                }
            }
        }

        /**
         * The cuff takes in the write first; the phone then hears its write is done, and then gets
         * the cuff's answers.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            List<Runnable> answers = new ArrayList<>();
            if (c == write && c.getValue() != null && c.getValue().length > 0) {
                receive(c.getValue().clone(), answers);
            }
            phone.onCharacteristicWrite(g, c, status);
            for (Runnable answer : answers) {
                answer.run();
            }
        }

        private void receive(byte[] v, List<Runnable> answers) {
            switch (v[0]) {
                case 0x21:
                    if (!paired && v.length >= 5) {
                        account = Arrays.copyOfRange(v, 1, 5);
                        answers.add(this::sendChallenge);
                    }
                    break;
                case 0x20:
                    verified = v.length >= 5;
                    for (int i = 0; verified && i < 4; i++) {
                        verified = v[i + 1] == (byte) (challenge[i] ^ password[i]);
                    }
                    if (verified && !paired) {
                        byte[] name = new byte[18];
                        name[0] = (byte) 0x83;
                        byte[] label = "HUBDIC USER".getBytes();
                        System.arraycopy(label, 0, name, 2, label.length);
                        answers.add(() -> send(indicate, name));
                    }
                    break;
                case 0x03:
                    if (verified && v.length >= 2) {
                        user = v[1];
                    }
                    break;
                case 0x02:
                    if (verified && paired && readingsOn) {
                        for (byte[] r : stored) {
                            answers.add(() -> send(readings, r.clone()));
                        }
                    }
                    break;
                case 0x22:
                    if (verified && (user == 1 || user == 2)) {
                        paired = true;
                    }
                    break;
                default:
            }
        }
    }
}
