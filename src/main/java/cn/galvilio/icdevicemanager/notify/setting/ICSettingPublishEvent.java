/*
 * Holds the kinds of setting command; setting the scale unit is the only one.
 */
package cn.galvilio.icdevicemanager.notify.setting;

public class ICSettingPublishEvent {

    public enum ICSettingPublishCode {
        ICSettingPublishCodeSetScaleUnit
    }
}
