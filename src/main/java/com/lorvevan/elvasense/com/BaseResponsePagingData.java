/*
 * Immutable server reply for one page of ManageNoteData records. Besides the result, message code
 * and message, it carries the offset, the requested count and the returned count for that page.
 */
package com.lorvevan.elvasense.com;

import com.lorvevan.elvasense.main.manageNote.data.ManageNoteData;

import java.util.ArrayList;

public class BaseResponsePagingData {

    private String result;
    private String message_cd;
    private String message;
    /**
     * The three paging numbers are stored exactly as given and are not derived from the size of
     * the data list, so callers wanting the real row count should read data.size().
     */
    private int offset;
    private int req_count;
    private int res_count;
    private ArrayList<ManageNoteData> data;

    public BaseResponsePagingData(String result, String message_cd, String message, int offset, int req_count, int res_count, ArrayList<ManageNoteData> data) {
        this.result = result;
        this.message_cd = message_cd;
        this.message = message;
        this.offset = offset;
        this.req_count = req_count;
        this.res_count = res_count;
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public String getMessage_cd() {
        return message_cd;
    }

    public String getMessage() {
        return message;
    }

    public int getOffset() {
        return offset;
    }

    public int getReq_count() {
        return req_count;
    }

    public int getRes_count() {
        return res_count;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen through this object.
     */
    public ArrayList<ManageNoteData> getData() {
        return data;
    }
}
