package com.google.firebase.u;

public final class f_2 {
    public static String a() {
        // Returns null instead of failing when that class is missing at runtime.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
