/*
 * create() is the only factory and returns a DefaultHeartBeatResult. getAllHeartBeats() calls it
 * once per stored user agent.
 */
package com.google.firebase.r;

import java.util.List;

/**
 * getUserAgent() becomes the "agent" field and getUsedDates() the "dates" array in
 * DefaultHeartBeatController.
 */
public abstract class HeartBeatResult {
    public static HeartBeatResult create(String agent, List<String> list) {
        return new DefaultHeartBeatResult(agent, list);
    }

    public abstract String getUserAgent();

    public abstract List<String> getUsedDates();
}
