package com.garmetor.wristband.bean.config;

/**
 * Which pages the wristband screen cycles through, one flag per page. Flag n is bit n counted from the last byte.
 */
public class PageConfig extends BaseConfig {

    public PageConfig() {
    }

    public PageConfig(byte[] bytes) {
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
