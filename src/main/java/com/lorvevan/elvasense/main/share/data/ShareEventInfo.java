/*
 * Holds the event block of a report request as six string lists, one named total. ShareDataParams
 * holds it as event_info.
 */
package com.lorvevan.elvasense.main.share.data;

import java.util.ArrayList;

public class ShareEventInfo {
    // Field names are the serialized JSON keys (event codes)
    private ArrayList<String> _00;
    private ArrayList<String> b0;
    private ArrayList<String> a0;
    private ArrayList<String> b4;
    private ArrayList<String> _90;
    private ArrayList<String> total;

    /**
     * The lists are kept by reference, so later changes the caller makes to them also show up
     * through these getters.
     */
    public ShareEventInfo(ArrayList<String> _00, ArrayList<String> b0, ArrayList<String> a0, ArrayList<String> b4, ArrayList<String> _90, ArrayList<String> total) {
        this._00 = _00;
        this.b0 = b0;
        this.a0 = a0;
        this.b4 = b4;
        this._90 = _90;
        this.total = total;
    }

    public ArrayList<String> get_00() {
        return _00;
    }

    public ArrayList<String> getB0() {
        return b0;
    }

    public ArrayList<String> getA0() {
        return a0;
    }

    public ArrayList<String> getB4() {
        return b4;
    }

    public ArrayList<String> get_90() {
        return _90;
    }

    public ArrayList<String> getTotal() {
        return total;
    }
}
