/*
 * Names the measurement packet kinds, plus an UNKNOWN value.
 */
package com.lorvevan.libsmartcare.hubdic.pojo;

public enum PacketType {
    ACT,
    BLOODPRESS,
    BLOODSUGAR,
    BODYCOMP,
    EXCSCALORIE,
    EXCSHEARTRATE,
    EXCSSTATUS,
    HEARTRATE,
    UNKNOWN;
}
