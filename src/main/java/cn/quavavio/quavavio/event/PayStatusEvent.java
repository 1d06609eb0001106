/*
 * Immutable tag, payment status code and position. Instances come only from newInstance, because
 * the constructor is private.
 */
package cn.quavavio.quavavio.event;

import android.support.annotation.Nullable;

public class PayStatusEvent {

    private String mTag;
    private int mPayStatus;
    private int mPosition;

    /**
     * Position is a primitive int, so a number is always supplied. No range or value check is made
     * on any argument.
     */
    public static PayStatusEvent newInstance(String tag, int payStatus, @Nullable int position){
        return new PayStatusEvent(tag, payStatus, position);
    }

    private PayStatusEvent(String tag, int payStatus, int position){
        mTag = tag;
        mPosition = position;
        mPayStatus = payStatus;
    }

    public String getTag(){
        return mTag;
    }

    public int getPosition(){
        return mPosition;
    }

    public int getPayStatus(){
        return mPayStatus;
    }
}
