/*
 * Stateless type that hands out one shared instance, created lazily on the first getInstance call.
 */
package cn.quavavio.quavavio.event;

//点击开启DrawerLayout
public class OpenDrawerLayoutEvent {
    private OpenDrawerLayoutEvent() {
    }

    public static OpenDrawerLayoutEvent sInstance;

    public static OpenDrawerLayoutEvent getInstance() {
        if (sInstance == null) {
            // The second null check inside the class lock keeps two threads that both saw null
            // from each creating an instance.
            synchronized (OpenDrawerLayoutEvent.class) {
                if (sInstance == null) {
                    sInstance = new OpenDrawerLayoutEvent();
                }
            }
        }
        return sInstance;
    }
   
}
