package com.alronor.wearable.band.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread for the SDK's background jobs, run in the order they are handed in.
 */
public class BandExecutor {
    private static BandExecutor instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BandExecutor() {
    }

    public static synchronized BandExecutor getInstance() {
        if (instance == null) {
            instance = new BandExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
