/*
 * Runs submitted Runnables on one shared pool of four threads; extra tasks wait in the pool's
 * queue until a thread is free.
 */
package com.sdk.aiqu.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads for work started outside AsyncTasks. */
public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private ExecutorService pool = Executors.newFixedThreadPool(4);

    /**
     * Lazy and synchronized, so every caller shares the same pool.
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        pool.execute(task);
    }
}
