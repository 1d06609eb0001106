/*
 * Callback with a separate method for each of three media choices.
 */
package cn.quavavio.quavavio.interfaces;

public interface PublishCheckMediaCallback {
    /**
     * 照片
     */
    void photo();

    /**
     * 视频
     */
    void video();

    /**
     * 拍摄视频
     */
    void pc();
}
