/*
 * Feeds one scale frame to ICBleProtocol in two notification-sized pieces and checks the weight it
 * decodes in kg, lb and stone, along with the temperature. It then shows that a frame with its
 * last byte changed is refused and does not block the frame after it.
 */
package cn.galvilio.icbleprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import standin.scale.StandInScale;

public class ICBleProtocolTest {

    @Test
    public void frameSplitOverNotificationsWaitsAndBadChecksumIsRejected() {
        ICBleProtocol protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale);
        byte[] frame = StandInScale.frame(0xca, 0x1c, 0x4d, 0x12, 0x01, 0x2c);
        // Three bytes are not a whole frame, so the first addData reports it imperfect and holds
        // them until the tail completes it.
        byte[] head = {frame[0], frame[1], frame[2]};
        byte[] tail = new byte[frame.length - 3];
        System.arraycopy(frame, 3, tail, 0, tail.length);

        assertEquals(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect, protocol.addData(head).status);
        ICBleProtocolPacketData packet = protocol.addData(tail);
        assertEquals(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect, packet.status);
        List<Map<String, Object>> maps = protocol.decodeData(packet.data, 0);
        Map<String, Object> map = maps.get(0);
        assertEquals(72.45, (double) map.get("weight_kg"), 1e-9);
        // 159.72 lb is 72.45 kg times about 2.2046; 11 stone is 154 lb, which leaves the 5.72 lb
        // asserted below.
        assertEquals(159.72, (double) map.get("weight_lb"), 1e-9);
        assertEquals(11, map.get("weight_st"));
        assertEquals(5.72, (double) map.get("weight_st_lb"), 1e-9);
        assertEquals(1, map.get("has_temperature"));
        assertEquals(30.0, (double) map.get("temperature"), 1e-9);

        // Changing only the last byte makes the otherwise identical frame fail verification.
        frame[frame.length - 1]++;
        assertEquals(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError, protocol.addData(frame).status);
        // a broken frame is dropped whole: the next one decodes
        assertEquals(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect, protocol.addData(StandInScale.frame(0x10)).status);
        // decodeData gives no maps for a frame that starts with 0x42.
        assertTrue(protocol.decodeData(StandInScale.frame(0x42, 1), 0).isEmpty());
    }
}
