/*
 * Read-only holder for one entry of the version list; the same type serves both the cover-switch
 * entry and the newest-version entry.
 */
package com.mg.pandaloan.server.bean;

/** A versions entry: the cover switch ([0]) or the newest version ([1]). */
public class VersionBean {
    private boolean maskSwitch;
    /**
     * An int, the same type as the versionCode sent by API.getVersionAndShelteringLayerInfo.
     */
    private int versionCode;
    private String versionName;
    private String changeLog;
    private String downloadUrl;
    private boolean forced;

    public boolean isMaskSwitch() {
        return maskSwitch;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForced() {
        return forced;
    }
}
