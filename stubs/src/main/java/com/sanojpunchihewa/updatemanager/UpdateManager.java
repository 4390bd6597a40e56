// Stand-in for an in-app update library backed by the app store. No store is reached here: the
// available version is the installed one ("no newer version") unless a test's own call to
// setStoreVersion gives another. z() starts the store's update flow for result, request code 781
// for a flexible update (mode 0) and 782 for an immediate one (mode 1).
package com.sanojpunchihewa.updatemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class UpdateManager {
    private static int storeVersionCode = -1;
    private static int stalenessDays;

    private final Activity activity;
    private int mode;

    public interface h_2 {
        /** The version code available in the store. */
        void a(int versionCode);

        /** Days since the store's version came out. */
        void b(int stalenessDays);
    }

    public interface g_2 {
        void a(long downloadedBytes, long totalBytes);
    }

    private UpdateManager(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the version the store offers and how many days it has been out. */
    public static void setStoreVersion(int versionCode, int days) {
        storeVersionCode = versionCode;
        stalenessDays = days;
    }

    public static UpdateManager h(Activity activity) {
        return new UpdateManager(activity);
    }

    /** 0 flexible, 1 immediate. */
    public UpdateManager w(int mode) {
        this.mode = mode;
        return this;
    }

    public void q(h_2 listener) {
        int versionCode = storeVersionCode;
        if (versionCode < 0) {
            try {
                versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
        }
        listener.a(versionCode);
        listener.b(stalenessDays);
    }

    /** No download runs in this stand-in, so no progress is reported. */
    public void p(g_2 listener) {
    }

    public void z() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivityForResult(intent, mode == 1 ? 782 : 781);
    }
}
