package cn.quavavio.quavavio;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MultiClickUtil;
import cn.quavavio.quavavio.util.ThreadUtils;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.util.VolleyHelper;
import de.greenrobot.event.EventBus;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The stand-in backend (stubs/server) for tests: started once per JVM on 127.0.0.1, with the system
 * properties quavavio.root and quavavio.upload pointing at it. util.AppContent reads ROOT once, when it
 * loads, so call root() first: from a static initializer or @BeforeClass of the test class.
 */
public final class TestServer {

    private TestServer() {
    }

    /** The tasks given to the app's pool for loads (ThreadUtils' cached pool) and not done yet. */
    private static final AtomicInteger sLoads = new AtomicInteger();

    static {
        // the same pool as Executors.newCachedThreadPool(), counting its tasks for settle()
        ReflectionHelpers.setStaticField(ThreadUtils.class, "sCachedThreadPool",
                new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
                    @Override
                    public void execute(Runnable task) {
                        sLoads.incrementAndGet();
                        super.execute(task);
                    }

                    @Override
                    protected void afterExecute(Runnable task, Throwable thrown) {
                        sLoads.decrementAndGet();
                    }
                });
    }

    /** Starts the server if need be; its address, e.g. http://127.0.0.1:41234. */
    public static String root() {
        return StubServer.start();
    }

    /** What the server holds (users, files, and each area's tables), to check what a screen stored. */
    public static Store store() {
        return StubServer.store();
    }

    /** Signs the app in as the seeded user with this phone, as a sign-in leaves it; that user's row. */
    public static JSONObject signIn(String phone) {
        JSONObject user = store().find("users", "phone", phone);
        if (user.get("token") == null) {
            user.put("token", "test-" + user.getString("uid"));
        }
        BaseApplication.getApplication().setUidToken(user.getString("uid"), user.getString("token"),
                user.getString("ease_mob_token"), "1");
        return user;
    }

    /**
     * Waits until the app is quiet: every request it sent through VolleyHelper answered, its
     * background pools (ThreadUtils) idle, and what they handed to the main thread done. A screen
     * left (destroyed) while it still loads gets its answers afterwards and may crash on them, or
     * they come up in the next test: call this before a test leaves such a screen.
     */
    public static void settle() {
        Future<?> single = ThreadUtils.getSingleThreadPool().submit(() -> { });
        waitUntil(() -> {
            if (!single.isDone() || !quiet()) {
                return false;
            }
            ShadowLooper.idleMainLooper();
            return quiet();
        });
    }

    private static boolean quiet() {
        if (sLoads.get() > 0) {
            return false;
        }
        // a queue of an earlier test's application may hold requests that can no longer finish
        Object queue = ReflectionHelpers.getStaticField(VolleyHelper.class, "sQueue");
        if (queue == null || ReflectionHelpers.getStaticField(VolleyHelper.class, "sQueueApplication") != BaseApplication.getApplication()) {
            return true;
        }
        Set<?> requests = ReflectionHelpers.getField(queue, "mCurrentRequests");
        synchronized (requests) {
            return requests.isEmpty();
        }
    }

    /**
     * Forgets the last tap the app's double-tap guards (MultiClickUtil, UIUtils.isFastDoubleClick)
     * keep: they are static and compare it with the clock, which Robolectric sets back for every
     * test, so a tap at the same moment of an earlier test would be dropped.
     */
    public static void forgetTaps() {
        ReflectionHelpers.setStaticField(MultiClickUtil.class, "sTag", null);
        ReflectionHelpers.setStaticField(UIUtils.class, "sLastClickTime", -10000L);
    }

    /**
     * For the @After of every test that opens screens: settle(), then drop EventBus's subscribers
     * and sticky events (the test's screens stay registered, as Robolectric never destroys them,
     * and would get the next test's events) and forget the taps.
     */
    public static void leave() {
        settle();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        forgetTaps();
        // the next test's application gets a queue of its own: this one's threads would wait on
        Object queue = ReflectionHelpers.getStaticField(VolleyHelper.class, "sQueue");
        if (queue != null) {
            ((RequestQueue) queue).stop();
        }
    }

    /**
     * Runs the steps with the server failing (HTTP 500) on each row it would add to the table, as
     * a server out of reach fails the request; the table must hold a row already.
     */
    public static void failingWrites(String table, Runnable steps) {
        Map<String, List<Map<String, Object>>> tables = ReflectionHelpers.getField(store(), "mTables");
        List<Map<String, Object>> rows = tables.get(table);
        tables.put(table, Collections.unmodifiableList(rows));
        try {
            steps.run();
        } finally {
            tables.put(table, rows);
        }
    }

    /**
     * Runs the main looper until the condition holds (answers from the server arrive on other threads
     * and are posted to it); fails after thirty seconds (machines may be busy).
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
