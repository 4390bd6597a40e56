/*
 * Singleton holder of extra LibraryVersion entries that DefaultUserAgentPublisher reads on every
 * call. getRegisteredVersions() returns a read-only view of the live set, so it shows the set as
 * it is when read.
 */
package com.google.firebase.u;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions beside the component ones.
 */
public class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
    private final Set<LibraryVersion> versions = new HashSet<>();

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    public Set<LibraryVersion> getRegisteredVersions() {
        return Collections.unmodifiableSet(this.versions);
    }
}
