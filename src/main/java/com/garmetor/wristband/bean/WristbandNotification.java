package com.garmetor.wristband.bean;

/**
 * A phone notification shown on the wristband: its kind (the packet key) and text.
 */
public class WristbandNotification {

    private byte type;
    private String content;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
