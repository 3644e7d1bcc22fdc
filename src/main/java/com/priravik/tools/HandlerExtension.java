/*
 * Keeps one Handler on the main looper for posting work to the UI thread, and provides a helper
 * that starts a thread and waits for it to finish. The handler is created lazily and is recreated
 * if it is missing or bound to another looper. stop clears it, and removeCallbacks does nothing
 * while no handler exists.
 */
package com.priravik.tools;

import android.os.Handler;
import android.os.Looper;

public final class HandlerExtension {
    private static Handler instance;

    private HandlerExtension() {
    }

    private static Handler get() {
        if (instance == null || (instance.getLooper() != Looper.getMainLooper())) {
            instance = new Handler(Looper.getMainLooper());
        }

        return instance;
    }

    public static void post(Runnable r) {
        get().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        get().postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        if (instance != null) {
            instance.removeCallbacks(r);
        }
    }

    public static boolean startAndJoinThread(Thread t) {
        return startAndJoinThread(t, 0);
    }

    public static void stop() {
        instance = null;
    }

    /**
     * A timeout of 0 waits with no limit, because that is what join(0) does, and a negative
     * timeout calls join(). The thread is interrupted afterwards in either case. The method
     * returns false only if the wait itself is interrupted.
     */
    public static boolean startAndJoinThread(final Thread t, long timeout) {
        t.start();
        try {
            if (timeout >= 0) {
                t.join(timeout);
            } else {
                t.join();
            }
        } catch (InterruptedException e) {
            return false;
        } finally {
            try {
                t.interrupt();
            } catch (Throwable t2) {
            }
        }

        return true;
    }
}
