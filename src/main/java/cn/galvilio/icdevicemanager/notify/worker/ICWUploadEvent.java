/*
 * Kinds of worker report sent with postWorkerEvent: connected, disconnected, or uploaded data.
 */
package cn.galvilio.icdevicemanager.notify.worker;

public class ICWUploadEvent {

    public enum ICWUploadEventType {
        ICWUploadEventTypeConnected,
        ICWUploadEventTypeDisConnected,
        ICWUploadEventTypeUploadData
    }
}
