/*
 * Single-method callback reporting which list position triggered a share.
 */
package cn.quavavio.quavavio.interfaces;

public interface DynamicsShareCallback {
    /**
     * 点击分享按钮事件
     * @param position
     */
    void onClick(int position);
}
