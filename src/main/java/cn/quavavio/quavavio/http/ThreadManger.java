package cn.quavavio.quavavio.http;

import cn.quavavio.quavavio.util.ThreadUtils;

import java.util.concurrent.ExecutorService;

/**
 * The pool that background loads (LoadingPage, list adapters) run on.
 */
public class ThreadManger {

    public static ExecutorService getThreadPool() {
        return ThreadUtils.getCachedThreadPool();
    }
}
