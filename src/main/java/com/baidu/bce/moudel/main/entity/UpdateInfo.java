/*
 * Holds an update description: level, numeric versionCode, versionName, changelog, message and APK
 * download URL, all set and read unchanged. A toString prints every field.
 */
package com.baidu.bce.moudel.main.entity;

public class UpdateInfo {

    private String level;
    /**
     * This is a primitive int, so an unset code reads 0. Nothing here compares it with an
     * installed version.
     */
    private int versionCode;
    private String versionName;
    private String changelog;
    private String msg;
    private String apkDownloadUrl;

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getLevel() {
        return level;
    }

    public String getMsg() {
        return msg;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and nulls print as 'null', while versionCode prints
        // bare. For example, level "x" and code 3 give UpdateInfo{level='x', versionCode=3, ...}.
        return "UpdateInfo{" +
                "level='" + level + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", changelog='" + changelog + '\'' +
                ", msg='" + msg + '\'' +
                ", apkDownloadUrl='" + apkDownloadUrl + '\'' +
                '}';
    }
}
