package com.evrera.crash;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Logs an uncaught exception through Crashlytics and hands it on to the handler that was set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;
    private final String tag;

    public CrashHandler(Context context) {
        this(context, context.getClass().getSimpleName());
    }

    public CrashHandler(Context context, String tag) {
        this.tag = tag;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Crashlytics.logException(new RuntimeException("Uncaught in " + tag, throwable));
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
