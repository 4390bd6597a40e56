package com.google.firebase.r;

import java.util.concurrent.Callable;

/**
 * Callable wrapper so f_2.j() can run i() on its executor.
 */
public final class a implements Callable {
    public final f_2 m;

    public a(f_2 m) {
        this.m = m;
    }

    @Override
    public final Object call() {
        return this.m.i();
    }
}
