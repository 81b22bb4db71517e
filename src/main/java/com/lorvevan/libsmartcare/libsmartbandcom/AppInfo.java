/*
 * Holds one app's display name, package name, icon and a checked flag; only the flag can change
 * after construction.
 */
package com.lorvevan.libsmartcare.libsmartbandcom;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private String appName;
    private String appPkg;
    private boolean isChecked;
    private Drawable icon;

    /**
     * Stores the arguments as given, without null checks, so any of the three references may be
     * null.
     */
    public AppInfo(String appName, String appPkg, boolean isChecked, Drawable icon){
        this.appName = appName;
        this.appPkg = appPkg;
        this.isChecked = isChecked;
        this.icon = icon;
    }

    public String getAppName(){
        return this.appName;
    }

    public String getAppPkg(){
        return this.appPkg;
    }

    public boolean isChecked(){
        return this.isChecked;
    }

    public void setChecked(boolean isChecked){
        this.isChecked = isChecked;
    }

    public Drawable getIcon(){
        return this.icon;
    }


}
