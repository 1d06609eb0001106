/*
 * Carries a PublishCourseBean from the constructor. The reference stays swappable through the
 * setter, and the getter returns the latest one.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishCourseBean;

public class ModifyCourseEvent {

    private PublishCourseBean publishCourseBean;

    public ModifyCourseEvent(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }

    public PublishCourseBean getPublishCourseBean() {
        return publishCourseBean;
    }

    /**
     * Replaces the held reference. Nothing is copied or merged from the previous bean.
     */
    public void setPublishCourseBean(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }
}
