/*
 * Contract for a screen that can show a failure message passed in as a string.
 */
package com.lorvevan.elvasense.com;

public interface BaseActivityView {

    void showFailView(final String msg);

}
