/*
 * Implemented by types that can give their content as bytes.
 */
package com.garmetor.wristband.bean;

public interface BytesEnabled {
    byte[] getBytes();
}
