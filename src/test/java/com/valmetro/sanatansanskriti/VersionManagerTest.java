/*
 * Checks VersionManager's stored version record, which reports a change when the saved record
 * differs from the installed package. It also checks the unlock test, which reads the unlock_upto
 * time from GeneralSettings.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.valmetro.sanatansanskriti.util.AppVersionInfo;
import com.valmetro.sanatansanskriti.util.VersionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {
    @Test
    public void detectsAndSavesAVersionChange() {
        VersionManager manager = new VersionManager(AppDriver.app());
        // loadPackageVersion is called first so that getVersionInfo returns the installed
        // package's values.
        manager.loadPackageVersion();
        assertEquals("AppVersionInfo{versionType='lite', versionName='1.0', versionCode=1}", manager.getVersionInfo().toString());
        // Straight after loading, no change is reported.
        assertFalse(manager.isVersionChanged());

        AppVersionInfo older = new AppVersionInfo();
        older.versionType = "lite";
        older.versionName = "0.9";
        older.versionCode = 1;
        // The saved record differs only in versionName, with the same versionCode, and that alone
        // counts as a change.
        manager.saveVersionInfo(older);
        assertTrue(manager.isVersionChanged());

        // Saving the static current info back makes the saved and installed records match again,
        // which clears the change.
        manager.saveVersionInfo(VersionManager.versionInfo);
        assertFalse(manager.isVersionChanged());
        assertEquals("1.0", manager.getSavedVersionInfo().versionName);
    }

    @Test
    public void staysLockedUntilAnUnlockDateInTheFuture() {
        VersionManager manager = new VersionManager(AppDriver.app());
        SharedPreferences prefs = AppDriver.app().getSharedPreferences("GeneralSettings", 0);
        // With no unlock_upto stored the app is locked. A time one second in the past still locks
        // it; only a time a minute ahead unlocks it.
        assertFalse(manager.isUnlocked());
        prefs.edit().putLong("unlock_upto", System.currentTimeMillis() - 1000).commit();
        assertFalse(manager.isUnlocked());
        prefs.edit().putLong("unlock_upto", System.currentTimeMillis() + 60000).commit();
        assertTrue(manager.isUnlocked());
    }
}
