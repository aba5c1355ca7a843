package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

/**
 * One installed app in the app manager and the trusted list: package, label and the number of
 * permissions it requests.
 */
public class AppTaskModel {
    public String pkgName;
    private String appName;
    private int permissionsTotal;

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

    public int getPermissionsTotal() {
        return permissionsTotal;
    }

    public void setPermissionsTotal(int permissionsTotal) {
        this.permissionsTotal = permissionsTotal;
    }
}
