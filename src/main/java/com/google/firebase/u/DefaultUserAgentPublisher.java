/*
 * Builds the user agent from LibraryVersion entries. The entries from the component set are joined
 * once, at construction. The entries in the process-wide GlobalLibraryVersionRegistrar are joined
 * on every getUserAgent() call and appended after a space. An empty component set gives an empty
 * base string.
 */
package com.google.firebase.u;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final String registeredUserAgent;
    private final GlobalLibraryVersionRegistrar globalRegistrar;

    public static Component<UserAgentPublisher> component() {
        // Dependency.setOf collects every LibraryVersion contributed with Component.intoSet, such
        // as the two in FirebaseRegistrar.
        return Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersion.class)).factory(container -> new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance())).build();
    }

    DefaultUserAgentPublisher(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar globalRegistrar) {
        this.registeredUserAgent = toUserAgent(set);
        this.globalRegistrar = globalRegistrar;
    }

    /**
     * Joins entries as getLibraryName()/getVersion() separated by single spaces, with no trailing
     * space; two entries give "x/1 y/2".
     */
    private static String toUserAgent(Set<LibraryVersion> set) {
        StringBuilder stringBuilder = new StringBuilder();
        // Entries come in the set's iteration order, so callers should not rely on their order;
        // the tests only use contains().
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = it.next();
            stringBuilder.append(libraryVersion.getLibraryName());
            stringBuilder.append('/');
            // A null version is appended as the text "null", giving for example "kotlin/null".
            stringBuilder.append(libraryVersion.getVersion());
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String getUserAgent() {
        // The set part is built once at construction, but extra agents from the global registrar are
        // re-read on every call.
        if (this.globalRegistrar.getRegisteredVersions().isEmpty()) {
            return this.registeredUserAgent;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.registeredUserAgent);
        stringBuilder.append(' ');
        // Example: a base of "a/1 b/2" and one registrar entry c/3 give "a/1 b/2 c/3".
        stringBuilder.append(toUserAgent(this.globalRegistrar.getRegisteredVersions()));
        return stringBuilder.toString();
    }
}
