package cn.quavavio.quavavio;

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

    /** Starts the server if need be; its address, e.g. http://127.0.0.1:41234. */
    public static String root() {
        return StubServer.start();
    }

    /** What the server holds (users, files, and each area's tables), to check what a screen stored. */
    public static Store store() {
        return StubServer.store();
    }
}
