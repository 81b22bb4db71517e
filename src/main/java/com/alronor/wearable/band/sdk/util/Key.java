/*
 * Wraps an int so instances compare and hash by that value alone, which lets them serve as hash
 * keys.
 */
package com.alronor.wearable.band.sdk.util;

public class Key implements Runnable {
    private int key;

    public Key(int key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        // A key of -1 makes this method return false for every argument, even the same instance.
        if (key == -1) {
            return false;
        }

        if (obj instanceof Key) {
            if (((Key) obj).key == this.key) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Equal keys share the int as their hash, as hash-based collections require.
        return key;
    }

    @Override
    public String toString() {
        return "Key:" + key;
    }

    @Override
    public void run() {

    }
}
