/*
 * Tests the content sync against a local list API server. A first sync fills the database tables,
 * raises each table's last-fetched timestamp and reloads the main list. A failed request or a
 * malformed body puts every timestamp back to its value from before the sync. The failure cases
 * change a copy of the stub JSON, write it to a temp file and serve it from their own
 * ListApiServer.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import com.valmetro.sanatansanskriti.database.DatabaseHelper2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import listapi.ListApiServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * There is one last-fetched key per synced table, in the same order as the expected values in
     * firstSyncFillsTheDatabaseAndTheEmptyList.
     */
    private static final String[] STAMPS = {"ContentDataLastFetched", "ContentRelationsDataLastFetched", "AppConfigDataLastFetched", "CategoryDataLastFetched", "ContentCategoryDataLastFetched"};

    private static SharedPreferences settings() {
        return AppDriver.app().getSharedPreferences("GeneralSettings", 0);
    }

    @Test
    public void firstSyncFillsTheDatabaseAndTheEmptyList() throws Exception {
        AppDriver driver = new AppDriver();
        Activity walkthrough = AppDriver.follow(AppDriver.launch(splash.class));
        ((walkthrough) walkthrough).onFinishButtonPressed();
        // recreated before the sync ends, as on a rotation: the new screen is the one reloaded
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(walkthrough).getNextStartedActivity()).setup().recreate().get();
        // No sync has run yet, so the recreated screen starts with an empty list.
        assertEquals(0, main.contentItems.size());

        driver.sync(AppDriver.serverUrl());
        // The list reloads only after the sync has written its tables, so the test idles until
        // rows appear.
        AppDriver.idleUntil(() -> !main.contentItems.isEmpty());

        // The root list shows nine rows, while the content table holds all fourteen items,
        // children included.
        assertEquals(9, main.contentItems.size());
        // These are the expected stamps after the sync, matched to STAMPS by index.
        long[] highest = {1700000014L, 1700000102L, 1700000202L, 1700000302L, 1700000402L};
        for (int i = 0; i < STAMPS.length; i++) assertEquals(STAMPS[i], highest[i], settings().getLong(STAMPS[i], 0));
        DatabaseHelper2 database = new DatabaseHelper2(AppDriver.app());
        assertEquals(14, database.queryItems("SELECT `id` FROM `content`", null).size());
        assertEquals(2, database.queryRows("SELECT * FROM `appconfig`", null).size());
    }

    /** Syncs from a server with the given tables, after setting every timestamp to 5. */
    private static void assertTimestampsPutBack(JSONObject tables) throws Exception {
        // Each test serves its own changed tables from a temp file, so the shared stub file is
        // never changed.
        Path data = Files.createTempFile("list-api", ".json");
        Files.write(data, tables.toString().getBytes(StandardCharsets.UTF_8));
        ListApiServer server = new ListApiServer(data);
        try {
            AppDriver driver = new AppDriver();
            AppDriver.launch(splash.class);
            SharedPreferences.Editor editor = settings().edit();
            // Every stamp is preset to 5, so any other value afterwards would show that a stamp
            // was raised and kept.
            for (String stamp : STAMPS) editor.putLong(stamp, 5);
            editor.commit();

            driver.sync(server.url());

            for (String stamp : STAMPS) assertEquals(stamp, 5, settings().getLong(stamp, 0));
        } finally {
            // The server is stopped in finally, so it is shut down even when an assertion fails.
            server.stop();
        }
    }

    private static JSONObject tables() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/list-api-data.json")), StandardCharsets.UTF_8));
    }

    @Test
    public void aFailedRequestPutsAllTimestampsBack() throws Exception {
        JSONObject tables = tables();
        // Removing table 5 makes that table's request fail while the other tables still arrive.
        tables.remove("5");
        assertTimestampsPutBack(tables);
        // the other tables were written all the same
        assertEquals(14, new DatabaseHelper2(AppDriver.app()).queryItems("SELECT `id` FROM `content`", null).size());
    }

    @Test
    public void aBadBodyPutsAllTimestampsBack() throws Exception {
        JSONObject tables = tables();
        // Two faults are injected: a row without its category field and a null valuetype. In
        // either case no stamp may stay raised.
        tables.getJSONArray("4").getJSONObject(0).remove("category");
        tables.getJSONArray("3").getJSONObject(0).put("valuetype", JSONObject.NULL);
        assertTimestampsPutBack(tables);
    }
}
