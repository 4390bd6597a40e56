/*
 * Raw Callable passed to Tasks.call() by registerHeartBeat(). Its call() returns the null from
 * recordHeartBeat(), so the task succeeds with null once the day is stored, or fails with whatever
 * the call throws.
 */
package com.google.firebase.r;

import java.util.concurrent.Callable;

/**
 * Callable wrapper so DefaultHeartBeatController.registerHeartBeat() can run recordHeartBeat() on
 * its executor.
 */
public final class RegisterHeartBeatCallable implements Callable {
    public final DefaultHeartBeatController controller;

    public RegisterHeartBeatCallable(DefaultHeartBeatController controller) {
        this.controller = controller;
    }

    @Override
    public final Object call() {
        return this.controller.recordHeartBeat();
    }
}
