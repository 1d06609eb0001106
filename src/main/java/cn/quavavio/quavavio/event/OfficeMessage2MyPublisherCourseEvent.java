/*
 * Holds one GetCourseBean.ItemsEntity set in the constructor. It is returned unchanged and stays
 * fixed.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetCourseBean;

public class OfficeMessage2MyPublisherCourseEvent {

    private GetCourseBean.ItemsEntity courseEntity;

    public GetCourseBean.ItemsEntity getCourseEntity() {
        return courseEntity;
    }

    public OfficeMessage2MyPublisherCourseEvent(GetCourseBean.ItemsEntity courseEntity) {
        this.courseEntity = courseEntity;
    }

}
