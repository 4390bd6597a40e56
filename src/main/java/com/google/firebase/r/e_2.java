package com.google.firebase.r;

import java.util.List;

/**
 * The heartbeats stored for one user agent: the agent and its dates.
 */
final class e_2 extends l {
    private final String a;
    private final List<String> b;

    e_2(String agent, List<String> dates) {
        this.a = agent;
        this.b = dates;
    }

    @Override
    public String c() {
        return this.a;
    }

    @Override
    public List<String> b() {
        return this.b;
    }
}
