package cn.galvilio.icdevicemanager.model.data;

/**
 * Reading of a device kind this app does not drive; only named by the delegate.
 */
public class ICRulerData {
}
