/*
 * Tests the heartbeat and user-agent components through a real FirebaseApp whose runtime loads
 * FirebaseRegistrar. A registered heartbeat comes back once in the gzip-and-base64 header and is
 * then cleared. The global heartbeat is granted once per UTC day, and the user agent holds exactly
 * the two registered versions. Each test starts from app(), which first drops any FirebaseApp left
 * by an earlier test.
 */
package com.valmetro.sanatansanskriti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.r.DefaultHeartBeatController;
import com.google.firebase.r.HeartBeatInfo;
import com.google.firebase.u.UserAgentPublisher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

/** The host's part: a FirebaseApp initialised with options, as google-services config gives them. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    private static FirebaseApp app() {
        // Without this, initializing the default app a second time in the same JVM would fail
        // because the name already exists.
        FirebaseApp.clearInstancesForTest();
        return FirebaseApp.initializeApp(AppDriver.app(), new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("project").build());
    }

    private static <T> T await(Task<T> task) throws Exception {
        // The tasks finish on the background executor. getResult() throws if the task failed or
        // the one-minute wait ran out first.
        AppDriver.idleUntil(task::isComplete);
        return task.getResult();
    }

    private static JSONObject decode(String header) throws Exception {
        // Reverses the controller's encoding: base64 with the same three flags, then gunzip, then
        // UTF-8 JSON.
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(header, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return new JSONObject(out.toString("UTF-8"));
    }

    @Test
    public void heartbeatIsRecordedSentOnceAndCleared() throws Exception {
        FirebaseApp app = app();
        DefaultHeartBeatController heartbeats = app.get(DefaultHeartBeatController.class);
        // Awaited, so the day is stored before the header is requested.
        await(heartbeats.registerHeartBeat());
        JSONObject sent = decode(await(heartbeats.getHeartBeatsHeader()));

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject heartbeat = sent.getJSONArray("heartbeats").getJSONObject(0);
        assertEquals("2", sent.getString("version"));
        assertEquals(app.get(UserAgentPublisher.class).getUserAgent(), heartbeat.getString("agent"));
        // One date only, today's UTC day formatted as HeartBeatInfoStorage.day() does.
        assertEquals("[\"" + day.format(new Date()) + "\"]", heartbeat.getJSONArray("dates").toString());
        // The first header emptied storage, so the second still decodes but carries an empty
        // heartbeats array.
        assertEquals(0, decode(await(heartbeats.getHeartBeatsHeader())).getJSONArray("heartbeats").length());
    }

    @Test
    public void globalHeartbeatOncePerDay() {
        HeartBeatInfo heartbeats = app().get(HeartBeatInfo.class);
        // The first call records today as the global day, and the second sees it and returns NONE;
        // the "fire-core" argument has no effect.
        assertEquals(HeartBeatInfo.HeartBeat.GLOBAL, heartbeats.getHeartBeatCode("fire-core"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeats.getHeartBeatCode("fire-core"));
    }

    @Test
    public void userAgentJoinsTheRegisteredVersions() {
        String agent = app().get(UserAgentPublisher.class).getUserAgent();
        assertTrue(agent, agent.contains("android/" + Build.VERSION.SDK_INT));
        assertTrue(agent, agent.contains("kotlin/" + kotlin.KotlinVersion.CURRENT));
        // Exactly two space-separated parts, android and kotlin, because the global registrar adds
        // nothing and neither version contains a space.
        assertEquals(agent, 2, agent.split(" ").length);
    }
}
