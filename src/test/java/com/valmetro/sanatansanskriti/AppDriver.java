/*
 * Drives Robolectric runs of the app for the tests. The constructor resets process state and
 * blocks WorkManager's background executor on a latch. Work queued during startup therefore waits
 * until release() or sync() writes the list API URL into GeneralSettings. mainWithContent() walks
 * splash, walkthrough and MainActivity as a user would, then syncs and idles until content
 * appears. launch(), follow() and click() move between activities, and screen() with texts() reads
 * what is shown.
 */
package com.valmetro.sanatansanskriti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.valmetro.sanatansanskriti.util.VersionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import listapi.ListApiServer;

/**
 * The host's part of a run: a fresh process (the app's statics and WorkManager's singleton back
 * to their start), WorkManager initialised by the manifest's startup provider, the stand-in list
 * API server, and following the activities the app starts.
 */
final class AppDriver {
    /**
     * Static, so one server started by serverUrl() serves every later test in the same JVM.
     */
    static ListApiServer server;
    /**
     * A count of one, so the single countDown() in release() frees the blocked executor task.
     */
    private final CountDownLatch syncGate = new CountDownLatch(1);

    /** A fresh process whose SyncDB work waits until release() points it at a list API. */
    AppDriver() throws Exception {
        // Each string is "Class.field"; the prefix "Work" picks WorkManagerImpl and anything else
        // picks AppInitializer. For example, "AppInitializer.sInstance" resolves to AppInitializer
        // and field sInstance. The fields are nulled before the startup provider runs below, so it
        // builds fresh instances instead of meeting a previous test's.
        for (String name : new String[]{"WorkManagerImpl.sDefaultInstance", "WorkManagerImpl.sDelegatedInstance", "AppInitializer.sInstance"}) {
            Field field = (name.startsWith("Work") ? WorkManagerImpl.class : AppInitializer.class).getDeclaredField(name.split("\\.")[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // MainActivity keeps these in statics, which outlive any activity and would otherwise
        // carry over from an earlier test in the same JVM.
        MainActivity.historyStack.clear();
        MainActivity.textSizes.clear();
        MainActivity.hasContent = false;
        MainActivity.syncRunning = false;
        VersionManager.versionInfo = new com.valmetro.sanatansanskriti.util.AppVersionInfo();
        // The authority must match the manifest's startup provider; running it is what initialises
        // WorkManager for getInstance() on the next line.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.valmetro.sanatansanskriti.androidx-startup");
        // This task holds the task executor's thread until the gate opens, so the app's SyncDB
        // work cannot start before release() has written the URL.
        WorkManagerImpl.getInstance(app()).getWorkTaskExecutor().executeOnBackgroundThread(() -> {
            try {
                syncGate.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await() cleared, letting the executor see it.
                Thread.currentThread().interrupt();
            }
        });
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server once, on this machine, with the stubs/ data file. */
    static String serverUrl() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        if (server == null) server = new ListApiServer(Paths.get("stubs/list-api-data.json"));
        return server.url();
    }

    /** Points the sync setting at url and lets the queued work start. */
    void release(String url) {
        // commit() finishes writing before countDown(), so the released work always reads the new
        // URL.
        app().getSharedPreferences("GeneralSettings", Context.MODE_PRIVATE).edit().putString("ListApiUrl", url).commit();
        syncGate.countDown();
    }

    /** Idles the main looper until condition holds, at most a minute. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each idle and sleeps 20 ms between rounds. It gives up
        // silently after 60 s, so a timeout shows up as a failed assertion in the caller. The last
        // idle always runs, which flushes work posted by the final step.
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Releases the queued work against url, idling the main looper (Volley delivers there) until one SyncDB run has ended. */
    void sync(String url) throws Exception {
        List<WorkInfo.State> seen = new ArrayList<>();
        // The observer is never removed and records only the first WorkInfo's state on each
        // change.
        WorkManager.getInstance(app()).getWorkInfosByTagLiveData("SyncDB").observeForever(infos -> {
            if (!infos.isEmpty()) seen.add(infos.get(0).getState());
        });
        release(url);
        // True once RUNNING was seen and the latest state is something else. ENQUEUED, RUNNING,
        // SUCCEEDED passes, while ENQUEUED, RUNNING keeps waiting.
        idleUntil(() -> seen.contains(WorkInfo.State.RUNNING) && seen.get(seen.size() - 1) != WorkInfo.State.RUNNING);
    }

    /** A first run up to MainActivity, its root list filled by the first sync from the stand-in server. */
    static MainActivity mainWithContent() throws Exception {
        AppDriver driver = new AppDriver();
        Activity splash = launch(splash.class);
        Activity walkthrough = follow(splash);
        // Three "Next" clicks then "Get Started" reach the walkthrough's last page and leave it.
        for (int i = 0; i < 3; i++) click(walkthrough, "Next");
        click(walkthrough, "Get Started");
        MainActivity main = (MainActivity) follow(walkthrough);
        // The sync comes after MainActivity exists, because the gate has held the work queued
        // during startup until now.
        driver.sync(serverUrl());
        idleUntil(() -> !main.contentItems.isEmpty());
        return main;
    }

    static <T extends Activity> T launch(Class<T> activityClass) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** Starts the activity that from started last, as the system would. */
    static Activity follow(Activity from) {
        // Runs main-looper tasks due in the next 60 ms, so an activity start posted with a short
        // delay has happened before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // If nothing was started, this is null and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Building with the same intent passes its extras to the new activity.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(target, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the first shown view with the given text. */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view matches.
        found.get(0).performClick();
    }

    /** The texts the activity shows, one per line, in view order. */
    static String screen(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // A fixed 1080 by 1920 exact size makes list views lay out their rows, so their texts are
        // found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        texts(root, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews, so their labels are included; empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
