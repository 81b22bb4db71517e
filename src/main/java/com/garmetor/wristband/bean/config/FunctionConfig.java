package com.garmetor.wristband.bean.config;

/**
 * Switches of the wristband's own functions, one flag per function. Flag n is bit n counted from the last byte.
 */
public class FunctionConfig extends BaseConfig {

    public FunctionConfig() {
    }

    public FunctionConfig(byte[] bytes) {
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
