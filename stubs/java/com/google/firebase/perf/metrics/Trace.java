// Stand-in for firebase-perf (not usable here): see FirebasePerformance. A trace records when it
// was started and stopped; nothing is sent.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {
    private final String name;
    private long startTime = -1;
    private long stopTime = -1;

    private Trace(String name) {
        this.name = name;
    }

    public static Trace create(String name) {
        return new Trace(name);
    }

    public void start() {
        if (startTime < 0) startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime >= 0 && stopTime < 0) stopTime = SystemClock.elapsedRealtime();
    }
}
