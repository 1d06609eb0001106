/*
 * Holds a PublishCourseBean from the constructor that setPublishCourseBean can later swap out.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishCourseBean;

//发布课程到预览页
public class PublishCourse2PreviewEvent {

    private PublishCourseBean publishCourseBean;

    public PublishCourse2PreviewEvent(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }

    public PublishCourseBean getPublishCourseBean() {
        return publishCourseBean;
    }

    /**
     * Replaces the stored reference only. The earlier bean is not changed, and later reads return
     * the new one.
     */
    public void setPublishCourseBean(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }
}
