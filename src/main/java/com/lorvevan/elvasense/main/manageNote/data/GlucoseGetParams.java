/*
 * Immutable bundle of the values for one glucose query: token, user, offset, a start/end
 * measurement range and an event code. Every field is set once in the constructor and exposed
 * through a getter.
 */
package com.lorvevan.elvasense.main.manageNote.data;

public class GlucoseGetParams {
    private String accessToken;
    private String userid;
    private int offset;
    /**
     * These long bounds match the measure_dt_start and measure_dt_end query parameters of
     * IGetGlucoseData.
     */
    private long measure_dt_start;
    private long measure_dt_end;
    /**
     * getEvend_cd returns this value unchanged.
     */
    private String evend_cd;

    public GlucoseGetParams(String accessToken, String userid, int offset, long measure_dt_start, long measure_dt_end, String evend_cd) {
        this.accessToken = accessToken;
        this.userid = userid;
        this.offset = offset;
        this.measure_dt_start = measure_dt_start;
        this.measure_dt_end = measure_dt_end;
        this.evend_cd = evend_cd;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserid() {
        return userid;
    }

    public int getOffset() {
        return offset;
    }

    public long getMeasure_dt_start() {
        return measure_dt_start;
    }

    public long getMeasure_dt_end() {
        return measure_dt_end;
    }

    public String getEvend_cd() {
        return evend_cd;
    }
}
