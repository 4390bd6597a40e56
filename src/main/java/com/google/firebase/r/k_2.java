package com.google.firebase.r;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Heartbeat store of f_2, one preferences file per persistence key. Each user agent keeps the set
 * of UTC days ("yyyy-MM-dd") with a heartbeat; the day of the last global heartbeat is kept apart.
 */
class k_2 {
    private static final String GLOBAL_DAY = "fire-global";
    private final SharedPreferences a;
    private final SharedPreferences b;
    private long c;

    k_2(Context context, String persistenceKey) {
        this.a = context.getSharedPreferences("HeartBeatStore" + persistenceKey, Context.MODE_PRIVATE);
        this.b = context.getSharedPreferences("HeartBeatStoreDay" + persistenceKey, Context.MODE_PRIVATE);
    }

    private static String day(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** The stored heartbeats, one entry per user agent, dates in order. */
    synchronized List<l> c() {
        List<l> entries = new ArrayList<>();
        for (Map.Entry<String, ?> entry : this.a.getAll().entrySet()) {
            List<String> dates = new ArrayList<>((Set<String>) entry.getValue());
            Collections.sort(dates);
            entries.add(l.a(entry.getKey(), dates));
        }
        return entries;
    }

    /** Deletes the stored heartbeats. */
    synchronized void b() {
        this.a.edit().clear().commit();
    }

    /** Stores the day of millis as a heartbeat of the given user agent. */
    synchronized void k(long millis, String agent) {
        Set<String> dates = new HashSet<>(this.a.getStringSet(agent, new HashSet<String>()));
        if (dates.add(day(millis))) {
            this.a.edit().putStringSet(agent, dates).commit();
        }
    }

    /** True when no global heartbeat was recorded on the day of millis. */
    synchronized boolean i(long millis) {
        this.c = millis;
        return !day(millis).equals(this.b.getString(GLOBAL_DAY, ""));
    }

    /** Records the day last checked by i() as the day of the global heartbeat. */
    synchronized void g() {
        this.b.edit().putString(GLOBAL_DAY, day(this.c)).commit();
    }
}
