/*
 * Immutable holder of six strings: an email plus the values for notEat, beforeEat, afterEat,
 * beforeSleep and etc.
 */
package com.lorvevan.elvasense.main.join.main.data;

public class MeasurementEvent {
    private String email;
    private String notEat;
    private String beforeEat;
    private String afterEat;
    private String beforeSleep;
    private String etc;

    /**
     * Stores each argument as given, with no null or format check. There are no setters, so a
     * value fixed here cannot change later.
     */
    public MeasurementEvent(String email, String notEat, String beforeEat, String afterEat, String beforeSleep, String etc){
        this.email = email;
        this.notEat = notEat;
        this.beforeEat = beforeEat;
        this.afterEat = afterEat;
        this.beforeSleep = beforeSleep;
        this.etc = etc;
    }

    public String getEmail() {
        return email;
    }

    public String getNotEat() {
        return notEat;
    }

    public String getBeforeEat() {
        return beforeEat;
    }

    public String getAfterEat() {
        return afterEat;
    }

    public String getBeforeSleep() {
        return beforeSleep;
    }

    public String getEtc() {
        return etc;
    }
}
