/*
 * Receives the outcome of a pairing attempt: the paired device or an error message.
 */
package com.lorvevan.libsmartcare.hubdic.core;

import com.lorvevan.libsmartcare.hubdic.pojo.DeviceInfo;

/**
 * Callback
 */
public interface IPairCallback {
    void onPairSuccess(DeviceInfo deviceInfo);

    void onPairFail(String errorMsg);
}
