/*
 * Request body for the management-care POST: user, token, a list of requested types, and an offset
 * with a request count. The converter serializes these fields when the Call built from
 * IGetManageNoteData is sent.
 */
package com.lorvevan.elvasense.main.manageNote.data;

import java.util.ArrayList;

public class ManageNoteCareParams {

    private String userid;
    private String accesstoken;
    private ArrayList<String> reqTypes;
    private int offset;
    private int req_count;
    public ManageNoteCareParams(String userid, String accesstoken, ArrayList<String> reqTypes, int offset, int req_count) {
        this.userid = userid;
        this.accesstoken = accesstoken;
        // Stored by reference, so changes the caller makes to the list before serialization reach
        // the body.
        this.reqTypes = reqTypes;
        this.offset = offset;
        this.req_count = req_count;
    }

    public String getUserid() {
        return userid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public ArrayList<String> getReqTypes() {
        return reqTypes;
    }

    public int getOffset() {
        return offset;
    }

    public int getReq_count() {
        return req_count;
    }
}
