package com.garmetor.wristband.bean.config;

/**
 * Which phone notifications the wristband shows: flag 0 call, 1 SMS, then one flag per app (up to 17).
 */
public class NotificationConfig extends FlagConfig {

    public NotificationConfig() {
    }

    public NotificationConfig(byte[] bytes) {
        super(bytes);
    }
}
