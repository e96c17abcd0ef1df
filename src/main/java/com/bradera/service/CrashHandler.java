package com.bradera.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bradera.activity.ForceClosedActivity;

/**
 * Uncaught-exception handler the screens install: logs the crash and shows the force-closed
 * screen (ForceClosedActivity) in a new task, then ends the process. Without a running service
 * there is no context to start it from, so the previous handler takes the crash.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler()
    {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Taking over the previous handler of a CrashHandler keeps repeated installs from chaining
        // into each other.
        previous = (current instanceof CrashHandler) ? ((CrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        Log.e("CatfishService", "Uncaught exception in " + thread.getName(), ex);
        Context context = CatfishService.getInstance();

        if (context == null)
        {
            // With no previous handler, the crash goes no further than the log.
            if (previous != null)
            {
                previous.uncaughtException(thread, ex);
            }
            return;
        }

        Intent intent = new Intent(context, ForceClosedActivity.class);
        // NEW_TASK is required when starting from the service context, and CLEAR_TASK drops the
        // crashed screens beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
