/*
 * Forms the request body that both the CSV and PDF endpoints send. It carries a unit, start and
 * end dates, a corp string, the user, summary and event blocks, and two row lists: data of
 * ShareBaseParam and list of ShareAll.
 */
package com.lorvevan.elvasense.main.share.data;

import java.util.List;

public class ShareDataParams {

    private String unit;
    private String start_dt;
    private String end_dt;
    private ShareUserInfo user_info;

    private ShareBaseInfo base_info;
    private ShareEventInfo event_info;
    private List<ShareBaseParam> data;

    private String corp;
    private List<ShareAll> list;

    /**
     * The parameter order differs from the field order: corp comes fourth here but is declared
     * after data, so callers must follow this signature. Both lists are stored by reference
     * without copying.
     */
    public ShareDataParams(String unit, String start_dt, String end_dt, String corp, ShareUserInfo user_info, ShareBaseInfo base_info, ShareEventInfo event_info, List<ShareBaseParam> data, List<ShareAll> list) {
        this.unit = unit;
        this.start_dt = start_dt;
        this.end_dt = end_dt;
        this.user_info = user_info;
        this.base_info = base_info;
        this.event_info = event_info;
        this.data = data;
        this.corp = corp;
        this.list = list;
    }

    public String getUnit() {
        return unit;
    }

    public String getStart_dt() {
        return start_dt;
    }

    public String getEnd_dt() {
        return end_dt;
    }

    public ShareUserInfo getUser_info() {
        return user_info;
    }

    public ShareBaseInfo getBase_info() {
        return base_info;
    }

    public ShareEventInfo getEvent_info() {
        return event_info;
    }

    public List<ShareBaseParam> getData() {
        return data;
    }

    public String getCorp() {
        return corp;
    }

    public List<ShareAll> getList() {
        return list;
    }
}
