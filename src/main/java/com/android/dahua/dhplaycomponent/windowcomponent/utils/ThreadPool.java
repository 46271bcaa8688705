/*
 * Process-wide lazy holder for one cached thread pool. submit creates the pool on first use under
 * a lock and hands tasks to it. shutdown stops the pool and clears the field, so the next submit
 * builds a fresh pool.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {

    private ExecutorService cachedThreadPool;
    private static class Instance {
        static ThreadPool instance = new ThreadPool();
    }

    private final byte[] ThreadPoolLock = new byte[]{};

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return Instance.instance;
    }

    public Future<?> submit(Runnable task) {
        synchronized (ThreadPoolLock) {
            if (cachedThreadPool == null) {
                // Threads are named ThreadPool_0, ThreadPool_1 and so on, and the counter starts
                // again at 0 for each new pool.
                cachedThreadPool = Executors.newCachedThreadPool(new ThreadFactory() {
                    int count = 0;

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        thread.setName("ThreadPool_" + count++);

                        return thread;
                    }
                });
            }
        }

        return cachedThreadPool.submit(task);
    }

    /**
     * Tasks already submitted still run after shutdown; later tasks go to the next pool.
     */
    public void shutdown() {
        if (cachedThreadPool != null && !cachedThreadPool.isShutdown()) {
            cachedThreadPool.shutdown();
        }
        cachedThreadPool = null;
    }
}
