package com.velrario.superspeed.cleaner.cpucooler.maxbooster.Models;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the app scan and the cache screen show it: package, label, permission
 * count and icon.
 */
public class ListInstalledAppModel {
    private String pkgName;
    private String appName;
    private int permissionsTotal;
    private Drawable icon;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPermissionsTotal(int permissionsTotal) {
        this.permissionsTotal = permissionsTotal;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
