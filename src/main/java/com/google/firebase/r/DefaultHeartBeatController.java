/*
 * Collects daily heartbeats and hands them out as a compressed header. registerHeartBeat() records
 * the current UTC day for the current user agent on the background executor. getHeartBeatsHeader()
 * later drains everything stored into one gzip-then-base64 JSON payload. getHeartBeatCode() grants
 * a global heartbeat at most once per UTC day. All three reach HeartBeatInfoStorage through
 * storageProvider, and every path that touches storage holds this instance's monitor. Both
 * task-returning methods return an already finished task, without touching storage, while the
 * device user is still locked.
 */
package com.google.firebase.r;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.inject.Provider;
import com.google.firebase.u.UserAgentPublisher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All storage access goes through one monitor: buildHeartBeatsHeader(), storeHeartBeat() and the
 * synchronized getHeartBeatCode() all lock this instance.
 */
public class DefaultHeartBeatController implements HeartBeatController, HeartBeatInfo {
    private final Context applicationContext;
    private final Set<HeartBeatConsumer> consumers;
    /**
     * With the private constructor, every get() builds a new HeartBeatInfoStorage over the same
     * preference files, so storage objects are never shared between calls.
     */
    private final Provider<HeartBeatInfoStorage> storageProvider;
    private final Executor backgroundExecutor;
    private final Provider<UserAgentPublisher> userAgentProvider;

    /**
     * Used only by component(); the persistence key chooses which preference files the storage
     * opens, so each FirebaseApp keeps its own heartbeats.
     */
    private DefaultHeartBeatController(Context context, String persistenceKey, Set<HeartBeatConsumer> consumers, Provider<UserAgentPublisher> userAgentProvider, Executor executor) {
        this(() -> new HeartBeatInfoStorage(context, persistenceKey), consumers, executor, userAgentProvider, context);
    }

    /**
     * Registers one component under the class and both interfaces, so app.get() with any of the
     * three types resolves it. The container supplies the persistence key, the consumer set, a
     * lazy UserAgentPublisher provider and the executor.
     */
    public static Component<DefaultHeartBeatController> component() {
        Qualified<Executor> qualified = Qualified.qualified(Background.class, Executor.class);
        return Component.builder(DefaultHeartBeatController.class, HeartBeatController.class, HeartBeatInfo.class).add(Dependency.required(Context.class)).add(Dependency.required(FirebaseApp.class)).add(Dependency.setOf(HeartBeatConsumer.class)).add(Dependency.requiredProvider(UserAgentPublisher.class)).add(Dependency.required(qualified)).factory(container -> new DefaultHeartBeatController(container.get(Context.class), container.get(FirebaseApp.class).getPersistenceKey(), container.setOf(HeartBeatConsumer.class), container.getProvider(UserAgentPublisher.class), container.get(qualified))).build();
    }

