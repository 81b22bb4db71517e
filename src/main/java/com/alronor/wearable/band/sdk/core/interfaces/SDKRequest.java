/*
 * Result hook with the same shape as OnCompleteListener.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

public interface SDKRequest {
    void onResult(int result, Object obj);
}
