/*
 * Reads the app's package version, compares it with the copy saved in the GeneralSettings
 * preferences and saves it back. It also reads other preference values, a click counter, an unlock
 * time and the device name. The version lives in one static AppVersionInfo shared by all
 * instances. isVersionChanged needs versionInfo.versionName set first, by loadPackageVersion or
 * loadVersionInfo. Almost every method stores GeneralSettings in SharedPrefs.preferences before
 * use, and saveVersionInfo depends on that having happened.
 */
package com.valmetro.sanatansanskriti.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Calendar;

public class VersionManager {
    /**
     * Static, so values survive across instances. loadPackageVersion and loadVersionInfo overwrite
     * it.
     */
    public static AppVersionInfo versionInfo = new AppVersionInfo();
    private Context context;

    public VersionManager(Context context) {
        this.context = context;
    }

    private String capitalize(String s) {
        // Null or empty input gives an empty string. Otherwise only the first character is
        // upper-cased, so "abc" becomes "Abc".
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


    public AppVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test ignores case. Example: maker "abc" with model "ABC 5" returns "ABC 5",
        // while model "Z9" returns "Abc Z9".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public String getFileName(String url) {
        // Keeps the text after the last slash, so "a/b/c.png" gives "c.png". With no slash,
        // lastIndexOf returns -1, so the whole string comes back.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public AppVersionInfo getSavedVersionInfo() {
        AppVersionInfo appVersionInfo = new AppVersionInfo();
        SharedPrefs.preferences = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        // Missing keys fall back to the current static values. On a first run with nothing saved,
        // the saved copy therefore equals the current one, and isVersionChanged reports no change.
        appVersionInfo.versionName = SharedPrefs.preferences.getString("VersionName", versionInfo.versionName);
        appVersionInfo.versionCode = SharedPrefs.preferences.getInt("VersionCode", versionInfo.versionCode);
        // The type falls back to "lite", not to the static value.
        appVersionInfo.versionType = SharedPrefs.preferences.getString("VersionType", "lite");
        return appVersionInfo;
    }


    public int getPrefInt(String p, int v) {
        SharedPrefs.preferences = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        return SharedPrefs.preferences.getInt(p, v);
    }

    public long getPrefLong(String p, long v) {
        SharedPrefs.preferences = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        return SharedPrefs.preferences.getLong(p, v);
    }

    public String getPrefString(String p, String v) {
        SharedPrefs.preferences = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        return SharedPrefs.preferences.getString(p, v);
    }

    public boolean getPrefBoolean(String p, boolean v) {
        SharedPrefs.preferences = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        return SharedPrefs.preferences.getBoolean(p, v);
    }

    public int getPrefCount() {
        SharedPrefs.preferences = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        // Counts every key in GeneralSettings, whatever its type.
        return SharedPrefs.preferences.getAll().size();
    }

    /**
     * Counts one more content click under ClickCount in the GeneralSettings preferences.
     */
    public void trackClick() {
        SharedPrefs.preferences = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        // A missing ClickCount reads 0, so the first call stores 1. commit writes synchronously.
        SharedPrefs.preferences.edit().putInt("ClickCount", SharedPrefs.preferences.getInt("ClickCount", 0) + 1).commit();
    }

    public AppVersionInfo loadVersionInfo(Context context) {
        // Reads through the context argument, not the field. The defaults "lite", "1.0" and 1
        // apply separately to each missing key.
        SharedPrefs.preferences = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        versionInfo.versionType = SharedPrefs.preferences.getString("VersionType", "lite");
        versionInfo.versionName = SharedPrefs.preferences.getString("VersionName", "1.0");
        versionInfo.versionCode = SharedPrefs.preferences.getInt("VersionCode", 1);

        return versionInfo;
    }

    public boolean isUnlocked() {
        Calendar calendar = Calendar.getInstance();
        SharedPrefs.preferences = context.getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE);
        // unlock_upto is compared with the current time in milliseconds. A missing key reads 0,
        // which gives false.
        return SharedPrefs.preferences.getLong("unlock_upto", 0L) > calendar.getTimeInMillis();
    }

    public boolean isVersionChanged() {
        // Loads the saved copy twice, once per comparison. A different name or code counts as a
        // change, while the type is never compared.
        if (!versionInfo.versionName.equals(getSavedVersionInfo().versionName) || versionInfo.versionCode != getSavedVersionInfo().versionCode) {
            return true;
        } else {
            return false;
        }

    }

    public void loadPackageVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionInfo.versionName = packageInfo.versionName;
            // If the package lookup fails, control skips to the catch block and versionInfo keeps
            // its earlier values.
            versionInfo.versionCode = packageInfo.versionCode;
            // The type is set to "lite" here regardless of what is saved.
            versionInfo.versionType = "lite";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    public void saveVersionInfo(AppVersionInfo appVersionInfo) {
        try {
            // Uses whatever SharedPrefs.preferences currently holds, so another method of this
            // class must have assigned it first. Any exception is printed, and nothing is saved in
            // that case.
            SharedPreferences.Editor editor = SharedPrefs.preferences.edit();
            editor.putString("VersionName", appVersionInfo.versionName);
            editor.putInt("VersionCode", appVersionInfo.versionCode);
            editor.putString("VersionType", appVersionInfo.versionType);
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
