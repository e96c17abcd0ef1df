package com.bradera.service;

/**
 * State of the push channel shared by CatfishService and PushChannelExecutor: enabled while the
 * executor holds a live connection, paused while an executor run is posted and not yet connected.
 */
public final class CatfishFlags
{
    /**
     * Volatile so reads on any thread see the last write. The two flags are set separately, never
     * as one step.
     */
    private static volatile boolean enabled = false;
    private static volatile boolean paused = false;

    private CatfishFlags()
    {
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static void setEnabled(boolean value)
    {
        enabled = value;
    }

    public static boolean isPaused()
    {
        return paused;
    }

    public static void setPaused(boolean value)
    {
        paused = value;
    }
}
