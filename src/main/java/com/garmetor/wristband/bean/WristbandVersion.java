/*
 * Wraps a copy of the 4-byte version block and answers feature questions from its last two bytes.
 * newInstance and getBytes both clone, so callers never share the stored array. Every feature
 * getter goes through hasFeature with one bit mask.
 */
package com.garmetor.wristband.bean;

import com.garmetor.wristband.util.BitUtil;

/**
 * Firmware version and feature set, 4 bytes: major, minor, then 16 feature bits (high byte first).
 */
public class WristbandVersion {

    public static final int LENGTH = 4;

    /**
     * The masks are bits of the 16-bit value formed from bytes 2 and 3. Bits 0..7 are byte 3, and
     * FEATURE_LANGUAGE_JA (bit 8) is the lowest bit of byte 2.
     */
    public static final int FEATURE_HEART_RATE = 1;
    public static final int FEATURE_OXYGEN = 1 << 1;
    public static final int FEATURE_BLOOD_PRESSURE = 1 << 2;
    public static final int FEATURE_RESPIRATORY_RATE = 1 << 3;
    public static final int FEATURE_SLEEP_MONITOR = 1 << 4;
    public static final int FEATURE_ULTRAVIOLET_RAYS = 1 << 5;
    public static final int FEATURE_ECG = 1 << 6;
    public static final int FEATURE_LANGUAGE_SETTING = 1 << 7;
    public static final int FEATURE_LANGUAGE_JA = 1 << 8;

    private final byte[] bytes;

    private WristbandVersion(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Null when the bytes are missing or not 4 long.
     */
    public static WristbandVersion newInstance(byte[] bytes) {
        if (bytes == null || bytes.length != LENGTH) {
            return null;
        }
        // Cloned so later changes to the caller's array do not alter this version.
        return new WristbandVersion(bytes.clone());
    }

    public byte[] getBytes() {
        return bytes.clone();
    }

    private boolean hasFeature(int feature) {
        // Byte 2 is the high byte. For example, bytes 2..3 of 0x01, 0x41 give 0x0141, which sets
        // heart rate (bit 0), ECG (bit 6) and Japanese (bit 8).
        int features = ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
        return BitUtil.hasFlag(features, feature);
    }

    public boolean isHeartRateEnabled() {
        return hasFeature(FEATURE_HEART_RATE);
    }

    public boolean isOxygenEnabled() {
        return hasFeature(FEATURE_OXYGEN);
    }

    public boolean isBloodPressureEnabled() {
        return hasFeature(FEATURE_BLOOD_PRESSURE);
    }

    public boolean isRespiratoryRateEnabled() {
        return hasFeature(FEATURE_RESPIRATORY_RATE);
    }

    public boolean isSleepMonitorEnabled() {
        return hasFeature(FEATURE_SLEEP_MONITOR);
    }

    public boolean isUltravioletRaysEnabled() {
        return hasFeature(FEATURE_ULTRAVIOLET_RAYS);
    }

    public boolean isEcgEnabled() {
        return hasFeature(FEATURE_ECG);
    }

    public boolean isLanguageSettingEnabled() {
        return hasFeature(FEATURE_LANGUAGE_SETTING);
    }

    public boolean isLanguageJaEnabled() {
        return hasFeature(FEATURE_LANGUAGE_JA);
    }
}
