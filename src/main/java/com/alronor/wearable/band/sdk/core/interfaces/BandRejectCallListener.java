/*
 * Listener with a single no-argument method, onBandRejectCall.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

public interface BandRejectCallListener {
    void onBandRejectCall();
}
