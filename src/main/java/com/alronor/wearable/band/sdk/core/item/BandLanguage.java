/*
 * The two language values accepted by setBandLanguageSetting.
 */
package com.alronor.wearable.band.sdk.core.item;

public enum BandLanguage {
    KOREAN, ENGLISH
}
