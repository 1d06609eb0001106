package stubserver;

/**
 * The handlers of one area of the app (class stubserver.area.<Name>Area, public, no-argument
 * constructor). StubServer creates the areas it finds from its fixed list and lets each register its
 * paths; the area's seed data is seed/<name>.json (lower case) under stubs/server/data.
 */
public interface Area {

    void register(Router router, Store store);
}
