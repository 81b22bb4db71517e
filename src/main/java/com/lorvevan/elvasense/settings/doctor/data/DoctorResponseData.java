/*
 * Holds the reply to a doctor-list request. It has the same result, message_cd and message fields
 * as the add/delete reply, with data as a list of DoctorInfo entries.
 */
package com.lorvevan.elvasense.settings.doctor.data;

import java.util.List;

public class DoctorResponseData
{
    private String result;
    private String message_cd;
    private String message;
    private List<DoctorInfo> data;

    public DoctorResponseData(String result, String message_cd, String message, List<DoctorInfo> data) {
        this.result = result;
        this.message_cd = message_cd;
        this.message = message;
        this.data = data;
    }

    /**
     * Listeners receive this list from a Gson-rebuilt copy of the reply, so it is a new list and
     * not the one Retrofit parsed.
     */
    public List<DoctorInfo> getData() { return data; }

    public String getResult() { return result; }

    public String getMessage_cd() {
        return message_cd;
    }

    public String getMessage() { return message; }
}
