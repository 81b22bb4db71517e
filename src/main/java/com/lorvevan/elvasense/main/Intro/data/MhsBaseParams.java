/*
 * Declares no fields; its sole constructor takes no arguments and does nothing.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class MhsBaseParams {
    public MhsBaseParams() {
    }
}
