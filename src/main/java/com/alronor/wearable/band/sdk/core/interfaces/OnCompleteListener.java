/*
 * General completion callback: a result code plus an untyped result object.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

public interface OnCompleteListener {
    void onResult(int result, Object obj);
}
