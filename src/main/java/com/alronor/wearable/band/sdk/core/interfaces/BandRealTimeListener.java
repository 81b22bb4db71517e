/*
 * Marker interface with no methods, passed to the real-time PPG registration.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

public interface BandRealTimeListener {
}
