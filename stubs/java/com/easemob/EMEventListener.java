// Stand-in for EaseMob's EMEventListener (not served by any registry).
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
