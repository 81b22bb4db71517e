package com.alronor.wearable.band.sdk.core;

/**
 * Deploy phase of the SDK build; Constants turns debug logging on only for Debug.
 */
public enum DeployPhase {
    Debug,
    Release
}
