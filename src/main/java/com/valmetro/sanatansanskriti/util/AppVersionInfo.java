/*
 * Public mutable holder for a version's type, name and code. VersionManager shares one static
 * instance and builds others from preferences.
 */
package com.valmetro.sanatansanskriti.util;

public class AppVersionInfo {
    public String versionType;
    public String versionName;
    public int versionCode;

    @Override
    public String toString() {
        return "AppVersionInfo{" +
                "versionType='" + versionType + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }
}
