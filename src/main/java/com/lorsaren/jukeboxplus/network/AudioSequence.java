/*
 * Process-wide atomic counter handing out increasing sequence numbers starting at 1, with no lost
 * updates across threads.
 */
package com.lorsaren.jukeboxplus.network;

import java.util.concurrent.atomic.AtomicInteger;

public final class AudioSequence {
    private static final AtomicInteger COUNTER = new AtomicInteger(0);

    public static int next() {
        return COUNTER.incrementAndGet();
    }

    private AudioSequence() {
    }
}
