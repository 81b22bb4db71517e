package com.garmetor.wristband.bean;

/**
 * One ECG recording: its start (seconds since 1970) and the 16-bit samples.
 */
public class EcgBean {

    private int timeStamp;
    private int[] samples;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int[] getSamples() {
        return samples;
    }

    public void setSamples(int[] samples) {
        this.samples = samples;
    }
}
