/*
 * Callback that hands back an int array as the result of a confirm action.
 */
package cn.quavavio.quavavio.interfaces;

public interface OnConfirmListener {
    void onConfirm(int[] result);
}
