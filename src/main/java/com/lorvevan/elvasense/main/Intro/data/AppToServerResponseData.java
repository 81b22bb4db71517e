/*
 * Declares an empty class with no fields and no methods of its own.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class AppToServerResponseData {
}
