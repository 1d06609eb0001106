/*
 * Pairs a tag string with an optional Bundle. The two static factories each delegate to a matching
 * private constructor, so outside code cannot call new directly.
 */
package cn.quavavio.quavavio.event;

import android.os.Bundle;

public class BaseTagEvent {

    private String mTag;
    private Bundle mBundle;


    /**
     * The bundle stays null here, so anyone reading getBundle must expect null.
     */
    public static BaseTagEvent newInstance(String tag) {
        return new BaseTagEvent(tag);
    }

    public static BaseTagEvent newInstance(String tag, Bundle bundle) {
        return new BaseTagEvent(tag, bundle);
    }

    private BaseTagEvent(String tag) {
        mTag = tag;
    }

    private BaseTagEvent(String tag, Bundle bundle) {
        mTag = tag;
        mBundle = bundle;
    }

    public String getTag() {
        return mTag;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
