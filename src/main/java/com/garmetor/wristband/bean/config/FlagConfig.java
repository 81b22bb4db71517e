package com.garmetor.wristband.bean.config;

/**
 * A 4-byte config of on/off flags (FunctionConfig, NotificationConfig, PageConfig). Flag n is bit n counted from the last byte.
 */
abstract class FlagConfig extends BaseConfig {

    FlagConfig() {
    }

    FlagConfig(byte[] bytes) {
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
