package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.util.Key;

/**
 * Sends one OTA packet: it loads page data on the first packet of a page, reports progress, then
 * queues the packet.
 */
class OTAManager$2 extends Key {
    final OTAManager manager;

    OTAManager$2(OTAManager otamanager, int i)
    {
        super(i);
        manager = otamanager;
    }

    @Override
    public void run()
    {
        super.run();
        try
        {
            L.e((new StringBuilder("[")).append(manager.packetIndex).append(" / ").append(manager.otaData.pagePacketNum).append("]").toString());
            // Once every packet of the page is sent, the index resets and nothing is sent, so the
            // write chain stops until onOTAStart runs again.
            if(manager.packetIndex >= manager.otaData.pagePacketNum) {
            	manager.packetIndex = 0;
            	return;
            }

            byte sendBytes[];
            if(manager.packetIndex == 0)
            {
                byte data[] = new byte[manager.packetSize];
                // When packetIndex is 0 the 12-byte terms cancel, so srcPos = packetSize *
                // pageNum; for example, page 3 with 2048-byte packets gives 6144.
                int srcPos = (manager.packetIndex + 1) * 12 - 12 + manager.packetSize * manager.otaData.pageNum;
                L.e((new StringBuilder("srcPos : ")).append(srcPos).toString());
                // On the final page only what is left of the image is copied (a whole page when the
                // image fills it), and the rest of the packetSize buffer stays zero.
                if(manager.otaData.pageNum == manager.otaData.totalPageNum - 1) {
                    System.arraycopy(manager.otaData.data, srcPos, data, 0, manager.otaData.totalDataLen - srcPos);
                }else {
                	System.arraycopy(manager.otaData.data, srcPos, data, 0, manager.packetSize);
                }
                manager.otaData.pageData = data;
            }
            // Only the packet index is passed; the SDK manager is expected to take the bytes from
            // pageData, which is set above.
            sendBytes = manager.getRequestManager().getSendPacket((byte)-106, (new Object[] {
                manager.packetIndex
            }));
            L.i((new StringBuilder("index = ")).append(manager.packetIndex).append(",OnCompleteListener = ").append(manager.onCompleteListener).append("RequestListener").append(manager.sdkRequestListener).toString());
            // Progress = index + pageNum * packetSize, reported against totalDataLen; for example,
            // index 5 on page 2 with 256-byte packets gives 517.
            manager.progressInfo[0] = manager.packetIndex + manager.otaData.pageNum * manager.packetSize;
            manager.progressInfo[1] = manager.otaData.totalDataLen;
            if(manager.onCompleteListener != null) {
                manager.onCompleteListener.onResult(16, manager.progressInfo);
            }
            // The index increments before the send, so the next write-complete callback builds the
            // following packet.
            manager.packetIndex++;
            manager.getRequestManager().getBandRequestThread().response(sendBytes);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
