/*
 * DefaultUserAgentPublisher implements it, and the heartbeat controller stores one entry per value
 * it returns.
 */
package com.google.firebase.u;

/**
 * Publishes the user agent: the registered library names and versions.
 */
public interface UserAgentPublisher {
    String getUserAgent();
}
