package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's backend (the maker's HTTP JSON API, which can't be had): one server per JVM
 * on 127.0.0.1, answering the paths of util.AppContent from an in-memory {@link Store}.
 * start() sets the system properties "quavavio.root" (read by AppContent.ROOT), "quavavio.upload"
 * (the Qiniu upload host QiNiuHelper points the SDK at), "quavavio.chat" (where the EaseMob stand-in
 * asks a group's members) and "quavavio.update" (where the Umeng update stand-in asks the newest
 * version); call it before AppContent loads.
 */
public final class StubServer {

    /** The areas, in order; an area is the class stubserver.area.<Name>Area and its seed seed/<name>.json. */
    static final String[] AREAS = {"Account", "Setting", "Dynamics", "People", "Message", "News", "Practice",
            "Appointment", "Course", "Coach", "League", "Pay", "Page", "Chat", "DynamicsDetail"};

    private static final String KEY_ROOT = "quavavio.stubserver.root";
    private static final String KEY_TABLES = "quavavio.stubserver.tables";

    private StubServer() {
    }

    /** Starts the server unless this JVM runs one already; returns its root, e.g. http://127.0.0.1:41234. */
    public static String start() {
        return start(0);
    }

    /** The data of the running server (starting it if need be), the same for every class loader. */
    @SuppressWarnings("unchecked")
    public static Store store() {
        start();
        return new Store((Map<String, List<Map<String, Object>>>) System.getProperties().get(KEY_TABLES));
    }

    static String start(int port) {
        Properties props = System.getProperties();
        synchronized (props) {
            String root = (String) props.get(KEY_ROOT);
            if (root == null) {
                try {
                    root = launch(port, props);
                } catch (IOException e) {
                    throw new IllegalStateException("stand-in server did not start", e);
                }
            }
            System.setProperty("quavavio.root", root);
            System.setProperty("quavavio.upload", root + "/qiniu/upload");
            System.setProperty("quavavio.chat", root + "/chat/members/");
            System.setProperty("quavavio.update", root + "/setting/version");
            return root;
        }
    }

    private static String launch(int port, Properties props) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String root = "http://127.0.0.1:" + server.getAddress().getPort();
        Map<String, List<Map<String, Object>>> tables = new HashMap<>();
        Store store = new Store(tables);
        Router router = new Router(store);
        new Uploads().register(router, store);
        for (String area : AREAS) {
            store.seed(area.toLowerCase(), root);
        }
        for (String area : AREAS) {
            Class<?> type;
            try {
                type = Class.forName("stubserver.area." + area + "Area");
            } catch (ClassNotFoundException e) {
                continue; // not written yet
            }
            try {
                ((Area) type.newInstance()).register(router, store);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
        server.createContext("/", router);
        // Started from a daemon thread, the server's own thread is a daemon too: it never keeps a
        // test run or the start from ending.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        props.put(KEY_TABLES, tables);
        props.put(KEY_ROOT, root);
        return root;
    }

    /** Runs the server alone until stopped: [port] (default: a free one). Every request is logged. */
    public static void main(String[] args) throws InterruptedException {
        Router.sLog = true;
        String root = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + root + " (set -Dquavavio.root=" + root + ")");
        for (Map<String, Object> user : store().list("users")) {
            System.out.println("  user " + user.get("uid") + " " + user.get("nickname") + ": phone " + user.get("phone")
                    + ", password " + user.get("password"));
        }
        Thread.currentThread().join();
    }
}
