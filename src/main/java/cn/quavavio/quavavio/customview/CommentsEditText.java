/*
 * An EditText that tells an optional listener when Back is pressed, before the input method
 * handles the key, so that the owner can react to the soft keyboard being dismissed.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CommentsEditText extends EditText {
    public interface OnHideSoftInputListener{
        void hide();
    }
    private OnHideSoftInputListener mListener;
    public void setOnHideSoftInputListener(OnHideSoftInputListener onHideSoftInputListener){
        mListener = onHideSoftInputListener;
    }
    public CommentsEditText(final Context context) {
        super(context);
    }

    public CommentsEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentsEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        //按下BACK键,则认为要隐藏软键盘
        if (mListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                mListener.hide();
            }
        }
        // The listener is only notified, on key-down only; the event still goes to the default
        // handling, so the keyboard closes as usual.
        return super.dispatchKeyEventPreIme(event);
    }
}
