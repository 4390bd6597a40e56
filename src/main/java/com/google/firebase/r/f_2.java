package com.google.firebase.r;

import android.content.Context;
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
 * All storage access goes through one monitor: e(), h() and the synchronized b() all lock this
 * instance.
 */
public class f_2 implements i_2, j_2 {
    private final Context b;
    private final Set<HeartBeatConsumer> d_4;
    private final Provider<k_2> a_4;
    private final Executor e_4;
    private final Provider<com.google.firebase.u.i_2> c;

    private f_2(Context context, String sharedPrefsProvider, Set<HeartBeatConsumer> set, Provider<com.google.firebase.u.i_2> userAgentProvider, Executor executor) {
        this(() -> new k_2(context, sharedPrefsProvider), set, executor, userAgentProvider, context);
    }

    public static Component<f_2> c() {
        Qualified<Executor> qualified = Qualified.qualified(Background.class, Executor.class);
        return Component.builder(f_2.class, i_2.class, j_2.class).add(Dependency.required(Context.class)).add(Dependency.required(FirebaseApp.class)).add(Dependency.setOf(HeartBeatConsumer.class)).add(Dependency.requiredProvider(com.google.firebase.u.i_2.class)).add(Dependency.required(qualified)).factory(container -> new f_2(container.get(Context.class), container.get(FirebaseApp.class).getPersistenceKey(), container.setOf(HeartBeatConsumer.class), container.getProvider(com.google.firebase.u.i_2.class), (Executor) container.get(qualified))).build();
    }

    private String e() throws IOException, JSONException {
        synchronized (this) {
            k_2 storage = this.a_4.get();
            // Entries are read before b() is called, and both happen under the lock, so h() cannot
            // write in between.
            List<l> heartbeatEntries = storage.c();
            storage.b();
            JSONArray heartbeatArray = new JSONArray();
            for (int i = 0; i < heartbeatEntries.size(); i++) {
                l heartbeatEntry = heartbeatEntries.get(i);
                JSONObject heartbeatObject = new JSONObject();
                heartbeatObject.put("agent", heartbeatEntry.c());
                heartbeatObject.put("dates", new JSONArray(heartbeatEntry.b()));
                heartbeatArray.put(heartbeatObject);
            }
            JSONObject payload = new JSONObject();
            payload.put("heartbeats", heartbeatArray);
            payload.put("version", "2");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // 11 = URL_SAFE | NO_WRAP | NO_PADDING
            try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11)) {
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

    private Void h() {
        synchronized (this) {
            this.a_4.get().k(System.currentTimeMillis(), this.c.get().a());
        }
        return null;
    }

    @Override
    public Task<String> a() {
        // When the user is still locked, this completes at once with an empty string and never touches
        // storage.
        return !UserManagerCompat.isUserUnlocked(this.b) ? Tasks.forResult("") : Tasks.call(this.e_4, () -> e());
    }

    f_2(Provider<k_2> storageProvider, Set<HeartBeatConsumer> set, Executor executor, Provider<com.google.firebase.u.i_2> userAgentProvider, Context context) {
        this.a_4 = storageProvider;
        this.d_4 = set;
        this.e_4 = executor;
        this.c = userAgentProvider;
        this.b = context;
    }

    @Override
    public synchronized j_2.a b(String userAgentString) {
        j_2.a result;
        long currentTimeMillis = System.currentTimeMillis();
        k_2 storage = this.a_4.get();
        // Only GLOBAL or NONE is returned here, and g() is called only in the GLOBAL case.
        if (storage.i(currentTimeMillis)) {
            storage.g();
            result = j_2.a.GLOBAL;
        } else {
            result = j_2.a.NONE;
        }
        return result;
    }

    public Task<Void> j() {
        // With no HeartBeatConsumer registered, nothing is recorded and the task completes with null.
        if (this.d_4.size() <= 0) {
            return Tasks.forResult(null);
        }
        return !UserManagerCompat.isUserUnlocked(this.b) ? Tasks.forResult(null) : Tasks.call(this.e_4, new com.google.firebase.r.a(this));
    }

    public Void i() {
        h();
        return null;
    }
}
