/*
 * Provides one process-wide ThreadPoolExecutor for background work and a Handler bound to the main
 * looper, reached through the holder class's static instance. Callers submit work to executor
 * directly. runOnMain runs a task inline when already on the main thread and posts it otherwise.
 */
package app.ui.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background thread pool and main-thread dispatcher.
 */

public final class AsyncExecutor {
    public final ThreadPoolExecutor executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AsyncExecutor getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first touched. The constructor is public, though, so a
         * direct new builds a separate pool.
         */
        public static final AsyncExecutor INSTANCE = new AsyncExecutor();

        public static AsyncExecutor getInstance() {
            return INSTANCE;
        }
    }

    public AsyncExecutor() {
        ThreadFactory threadFactory = new ThreadFactory() {
            public final AtomicInteger counter = new AtomicInteger(1);

            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "AsyncTask #" + this.counter.getAndIncrement());
            }
        };

        final int poolSize = Runtime.getRuntime().availableProcessors();
        // With 8 cores: core = max(2, min(7, 4)) = 4, max = 17. With 1 core: core = 2, max = 3.
        final int coreThreadPoolSize = Math.max(2, Math.min(poolSize - 1, 4));
        // Threads beyond the core count start only once these 128 slots are full. When the pool is
        // also at its maximum, the default policy throws RejectedExecutionException.
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>(128);
        executor = new ThreadPoolExecutor(coreThreadPoolSize,
                poolSize * 2 + 1,
                30,
                TimeUnit.SECONDS,
                blockingQueue,
                threadFactory);
        // Idle core threads also end after 30 seconds, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Runs the task on the main thread.
     */
    public void runOnMain(Runnable task) {
        // The inline path runs the task before this method returns; the posted path runs it on a
        // later main-loop pass.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
