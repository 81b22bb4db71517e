package cn.galvilio.icdevicemanager.manager.worker.scale;

import java.util.List;

/**
 * One queued command: its packets, and the setting event it answers (0 when none).
 */
public class ICBleWriteDataObject {

    public int eventId;
    public List<byte[]> datas;
}
