/*
 * Base for fixed-length device settings kept in one byte array that subclasses read and write by
 * index. The constructor either adopts the given array or builds a fresh one of limitLength()
 * bytes filled by the subclass's initDefault. getBytes hands back that same array for sending or
 * storing.
 */
package com.garmetor.wristband.bean.config;

import com.garmetor.wristband.util.BitUtil;
import com.garmetor.wristband.bean.BytesEnabled;

abstract class BaseConfig implements BytesEnabled {

    protected byte[] values;

    public BaseConfig() {
        this(null);
    }

    /**
     * The given array is kept as backing storage only when its length matches limitLength().
     * Otherwise a zeroed array is made and initDefault gets the original bytes, which may be null
     * or the wrong length. initDefault runs here, before the subclass constructor body.
     */
    public BaseConfig(byte[] bytes) {
        this.values = bytes;
        if (values == null || values.length != limitLength()) {
            this.values = new byte[limitLength()];
            initDefault(bytes);
        }
        // Fails construction if limitLength() gives a different length on this second call or
        // initDefault replaced values with an array of the wrong length.
        if (values == null || values.length != limitLength()) {
            throw new InstantiationError("Error Config length");
        }
    }

    abstract int limitLength();

    protected void initDefault(byte[] bytes) {

    }

    // bits are counted from the last byte backwards
    void setBit(int index, boolean isB) {
        // Bit 0 is the lowest bit of the last byte. Example with 9 bytes and index 10: byteIndex =
        // 9 - 1 - 1 = 7 and offset = 2.
        int byteIndex = values.length - index / 8 - 1;
        int offset = index % 8;
        int a = values[byteIndex] & 0xFF;
        if (isB) {
            values[byteIndex] = (byte) BitUtil.addFlag(a, 1 << offset);
        } else {
            values[byteIndex] = (byte) BitUtil.removeFlag(a, 1 << offset);
        }
    }

    boolean isBit(int index) {
        int byteIndex = values.length - index / 8 - 1;
        int offset = index % 8;
        return BitUtil.hasFlag(values[byteIndex] & 0xFF, 1 << offset); //是否有设置值
    }

    @Override
    public byte[] getBytes() {
        // The backing array itself is returned, so writing into it changes this config.
        return values;
    }
}
