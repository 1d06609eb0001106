/*
 * Holds a PublishCourseBean that the constructor sets and setPublishCourseBean can later replace.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishCourseBean;

//修改课程到预览页
public class ModifyCourse2PreviewEvent {
    private PublishCourseBean publishCourseBean;

    public ModifyCourse2PreviewEvent(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }

    public PublishCourseBean getPublishCourseBean() {
        return publishCourseBean;
    }

    /**
     * Only the stored reference changes. The bean held before is left untouched, and getters then
     * return the new one.
     */
    public void setPublishCourseBean(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }
}
