/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.component.g.e with only the members that EventReporter calls.
 */
package com.bytedance.sdk.component.g;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class e {

    private static final String WORKER = "ad-sdk-worker";
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, WORKER);
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the task on the SDK's worker thread, in the order given. */
    public static void b(g task) {
        POOL.execute(task);
    }

    public static boolean isWorkerThread() {
        return WORKER.equals(Thread.currentThread().getName());
    }
}
