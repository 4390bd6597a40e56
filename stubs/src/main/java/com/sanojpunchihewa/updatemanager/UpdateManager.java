// Stand-in for the InAppUpdater library's UpdateManager, backed by the app store. No store is
// reached here: the available version is the installed one ("no newer version") unless a test's
// own call to setStoreVersion gives another. start() starts the store's update flow for result,
// request code 781 for a flexible update (mode 0) and 782 for an immediate one (mode 1).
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

    public interface UpdateInfoListener {
        /** The version code available in the store. */
        void onReceiveVersionCode(int versionCode);

        /** Days since the store's version came out. */
        void onReceiveStalenessDays(int stalenessDays);
    }

    public interface FlexibleUpdateDownloadListener {
        void onDownloadProgress(long downloadedBytes, long totalBytes);
    }

    private UpdateManager(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the version the store offers and how many days it has been out. */
    public static void setStoreVersion(int versionCode, int days) {
        storeVersionCode = versionCode;
        stalenessDays = days;
    }

    public static UpdateManager Builder(Activity activity) {
        return new UpdateManager(activity);
    }

    /** 0 flexible, 1 immediate. */
    public UpdateManager mode(int mode) {
        this.mode = mode;
        return this;
    }

    public void addUpdateInfoListener(UpdateInfoListener listener) {
        int versionCode = storeVersionCode;
        if (versionCode < 0) {
            try {
                versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
        }
        listener.onReceiveVersionCode(versionCode);
        listener.onReceiveStalenessDays(stalenessDays);
    }

    /** No download runs in this stand-in, so no progress is reported. */
    public void addFlexibleUpdateDownloadListener(FlexibleUpdateDownloadListener listener) {
    }

    public void start() {
        // Opens the store listing page as an ordinary activity, not the Play in-app update flow
        // that the library starts.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivityForResult(intent, mode == 1 ? 782 : 781);
    }
}
