package cn.quavavio.quavavio.interfaces;

/**
 * 发表动态成功和失败的回调接口
 */
public interface PublishCallback {
    /**
     * 发表动态成功
     */
    void success();

    /**
     * 发表动态失败
     */
    void fail();
}
