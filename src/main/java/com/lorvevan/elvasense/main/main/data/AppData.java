/*
 * Immutable pair of an Android package name and an activity name; both are set only in the
 * constructor and never validated.
 */
package com.lorvevan.elvasense.main.main.data;

public class AppData {
    private String pkgName;
    private String activityName;

    public AppData(String pkgName, String activityName){
        this.pkgName = pkgName;
        this.activityName = activityName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getActivityName() {
        return activityName;
    }
}
