/*
 * Covers the splash screen's first and later launches. A first launch writes default settings,
 * enqueues one unique SyncDB work request and opens the walkthrough. A later launch opens the main
 * screen, keeps settings already saved and leaves the queued request in place. A separate test
 * shows that an emulator device model selects DBType 2.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static SharedPreferences settings() {
        return AppDriver.app().getSharedPreferences("GeneralSettings", 0);
    }

    @Test
    public void firstRunWritesDefaultsQueuesSyncAndOpensWalkthrough() throws Exception {
        AppDriver driver = new AppDriver();
        splash activity = AppDriver.launch(splash.class);
        // The queued sync is run against the test server before any checks are made.
        driver.sync(AppDriver.serverUrl());

        assertEquals("Sanatan Sanskriti ver: 1.0", ((TextView) activity.findViewById(R.id.splashFooter)).getText().toString());
        assertEquals(24, settings().getInt("FontSize", 0));
        assertEquals(1, settings().getInt("DBType", 0));
        assertEquals("1.0", settings().getString("VersionName", null));
        // FirstTimeRun is stored as false, which is why the next launch in
        // laterRunOpensMainActivity goes to the main screen.
        assertEquals(false, settings().getBoolean("FirstTimeRun", true));
        assertEquals(walkthrough.class.getName(), AppDriver.follow(activity).getClass().getName());
        assertTrue(activity.isFinishing());
        List<WorkInfo> work = WorkManager.getInstance(AppDriver.app()).getWorkInfosForUniqueWork("SyncDB").get();
        // The unique work named SyncDB holds exactly one request, tagged with the same name.
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains("SyncDB"));
    }

    @Test
    public void laterRunOpensMainActivityAndKeepsTheQueuedSync() throws Exception {
        AppDriver driver = new AppDriver();
        AppDriver.launch(splash.class);
        driver.sync(AppDriver.serverUrl());
        // The font size is changed from the default 24 to 30, so the test can see whether the
        // second launch overwrites saved settings.
        settings().edit().putInt("FontSize", 30).commit();
        // The first request's id is kept so the test can show the second launch keeps that request
        // rather than replacing it.
        String firstWork = WorkManager.getInstance(AppDriver.app()).getWorkInfosForUniqueWork("SyncDB").get().get(0).getId().toString();

        splash second = AppDriver.launch(splash.class);
        // The splash waits before moving on; 60 ms of looper time is enough for it to start the
        // main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));

        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, settings().getInt("FontSize", 0));
        List<WorkInfo> work = WorkManager.getInstance(AppDriver.app()).getWorkInfosForUniqueWork("SyncDB").get();
        assertEquals(firstWork, work.get(0).getId().toString());
    }

    @Test
    public void emulatorUsesThePlainSqliteDatabase() throws Exception {
        // The model is set before launch so the start-up code sees the emulator when it picks the
        // database type.
        ShadowBuild.setModel("Android SDK Emulator");
        MainActivity main = AppDriver.mainWithContent();

        assertEquals(2, settings().getInt("DBType", 0));
        assertTrue(AppDriver.screen(main).contains("Stotras"));
    }
}
