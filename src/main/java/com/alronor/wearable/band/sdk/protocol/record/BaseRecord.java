/*
 * Base for records, carrying a public version number that starts at 1.
 */
package com.alronor.wearable.band.sdk.protocol.record;

public abstract class BaseRecord {
    public int version = 1;
}
