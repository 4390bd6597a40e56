package com.google.firebase.r;

import java.util.List;

/**
 * c() becomes the "agent" field and b() the "dates" array in f_2.
 */
public abstract class l {
    public static l a(String agent, List<String> list) {
        return new e_2(agent, list);
    }

    public abstract String c();

    public abstract List<String> b();
}
