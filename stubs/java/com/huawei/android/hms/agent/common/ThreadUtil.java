package com.huawei.android.hms.agent.common;

/*
 * Stand-in for the HMS agent's ThreadUtil (com.huawei.android.hms.agent.common): runs work on a
 * background thread.
 */

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {

    public static final ThreadUtil INST = new ThreadUtil();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadUtil() {
    }

    public void excute(Runnable runnable) {
        executor.execute(runnable);
    }
}
