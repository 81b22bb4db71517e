/*
 * Contract for a view that can show a failure state given an extra message string.
 */
package com.lorvevan.libsmartcare.util;

public interface BaseActivityView {

    void showFailView(String etcMessage);

}