    /**
     * Drains storage into {"heartbeats":[{"agent":..., "dates":[...]}, ...], "version":"2"}, gzips
     * the UTF-8 bytes and base64-encodes them. With nothing stored, the result still encodes a
     * payload with an empty heartbeats array, never an empty string.
     */
    private String buildHeartBeatsHeader() throws IOException, JSONException {
        synchronized (this) {
            HeartBeatInfoStorage storage = this.storageProvider.get();
            // Entries are read before deleteAllHeartBeats() is called, and both happen under the
            // lock, so storeHeartBeat() cannot write in between.
            List<HeartBeatResult> heartbeatEntries = storage.getAllHeartBeats();
            storage.deleteAllHeartBeats();
            JSONArray heartbeatArray = new JSONArray();
            for (int i = 0; i < heartbeatEntries.size(); i++) {
                HeartBeatResult heartbeatEntry = heartbeatEntries.get(i);
                JSONObject heartbeatObject = new JSONObject();
                heartbeatObject.put("agent", heartbeatEntry.getUserAgent());
                // new JSONArray(Collection) copies the sorted day strings in order, giving one
                // array element per day.
                heartbeatObject.put("dates", new JSONArray(heartbeatEntry.getUsedDates()));
                heartbeatArray.put(heartbeatObject);
            }
            JSONObject payload = new JSONObject();
            payload.put("heartbeats", heartbeatArray);
            payload.put("version", "2");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // URL_SAFE, NO_WRAP and NO_PADDING give a single line with no '=' padding; any decoder
            // must use the same flags, as FirebaseTest.decode() does.
            try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)) {
                // GZIP wraps Base64, so bytes are compressed first and then encoded. The inner
                // close writes the gzip trailer before the outer close flushes the last
                // characters.
                try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
                    gzipOutputStream.write(payload.toString().getBytes("UTF-8"));
                }
            }
            // Read only after both streams have closed. The encoded text is ASCII, so UTF-8
            // decoding is lossless.
            return byteArrayOutputStream.toString("UTF-8");
        }
    }

    /**
     * Stores today's UTC day under the user agent as it reads now, so versions added later show up
     * under a new agent key. A second call on the same day writes nothing.
     */
    private Void storeHeartBeat() {
        synchronized (this) {
            this.storageProvider.get().storeHeartBeat(System.currentTimeMillis(), this.userAgentProvider.get().getUserAgent());
        }
        return null;
    }

    /**
     * Tasks.call() turns an IOException or JSONException from buildHeartBeatsHeader() into a
     * failed task rather than throwing to the caller.
     */
    @Override
    public Task<String> getHeartBeatsHeader() {
        // When the user is still locked, this completes at once with an empty string and never touches
        // storage.
        return !UserManagerCompat.isUserUnlocked(this.applicationContext) ? Tasks.forResult("") : Tasks.call(this.backgroundExecutor, () -> buildHeartBeatsHeader());
    }

    /**
     * Package-private entry point that takes the storage provider directly. Its parameter order
     * differs from the private constructor, which forwards to it.
     */
    DefaultHeartBeatController(Provider<HeartBeatInfoStorage> storageProvider, Set<HeartBeatConsumer> consumers, Executor executor, Provider<UserAgentPublisher> userAgentProvider, Context context) {
        this.storageProvider = storageProvider;
        this.consumers = consumers;
        this.backgroundExecutor = executor;
        this.userAgentProvider = userAgentProvider;
        this.applicationContext = context;
    }

    /**
     * Ignores userAgentString. Example: the first call on a UTC day returns GLOBAL and records the
     * day, and any later call that day returns NONE, as FirebaseTest checks.
     */
    @Override
    public synchronized HeartBeat getHeartBeatCode(String userAgentString) {
        HeartBeat result;
        long currentTimeMillis = System.currentTimeMillis();
        // Both storage calls below must use this one local. updateGlobalHeartBeat() writes the
        // time saved by shouldSendGlobalHeartBeat() on the same object, and a fresh storage from
        // the provider would not have it.
        HeartBeatInfoStorage storage = this.storageProvider.get();
        // Only GLOBAL or NONE is returned here, and updateGlobalHeartBeat() is called only in the
        // GLOBAL case.
        if (storage.shouldSendGlobalHeartBeat(currentTimeMillis)) {
            storage.updateGlobalHeartBeat();
            result = HeartBeat.GLOBAL;
        } else {
            result = HeartBeat.NONE;
        }
        return result;
    }

    /**
     * Also skips recording while the user is locked; otherwise RegisterHeartBeatCallable runs
     * recordHeartBeat() on the background executor and the task completes with null.
     */
    public Task<Void> registerHeartBeat() {
        // With no HeartBeatConsumer registered, nothing is recorded and the task completes with null.
        if (this.consumers.size() <= 0) {
            return Tasks.forResult(null);
        }
        return !UserManagerCompat.isUserUnlocked(this.applicationContext) ? Tasks.forResult(null) : Tasks.call(this.backgroundExecutor, new RegisterHeartBeatCallable(this));
    }

    /**
     * Runs synchronously on the caller's thread. It is the method the callable invokes, and it
     * returns null so the task can be typed Void.
     */
    public Void recordHeartBeat() {
        storeHeartBeat();
        return null;
    }
}
