/*
 * Supplies the version for FirebaseRegistrar's "kotlin" LibraryVersion. A null result ends up as
 * "kotlin/null" in the user agent.
 */
package com.google.firebase.u;

public final class KotlinDetector {
    public static String detectVersion() {
        // Returns null instead of failing when that class is missing at runtime.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
