/*
 * Wraps the mhcs list of num and seq pairs; the getter returns the very list passed to the
 * constructor, uncopied.
 */
package com.lorvevan.elvasense.main.join.main.data;

import java.util.List;

public class MhsJoinNewResponseData {
    private List<MhsBaseResponseData> mhcs;

    public MhsJoinNewResponseData(List<MhsBaseResponseData> mhcs) {
        this.mhcs = mhcs;
    }

    public List<MhsBaseResponseData> getMhcs() {
        return mhcs;
    }
}
