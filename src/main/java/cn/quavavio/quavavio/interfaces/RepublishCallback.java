package cn.quavavio.quavavio.interfaces;

/**
 * 重新发表的回调接口
 */
public interface RepublishCallback {
    /**
     * 重新发表
     *
     * @param fid 发表失败的动态ID
     */
    void onRepublish(int fid);
}
