/*
 * Immutable holder for nine string descriptors of the app, operating system and attached module.
 * ResultParams carries it as its device field. Values are fixed at construction and only read back
 * through getters.
 */
package com.lorvevan.elvasense.main.result.data;

public class DeviceInfo {

    private String bridge_version;
    private String module_version;
    private String app_name;
    private String os_version;
    private String udid;
    private String module_name;
    private String module_fw_version;
    private String app_version;
    private String module_serial;

    public String getApp_name() {
        return app_name;
    }

    public String getBridge_version() {
        return bridge_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getModule_fw_version() {
        return module_fw_version;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getModule_serial() {
        return module_serial;
    }

    public String getModule_name() {
        return module_name;
    }

    public String getUdid() {
        return udid;
    }

    public String getModule_version() {
        return module_version;
    }

    /**
     * All nine arguments are Strings and are taken by position, in an order that differs from the
     * field declarations: app_name comes first and module_version last. A caller who swaps two
     * arguments gets no compile error, so follow this parameter list, not the field list.
     */
    public DeviceInfo(String app_name,
                      String bridge_version,
                      String app_version,
                      String module_fw_version,
                      String os_version,
                      String module_serial,
                      String module_name,
                      String udid,
                      String module_version) {
        this.app_name = app_name;
        this.bridge_version = bridge_version;
        this.app_version = app_version;
        this.module_fw_version = module_fw_version;
        this.os_version = os_version;
        this.module_serial = module_serial;
        this.module_name = module_name;
        this.udid = udid;
        this.module_version = module_version;
    }
}
