/*
 * Splits a configuration reply into seven fixed-length parts, builds one config object per part,
 * and joins their bytes back in the same order in getBytes. newInstance cuts the parts at running
 * offsets from LENGTHS, and getBytes writes each part's current bytes at the same offsets. A value
 * read and written back unchanged therefore keeps its layout.
 */
package com.garmetor.wristband.bean;

import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.PageConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.garmetor.wristband.bean.config.TurnWristLightingConfig;

/**
 * The wristband's whole configuration as it answers the config query, 40 bytes in this order:
 * version (4), notification (4), sedentary (5), page (4), turn-wrist lighting (9), healthy (5),
 * drink water (9).
 */
public class WristbandConfig implements BytesEnabled {

    /**
     * Part lengths in reply order. Their sum, 4+4+5+4+9+5+9 = 40, must equal LENGTH, because
     * newInstance reads these many bytes and getBytes writes into a LENGTH-sized array.
     */
    private static final int[] LENGTHS = {WristbandVersion.LENGTH, 4, 5, 4, 9, 5, 9};
    public static final int LENGTH = 40;

    private final WristbandVersion wristbandVersion;
    private final NotificationConfig notificationConfig;
    private final SedentaryConfig sedentaryConfig;
    private final PageConfig pageConfig;
    private final TurnWristLightingConfig turnWristLightingConfig;
    private final HealthyConfig healthyConfig;
    private final DrinkWaterConfig drinkWaterConfig;

    /**
     * parts[0] is always 4 bytes long, so WristbandVersion.newInstance does not return null here.
     */
    private WristbandConfig(byte[][] parts) {
        wristbandVersion = WristbandVersion.newInstance(parts[0]);
        notificationConfig = new NotificationConfig(parts[1]);
        sedentaryConfig = new SedentaryConfig(parts[2]);
        pageConfig = new PageConfig(parts[3]);
        turnWristLightingConfig = new TurnWristLightingConfig(parts[4]);
        healthyConfig = new HealthyConfig(parts[5]);
        drinkWaterConfig = new DrinkWaterConfig(parts[6]);
    }

    /**
     * Null when the bytes are missing or shorter than the whole configuration.
     */
    public static WristbandConfig newInstance(byte[] bytes) {
        // Longer input is accepted, and bytes past the first 40 are ignored.
        if (bytes == null || bytes.length < LENGTH) {
            return null;
        }
        byte[][] parts = new byte[LENGTHS.length][];
        int offset = 0;
        // The parts start at offsets 0, 4, 8, 13, 17, 26 and 31. For example, the sedentary part
        // takes bytes 8..12 and the drink-water part takes bytes 31..39.
        for (int i = 0; i < LENGTHS.length; i++) {
            parts[i] = new byte[LENGTHS[i]];
            System.arraycopy(bytes, offset, parts[i], 0, LENGTHS[i]);
            offset += LENGTHS[i];
        }
        return new WristbandConfig(parts);
    }

    @Override
    public byte[] getBytes() {
        byte[][] parts = {
                wristbandVersion.getBytes(),
                notificationConfig.getBytes(),
                sedentaryConfig.getBytes(),
                pageConfig.getBytes(),
                turnWristLightingConfig.getBytes(),
                healthyConfig.getBytes(),
                drinkWaterConfig.getBytes()
        };
        // The parts must add up to 40 bytes. System.arraycopy throws if they run past the end, and
        // shorter parts leave trailing zero bytes.
        byte[] bytes = new byte[LENGTH];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, bytes, offset, part.length);
            offset += part.length;
        }
        return bytes;
    }

    public WristbandVersion getWristbandVersion() {
        return wristbandVersion;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public SedentaryConfig getSedentaryConfig() {
        return sedentaryConfig;
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }

    public TurnWristLightingConfig getTurnWristLightingConfig() {
        return turnWristLightingConfig;
    }

    public HealthyConfig getHealthyConfig() {
        return healthyConfig;
    }

    public DrinkWaterConfig getDrinkWaterConfig() {
        return drinkWaterConfig;
    }
}
