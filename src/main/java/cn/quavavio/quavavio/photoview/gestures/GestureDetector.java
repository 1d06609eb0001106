/*
 * Touch detector contract: consumes MotionEvents, reports scaling or dragging, and forwards
 * recognised gestures to a listener.
 */
package cn.quavavio.quavavio.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
