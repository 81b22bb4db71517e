/*
 * Sets, clears and tests int bit flags; hasFlag needs every bit of flag, so flag 0 always passes.
 */
package com.garmetor.wristband.util;

public class BitUtil {

    public static int addFlag(int value, int flag) {
        return value | flag;
    }

    public static int removeFlag(int value, int flag) {
        return value & ~flag;
    }

    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
