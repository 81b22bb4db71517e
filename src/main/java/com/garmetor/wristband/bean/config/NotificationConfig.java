package com.garmetor.wristband.bean.config;

/**
 * Which phone notifications the wristband shows: flag 0 call, 1 SMS, then one flag per app (up to 17). Flag n is bit n counted from the last byte.
 */
public class NotificationConfig extends BaseConfig {

    public NotificationConfig() {
    }

    public NotificationConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int limitLength() {
        return 4;
    }

    public boolean isFlagEnable(int flag) {
        return isBit(flag);
    }

    public void setFlagEnable(int flag, boolean enable) {
        setBit(flag, enable);
    }
}
