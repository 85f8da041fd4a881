/*
 * Hands Runnables to one of three lazily created, process-wide executors: a bounded thread pool
 * for parallel work, and two independent single-thread executors that each run their own tasks one
 * at a time in submission order. Each public entry point routes through one private helper, which
 * ignores null tasks and catches and prints any exception thrown while submitting. The executors
 * are created on first use with double-checked locking on volatile fields under the class lock.
 */
package com.talreren.base.util.thread;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorUtil {

    private static volatile ExecutorService mPoolExecutor;
    private static volatile ExecutorService mSerialExecutor;
    private static volatile ExecutorService mSerialExecutorLowPriority;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps core threads to CPU count minus one, capped at 4 with a minimum of 2: 8 CPUs give
     * min(7, 4) = 4, and 2 CPUs give min(1, 4) = 1, raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this allows up to 17 threads.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Starts at 1, so threads are named "ExecutorUtil #1", "#2" and so on.
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "ExecutorUtil #" + mCount.getAndIncrement());
        }
    };

    /**
     * ThreadPoolExecutor adds threads beyond the core size only once these 128 slots are full;
     * when the queue and all threads are busy, execute throws RejectedExecutionException, which
     * the helper below catches.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<>(128);

    public static void execute(Runnable r) {
        execute(getPoolExecutor(), r);
    }

    public static void executeSerial(Runnable r) {
        execute(getSerialExecutor(), r);
    }

    public static void executeSerialLowPriority(Runnable r) {
        execute(getSerialExecutorLowPriority(), r);
    }

    private static void execute(Executor executor, Runnable r) {
        if (r == null) {
            return;
        }

        try {
            executor.execute(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ExecutorService getPoolExecutor() {
        if (mPoolExecutor == null) {
            synchronized (ExecutorUtil.class) {
                // Checked again under the lock so two racing first callers cannot both build a
                // pool.
                if (mPoolExecutor == null) {
                    mPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
                }
            }
        }

        return mPoolExecutor;
    }

    private static ExecutorService getSerialExecutor() {
        if (mSerialExecutor == null) {
            synchronized (ExecutorUtil.class) {
                if (mSerialExecutor == null) {
                    mSerialExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }

        return mSerialExecutor;
    }

    private static ExecutorService getSerialExecutorLowPriority() {
        if (mSerialExecutorLowPriority == null) {
            synchronized (ExecutorUtil.class) {
                if (mSerialExecutorLowPriority == null) {
                    // Kept apart from the other serial executor, so its queue never waits behind
                    // that one's tasks.
                    mSerialExecutorLowPriority = Executors.newSingleThreadExecutor();
                }
            }
        }

        return mSerialExecutorLowPriority;
    }
}
