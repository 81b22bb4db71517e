/*
 * Request body for mhsRegister and modifyMhs, pairing a user id with a list of MhsParams.
 */
package com.lorvevan.elvasense.main.join.main.data;

import java.util.List;

public class MhsJoinParams {
    private String mobileno, userid;
    private List<MhsParams> mhcs;

    public MhsJoinParams(String userId, List<MhsParams> mhcs) {
        this.userid = userId;
        this.mhcs = mhcs;
    }

    public String getUserid() {
        return userid;
    }

    public List<MhsParams> getMhcs() {
        return mhcs;
    }

    public String getMobileno() {
        return mobileno;
    }

    /**
     * The constructor does not set mobileno, so it stays null until this is called.
     */
    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }
}
