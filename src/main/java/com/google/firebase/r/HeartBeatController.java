/*
 * DefaultHeartBeatController implements this and builds the header on its background executor.
 */
package com.google.firebase.r;

/**
 * Its getHeartBeatsHeader() task yields the base64 payload text, or an empty string when gated.
 */
public interface HeartBeatController {
    com.google.android.gms.tasks.Task<String> getHeartBeatsHeader();
}
