/*
 * Lazily creates two process-wide executors. The cached pool is for parallel work, and the
 * single-thread executor is for tasks that must run one at a time in submission order.
 */
package cn.quavavio.quavavio.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    /**
     * Volatile so that double-checked locking hands other threads fully built executors.
     */
    private volatile static ExecutorService sCachedThreadPool;
    private volatile static ExecutorService sSingleThreadPool;

    public static ExecutorService getCachedThreadPool() {
        if (sCachedThreadPool == null)
            synchronized (ThreadUtils.class) {
                if (sCachedThreadPool == null)
                    sCachedThreadPool = Executors.newCachedThreadPool();
            }
        return sCachedThreadPool;
    }

    public static ExecutorService getSingleThreadPool() {
        if (sSingleThreadPool == null)
            synchronized (ThreadUtils.class) {
                if (sSingleThreadPool == null)
                    sSingleThreadPool = Executors.newSingleThreadExecutor();
            }
        return sSingleThreadPool;
    }
}
