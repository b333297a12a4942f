/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.o.y with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.o;

import android.os.Looper;

import com.bytedance.sdk.component.g.g;

public class y {

    public static boolean e() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Whether this is the SDK's worker thread. */
    public static boolean f() {
        return com.bytedance.sdk.component.g.e.isWorkerThread();
    }

    /** Hands the task to the worker, which runs every task in the order given, whatever its priority. */
    public static void b(g task, int priority) {
        com.bytedance.sdk.component.g.e.b(task);
    }
}
