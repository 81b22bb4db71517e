/*
 * Holds the deployment phase as one constant, fixed to Release at compile time.
 */
package com.alronor.wearable.band.sdk;

import com.alronor.wearable.band.sdk.core.DeployPhase;

public final class DeployConfig {

    public static final DeployPhase phase = DeployPhase.Release;
}
