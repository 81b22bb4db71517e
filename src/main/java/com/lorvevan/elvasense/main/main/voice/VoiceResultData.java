/*
 * Read-only holder for one meter measurement as parsed by VoiceHandler. Its six string fields
 * follow the order of the '@'-separated message: glucose result, temperature, control solution
 * result, strip code, timestamp and measure date. All are kept as raw text with no conversion.
 */
package com.lorvevan.elvasense.main.main.voice;

public class VoiceResultData {
    private String glcResult;
    private String temp;
    private String controlSolResult;
    private String stripCode;
    private String timeStamp;
    private String measureDate;

    public VoiceResultData(String glcResult, String temp, String controlSolResult, String stripCode, String timeStamp, String measureDate) {
        this.glcResult = glcResult;
        this.temp = temp;
        this.controlSolResult = controlSolResult;
        this.stripCode = stripCode;
        this.timeStamp = timeStamp;
        this.measureDate = measureDate;
    }

    public String getGlcResult() {
        return glcResult;
    }

    public String getTemp() {
        return temp;
    }

    public String getControlSolResult() {
        return controlSolResult;
    }

    public String getStripCode() {
        return stripCode;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getMeasureDate() {
        return measureDate;
    }
}
