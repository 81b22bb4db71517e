package com.lorvevan.elvasense.com;

/**
 * Implemented by callbacks that only need to report a failure message.
 */
public interface BaseCallBack {
    void onFail(String s);

}
