package com.lorvevan.elvasense.main.share.data;

import java.util.List;

/**
 * The glucose readings handed to a partner app: the user and the readings, turned into JSON and
 * encrypted by ShareUtils.
 */
public class ShareGlucoseDataList {
    private String userid;
    private List<ShareGlucoseData> data;

    public ShareGlucoseDataList(String userid) {
        this.userid = userid;
    }

    public void setData(List<ShareGlucoseData> data) {
        this.data = data;
    }
}
