/*
 * Immutable holder for a tag string, an action code and a position. Instances come only from the
 * static factory, because the constructor is private, and each value is read back through its
 * getter.
 */
package cn.quavavio.quavavio.event;

import android.support.annotation.Nullable;

public class ActionEvent {

    private String mTag;
    private int mAction;
    private int mPosition;

    /**
     * Position is a primitive int, so callers always pass a number. None of the three arguments is
     * checked.
     */
    public static ActionEvent newInstance(String tag, int action, @Nullable int position){
        return new ActionEvent(tag, action, position);
    }

    private ActionEvent(String tag, int action, int position){
        mTag = tag;
        mPosition = position;
        mAction = action;
    }

    public String getTag(){
        return mTag;
    }

    public int getPosition(){
        return mPosition;
    }

    public int getAction(){
        return mAction;
    }
}
