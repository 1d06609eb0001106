// Stand-in for EaseMob's EMConnectionListener (not served by any registry).
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
