package com.garmetor.wristband.bean.config;

/**
 * Which pages the wristband screen cycles through, one flag per page.
 */
public class PageConfig extends FlagConfig {

    public PageConfig(byte[] bytes) {
        super(bytes);
    }
}
