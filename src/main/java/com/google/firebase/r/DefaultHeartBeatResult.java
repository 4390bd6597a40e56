/*
 * A plain holder built by HeartBeatResult.create(). The list is kept as given, so getUsedDates()
 * returns the sorted copy that getAllHeartBeats() built, not a new copy.
 */
package com.google.firebase.r;

import java.util.List;

/**
 * The heartbeats stored for one user agent: the agent and its dates.
 */
final class DefaultHeartBeatResult extends HeartBeatResult {
    private final String userAgent;
    private final List<String> usedDates;

    DefaultHeartBeatResult(String agent, List<String> dates) {
        this.userAgent = agent;
        this.usedDates = dates;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public List<String> getUsedDates() {
        return this.usedDates;
    }
}
