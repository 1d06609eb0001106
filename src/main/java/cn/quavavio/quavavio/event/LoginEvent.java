/*
 * Optionally carries a Bundle. With the no-argument constructor, getBundle returns null.
 */
package cn.quavavio.quavavio.event;

import android.os.Bundle;

public class LoginEvent {

    private Bundle mBundle;

    public LoginEvent() {

    }

    public LoginEvent(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
