package com.zenbefen.android.util;

import java.util.concurrent.ScheduledExecutorService;

public class ThreadPoolUtil {

    /** Stops the pool's scheduled and running tasks; null is ignored. */
    public static void releaseThreadPool(ScheduledExecutorService service) {
        if (service != null && !service.isShutdown()) {
            service.shutdownNow();
        }
    }
}
