/*
 * Keeps heartbeat days in two SharedPreferences files named from the persistence key. One maps
 * each user agent to a string set of days, and the other holds a single day under GLOBAL_DAY.
 * Every write uses commit(), so it is on disk before the method returns. updateGlobalHeartBeat()
 * depends on shouldSendGlobalHeartBeat() having run earlier on the same instance, because it reads
 * the time that call saved.
 */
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
 * Heartbeat store of DefaultHeartBeatController, one preferences file per persistence key. Each
 * user agent keeps the set of UTC days ("yyyy-MM-dd") with a heartbeat; the day of the last global
 * heartbeat is kept apart.
 */
class HeartBeatInfoStorage {
    private static final String GLOBAL_DAY = "fire-global";
    private final SharedPreferences heartBeats;
    private final SharedPreferences globalDay;
    /**
     * Starts at 0 and is set only by shouldSendGlobalHeartBeat().
     */
    private long checkedMillis;

    HeartBeatInfoStorage(Context context, String persistenceKey) {
        this.heartBeats = context.getSharedPreferences("HeartBeatStore" + persistenceKey, Context.MODE_PRIVATE);
        this.globalDay = context.getSharedPreferences("HeartBeatStoreDay" + persistenceKey, Context.MODE_PRIVATE);
    }

    /**
     * Formats in UTC, so the day boundary does not depend on the device zone. For example, 23:30
     * at UTC-5 is already the next day here.
     */
    private static String day(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** The stored heartbeats, one entry per user agent, dates in order. */
    synchronized List<HeartBeatResult> getAllHeartBeats() {
        List<HeartBeatResult> entries = new ArrayList<>();
        for (Map.Entry<String, ?> entry : this.heartBeats.getAll().entrySet()) {
            // The stored set is copied into a list, so sorting never touches the set that
            // preferences returned.
            List<String> dates = new ArrayList<>((Set<String>) entry.getValue());
            // A string sort of yyyy-MM-dd values is also a date sort; for example, a day in "2-09"
            // sorts before one in "2-10".
            Collections.sort(dates);
            entries.add(HeartBeatResult.create(entry.getKey(), dates));
        }
        return entries;
    }

    /** Deletes the stored heartbeats. */
    synchronized void deleteAllHeartBeats() {
        this.heartBeats.edit().clear().commit();
    }

    /** Stores the day of millis as a heartbeat of the given user agent. */
    synchronized void storeHeartBeat(long millis, String agent) {
        // A new set is built from the stored one, and that new set is the one put back.
        Set<String> dates = new HashSet<>(this.heartBeats.getStringSet(agent, new HashSet<String>()));
        // add() returns false when the day is already present, so repeat heartbeats on one day
        // cause no write.
        if (dates.add(day(millis))) {
            this.heartBeats.edit().putStringSet(agent, dates).commit();
        }
    }

    /** True when no global heartbeat was recorded on the day of millis. */
    synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        this.checkedMillis = millis;
        // Compares whole day strings. A call at 00:01 UTC is on a new day even if the last global
        // heartbeat was two minutes earlier.
        return !day(millis).equals(this.globalDay.getString(GLOBAL_DAY, ""));
    }

    /**
     * Records the day last checked by shouldSendGlobalHeartBeat() as the day of the global
     * heartbeat.
     */
    synchronized void updateGlobalHeartBeat() {
        // Uses the checked time, not the current time, so the stored day is the one that was
        // judged new.
        this.globalDay.edit().putString(GLOBAL_DAY, day(this.checkedMillis)).commit();
    }
}
