/*
 * Immutable server reply holding a result, a message code, a message, a total count, a returned
 * count and a list of GlucoseGetResponseData entries.
 */
package com.lorvevan.elvasense.com;

import com.lorvevan.elvasense.main.manageNote.data.GlucoseGetResponseData;

import java.util.ArrayList;

public class BaseResponseSelectData {
    private String result;
    private String message_cd;
    private String message;
    /**
     * Both counts are float, so a caller that needs an index or a size must convert them; for
     * example, (int) 12.0f gives 12.
     */
    private float total_count;
    private float res_count;
    private ArrayList<GlucoseGetResponseData> data;

    public BaseResponseSelectData(String result, String message_cd, String message, float total_count, float res_count, ArrayList<GlucoseGetResponseData> data) {
        this.result = result;
        this.message_cd = message_cd;
        this.message = message;
        this.total_count = total_count;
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

    public float getTotal_count() {
        return total_count;
    }

    public float getRes_count() {
        return res_count;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen through this object.
     */
    public ArrayList<GlucoseGetResponseData> getData() {
        return data;
    }
}
