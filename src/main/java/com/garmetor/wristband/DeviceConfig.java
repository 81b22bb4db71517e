package com.garmetor.wristband;

/**
 * Defaults for generated blood pressure: hrDefault the systolic, spDefault the diastolic value.
 */
class DeviceConfig {

    final int hrDefault;
    final int spDefault;

    DeviceConfig(int hrDefault, int spDefault) {
        this.hrDefault = hrDefault;
        this.spDefault = spDefault;
    }
}
