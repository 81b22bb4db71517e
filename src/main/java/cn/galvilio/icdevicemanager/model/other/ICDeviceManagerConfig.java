/*
 * Settings holder that carries only the Android Context given by the caller.
 */
package cn.galvilio.icdevicemanager.model.other;

import android.content.Context;

public class ICDeviceManagerConfig {

    public Context context;
}
