package com.google.firebase.r;

/**
 * Its a() task yields the base64 payload text, or an empty string when gated.
 */
public interface i_2 {
    com.google.android.gms.tasks.Task<String> a();
}
