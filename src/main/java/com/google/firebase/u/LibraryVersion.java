/*
 * An immutable name and version pair, written as name/version by DefaultUserAgentPublisher.
 * Neither value is checked, so a null is written as "null".
 */
package com.google.firebase.u;

/**
 * A library's name and version, registered for the user agent.
 */
public final class LibraryVersion {
    private final String libraryName;
    private final String version;

    public LibraryVersion(String name, String version) {
        this.libraryName = name;
        this.version = version;
    }

    public String getLibraryName() {
        return this.libraryName;
    }

    public String getVersion() {
        return this.version;
    }
}
