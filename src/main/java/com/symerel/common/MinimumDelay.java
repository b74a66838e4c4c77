package com.symerel.common;

/**
 * A utility class that waits until at least half a second
 * has passed since it was created.
 */
public final class MinimumDelay {

    /**
     * Wall-clock milliseconds at creation.
     */
    long startTime;

    public MinimumDelay() {
        startTime = java.util.Calendar.getInstance().getTimeInMillis();
    }

    public final void awaitMinimumDelay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        long timePassed = now.getTimeInMillis() - startTime;
        long remainder = 500 - timePassed;

        try {
            // Sleep is clamped to 0–500 ms, so a clock set backwards never waits longer than half
            // a second.
            java.lang.Thread.sleep(Math.min(500, Math.max(0, remainder)));
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
    }
}
