package com.google.firebase.u;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i_2 {
    private final String a;
    private final e_2 b;

    public static Component<i_2> b() {
        return Component.builder(i_2.class).add(Dependency.setOf(g_2.class)).factory(container -> new d_2(container.setOf(g_2.class), e_2.a())).build();
    }

    d_2(Set<g_2> set, e_2 extraAgents) {
        this.a = d(set);
        this.b = extraAgents;
    }

    /**
     * Joins entries as b()/c() separated by single spaces, with no trailing space; two entries
     * give "x/1 y/2".
     */
    private static String d(Set<g_2> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<g_2> it = set.iterator();
        while (it.hasNext()) {
            g_2 userAgent = it.next();
            stringBuilder.append(userAgent.b());
            stringBuilder.append('/');
            stringBuilder.append(userAgent.c());
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String a() {
        // The set part is built once at construction, but extra agents from b are re-read on every
        // call.
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.a);
        stringBuilder.append(' ');
        stringBuilder.append(d(this.b.b()));
        return stringBuilder.toString();
    }
}
