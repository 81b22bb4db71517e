package com.garmetor.wristband.bean.config;

/**
 * Switches of the wristband's own functions, one flag per function.
 */
public class FunctionConfig extends FlagConfig {
}
