/*
 * Holder for one glucose entry: result and comment as strings, a long date-time, and int event and
 * list type codes, all set once through the constructor.
 */
package com.lorvevan.elvasense.main.result.data;

public class ResultGlcDbData {
    private String resultGlc;
    private String comment;
    /**
     * A long, so values beyond the int range fit.
     */
    private long dateTime;
    private int event;
    private int listType;

    public ResultGlcDbData(String resultGlc, String comment, long dateTime, int event, int listType) {
        this.resultGlc = resultGlc;
        this.comment = comment;
        this.dateTime = dateTime;
        this.event = event;
        this.listType = listType;
    }

    public String getResultGlc() {
        return resultGlc;
    }

    public String getComment() {
        return comment;
    }

    public long getDateTime() {
        return dateTime;
    }

    public int getEvent() {
        return event;
    }

    public int getListType() {
        return listType;
    }
}
