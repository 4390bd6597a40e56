package com.google.firebase.u;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions beside the component ones.
 */
public class e_2 {
    private static final e_2 a = new e_2();
    private final Set<g_2> b = new HashSet<>();

    public static e_2 a() {
        return a;
    }

    public Set<g_2> b() {
        return Collections.unmodifiableSet(this.b);
    }
}
