package app.render.util;

/**
 * Paces playback by sleeping until each frame's target time. All times are in microseconds;
 * nextTime == 0 means no frame has been timed yet.
 */
public final class SpeedControl {
    // Single-step frame interval, unit: microseconds
    public long frameInterval;
    // timestamp
    public long startTime;
    public boolean bFirst = true;

    // Absolute time of the next frame in microseconds; advanced by one frame delta per call
    public long nextTime;

    /**
     * Microseconds per second. For example, setFps(30) gives 1000000 / 30 = 33333 µs per frame.
     */
    public final long period = 1000000;

    /**
     * Set speed in frames per second, e.g. 30 or 60
     */
    public final void setFps(int fps) {
        // Zero or negative fps is ignored, so the previous interval stays in effect.
        if (fps <= 0) return;
        frameInterval = period / fps;
    }

    /**
     * The next throttle call starts a new timing base and does not wait. bFirst is left unchanged.
     */
    public final void reset() {
        startTime = 0;
        nextTime = 0;
    }

    /**
     * throttling function
     *
     * @param present current timestamp
     */
    public final void throttle(long present) {
        // The first call, or the first call after reset, only records the time base and never
        // sleeps.
        if (nextTime == 0) // No need to calculate nextTime for the first time
        {
            nextTime = System.nanoTime() / 1000;
            startTime = present;
        } else {
            long t;
            if (bFirst) {
                // Treat the previous frame as one 30fps frame before the current timestamp.
                startTime = present - period / 30;
                bFirst = false;
            }
            // A fixed fps takes priority. With no fps set, the step is the gap between the given
            // timestamps.
            if (frameInterval != 0) {
                t = frameInterval;
            } else t = present - startTime;
            if (t < 0) {
                // A negative delta does not wait at all.
                t = 0;
            } else if (t > 10 * period) {
                // Cap abnormally large deltas at 5 seconds.
                t = 5 * period;
            }
            long interval = nextTime + t;
            long d;
            // Waiting stops once within 100 µs of the target. Each sleep splits microseconds into
            // ms and ns: d = 1500 sleeps 1 ms plus 500000 ns.
            for (long now = System.nanoTime() / 1000; now < interval - 100; now = System.nanoTime() / 1000) {
                // Sleep in steps of at most 500 ms until the target time
                d = (interval - now) > 500000 ? 500000 : (interval - now);
                try {
                    Thread.sleep(d / 1000, (int) (d % 1000) * 1000);
                } catch (InterruptedException e) {
                    // Interruption is only logged, and the loop keeps waiting until the target.
                    Logger.INSTANCE.error("AnimPlayer.SpeedControlUtil", "e=" + e, e);
                }
            }
            // The target advances from the previous target, not from the current time. A late
            // frame therefore shortens the next wait, and no drift builds up.
            nextTime += t;
            startTime += t;
        }
    }
}
