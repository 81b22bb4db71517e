package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for setTimeOffSet; the result code and payload are not used.
 */
class UrbanModeManager$7 implements SDKRequest {
    final UrbanModeManager manager;

    UrbanModeManager$7(UrbanModeManager urbanModeManager) {
        this.manager = urbanModeManager;
    }

    @Override
    public void onResult(int i, Object obj) {
        // The retry check is its only action, and it is skipped when there is no request manager.
        if (this.manager.getRequestManager() != null) {
            this.manager.getRequestManager().getBandRequestThread().checkRetry();
        }
    }
}
