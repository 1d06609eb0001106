package cn.quavavio.quavavio.interfaces;

/**
 * 本地草稿删除的回调接口
 */
public interface PublishDeleteLocalCallback {

    /**
     * 删除
     *
     * @param tid
     */
    void delete(int tid);

}
