/*
 * Immutable value object whose constructor fills every field. timeout and mtuSize are fixed at
 * 15000 ms and 20 bytes for every instance. Both factories leave descriptor null; write carries a
 * payload and enableNotify carries none.
 */
package cn.lorrovel.bluetoothle.connector;

import java.util.UUID;

/**
 * One GATT operation for SyncConnector's queue. Command types: 1 read characteristic, 2 write
 * characteristic, 3 read descriptor, 4 write descriptor, 5 enable notify, 6 disable notify. An id
 * above 0 gets a timeout and a result callback.
 */
public class Command {

    public static final int READ_CHARACTERISTIC = 1;
    public static final int WRITE_CHARACTERISTIC = 2;
    public static final int READ_DESCRIPTOR = 3;
    public static final int WRITE_DESCRIPTOR = 4;
    public static final int ENABLE_NOTIFY = 5;
    public static final int DISABLE_NOTIFY = 6;

    private static final long DEFAULT_TIMEOUT = 15000;
    /**
     * 20 bytes is the default BLE payload: a 23-byte ATT MTU minus 3 header bytes.
     */
    private static final int DEFAULT_MTU = 20;

    private final int id;
    private final int commandType;
    private final UUID serviceUUID;
    private final UUID characteristicUUID;
    private final UUID descriptor;
    /**
     * Stored as passed, not copied, so a caller that later changes the array also changes the
     * command.
     */
    private final byte[] values;
    private final long timeout = DEFAULT_TIMEOUT;
    private final int mtuSize = DEFAULT_MTU;

    public Command(int id, int commandType, UUID serviceUUID, UUID characteristicUUID, UUID descriptor, byte[] values) {
        this.id = id;
        this.commandType = commandType;
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
        this.descriptor = descriptor;
        this.values = values;
    }

    /**
     * Builds a type 2 command with no descriptor; the target is named by the two UUIDs.
     */
    public static Command write(int id, UUID serviceUUID, UUID characteristicUUID, byte[] values) {
        return new Command(id, WRITE_CHARACTERISTIC, serviceUUID, characteristicUUID, null, values);
    }

    /**
     * Builds a type 5 command with neither a payload nor a descriptor UUID.
     */
    public static Command enableNotify(int id, UUID serviceUUID, UUID characteristicUUID) {
        return new Command(id, ENABLE_NOTIFY, serviceUUID, characteristicUUID, null, null);
    }

    public int getId() {
        return id;
    }

    public long getTimeout() {
        return timeout;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public int getCommandType() {
        return commandType;
    }

    public byte[] getValues() {
        return values;
    }

    public int getMtuSize() {
        return mtuSize;
    }

    public UUID getDescriptor() {
        return descriptor;
    }
}
