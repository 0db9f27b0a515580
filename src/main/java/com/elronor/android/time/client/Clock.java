package com.elronor.android.time.client;

import org.joda.time.DateTime;

/**
 * A class representing the server's time, and allowing us to derive the time on the client.
 */
public class Clock {
    private long time;
    private Timer timer;

    /**
     * The timer starts now, so the clock counts forward from the moment it is built.
     */
    public Clock(long localTime) {
        this(localTime, new Timer().start());
    }

    public Clock(long localTime, Timer timer) {
        time = localTime;
        this.timer = timer;
    }

    /**
     * Server time plus the elapsed time since construction. For example, a 1000 ms stamp with 250
     * ms elapsed gives 1250 ms.
     */
    public DateTime now() {
        return new DateTime(time + timer.getElapsedMillis());
    }
}
