/*
 * Splits a received command frame into DevicePackets and builds outgoing frames from packet bytes
 * that are already encoded. parse walks the bytes after the 2-byte header, reading each packet
 * header, checking the value fits and copying it out. build prepends the type and version bytes.
 * type, getTarget and getId all return the same type byte.
 */
package com.garmetor.wristband.protocol;

import com.garmetor.wristband.protocol.core.CommandGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A command frame: type (command group), a reserved version byte, then one or more DevicePackets.
 */
public class DeviceConnection implements CommandGroup {

    /**
     * build writes this into byte 1; parse does not check it.
     */
    private static final byte VERSION = 0;

    private final byte type;
    private final List<DevicePacket> packets;

    private DeviceConnection(byte type, List<DevicePacket> packets) {
        this.type = type;
        this.packets = packets;
    }

    /**
     * Returns null for a frame too short for its header or with a packet that runs past the end.
     */
    public static DeviceConnection parse(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return null;
        }
        List<DevicePacket> packets = new ArrayList<>();
        // Packets begin after the type and version bytes, so a frame of exactly 2 bytes parses to
        // an empty packet list.
        int index = 2;
        while (index < bytes.length) {
            if (bytes.length - index < DevicePacket.HEADER_LENGTH) {
                return null;
            }
            byte key = bytes[index];
            // Example: header 0x05 0x00 0x02 gives key 0x05 and length 2; in a 7-byte frame the
            // value fills bytes 5 and 6, index reaches 7 and the loop ends with one packet.
            int length = ((bytes[index + 1] & 0xFF) << 8) | (bytes[index + 2] & 0xFF);
            index += DevicePacket.HEADER_LENGTH;
            if (bytes.length - index < length) {
                return null;
            }
            byte[] value = new byte[length];
            System.arraycopy(bytes, index, value, 0, length);
            index += length;
            packets.add(new DevicePacket(key, value));
        }
        return new DeviceConnection(bytes[0], packets);
    }

    public static byte[] build(byte type, byte[] packetBytes) {
        int length = packetBytes == null ? 0 : packetBytes.length;
        byte[] bytes = new byte[2 + length];
        bytes[0] = type;
        bytes[1] = VERSION;
        // A null or empty packetBytes yields a header-only 2-byte frame.
        if (length > 0) {
            System.arraycopy(packetBytes, 0, bytes, 2, length);
        }
        return bytes;
    }

    public byte type() {
        return type;
    }

    public byte getTarget() {
        return type;
    }

    @Override
    public byte getId() {
        return type;
    }

    public List<DevicePacket> packets() {
        return packets;
    }
}
