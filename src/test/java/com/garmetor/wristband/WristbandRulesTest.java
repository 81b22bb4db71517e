package com.garmetor.wristband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.protocol.DeviceConnection;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules the jobs rest on: which frames and configs are refused, and what sync fills in.
 */
public class WristbandRulesTest {

    @Test
    public void truncatedFramesAndShortConfigsAreRefused() {
        // type 2, key 31 announcing 40 bytes but carrying 3
        assertNull(DeviceConnection.parse(new byte[]{2, 0, 31, 0, 40, 1, 2, 3}));
        assertNull(DeviceConnection.parse(new byte[]{2}));
        assertNull(WristbandConfig.newInstance(new byte[WristbandConfig.LENGTH - 1]));

        byte[] block = WristbandConfig.newInstance(new byte[WristbandConfig.LENGTH]).getBytes();
        assertArrayEquals(block, WristbandConfig.newInstance(block).getBytes());
    }

    @Test
    public void bloodPressureFilledInFromHeartRateFallsBackToDefaultsOutOfRange() {
        List<SyncRawData> heartRate = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            SyncRawData data = new SyncRawData();
            data.setTimeStamp(1_700_000_000 + i * 60);
            heartRate.add(data);
        }
        // 300/10 lie outside 80..200 and 40..120, so 120/80 are used, lowered by 10
        List<SyncRawData> pressure = SyncDataHelper.generateBloodPressureData(heartRate, 300, 10);
        assertEquals(heartRate.size(), pressure.size());
        for (int i = 0; i < pressure.size(); i++) {
            SyncRawData data = pressure.get(i);
            assertEquals(SyncRawData.TYPE_BLOOD_PRESSURE, data.getType());
            assertEquals(heartRate.get(i).getTimeStamp(), data.getTimeStamp());
            assertTrue(data.getValue() >= 110 && data.getValue() < 130);
            assertTrue(data.getValue2() >= 70 && data.getValue2() < 90);
        }
    }
}
