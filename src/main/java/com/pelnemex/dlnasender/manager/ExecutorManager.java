/*
 * Hands out one lazily created executor per name, so all tasks submitted under the same name run
 * one at a time, in the order they were submitted. getExecutor looks up or creates a NamedExecutor
 * under a global lock. Each NamedExecutor builds its ThreadPoolExecutor on its first execute and
 * rebuilds it if that pool has been shut down.
 */
package com.pelnemex.dlnasender.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorManager {

    /**
     * Registry keyed by executor name and guarded by lock, because HashMap is not thread-safe. No
     * code here removes entries.
     */
    private static Map<String, NamedExecutor> executors = new HashMap<String, NamedExecutor>();
    private static Object lock = new Object();

    /**
     * Equal names always get the same NamedExecutor instance. A null name is also accepted, as one
     * shared HashMap key.
     */
    public static NamedExecutor getExecutor(String name) {
        synchronized (lock) {
            NamedExecutor exec = executors.get(name);

            if (exec == null) {
                exec = new NamedExecutor(name);
                executors.put(name, exec);
            }

            return exec;
        }
    }

    public static final class NamedExecutor {
        String name;
        private int corePoolSize = 1;
        private int maxPoolSize = 1;
        private long keepAliveMillis = 5;
        private ThreadPoolExecutor executor;

        private NamedExecutor(String name) {
            this.name = name;
        }

        /**
         * Synchronized, so two concurrent first calls cannot create two pools. Core and maximum
         * sizes of 1 with an unbounded LinkedBlockingQueue give a single worker that runs tasks in
         * FIFO order. The 5 ms keep-alive only applies to threads above the core size, and there
         * are none.
         */
        public final synchronized void execute(Runnable command) {
            if (executor == null || executor.isShutdown()) {
                executor = new ThreadPoolExecutor(
                        corePoolSize, maxPoolSize,
                        keepAliveMillis, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                // The thread name joins the prefix, the executor name and the
                                // runnable's hash code, so name "x" gives "DlnaSenderThreadPool_x"
                                // followed by digits.
                                return new Thread(r, "DlnaSenderThreadPool_" + name + r.hashCode());
                            }
                        },
                        new ThreadPoolExecutor.AbortPolicy()
                );
            }

            executor.execute(command);
        }
    }

}
