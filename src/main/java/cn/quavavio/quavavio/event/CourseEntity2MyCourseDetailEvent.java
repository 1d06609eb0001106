/*
 * Wraps a single GetCourseBean.ItemsEntity from the constructor. The getter returns it unchanged,
 * and the object offers no way to replace it.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetCourseBean;

public class CourseEntity2MyCourseDetailEvent {

    private GetCourseBean.ItemsEntity courseEntity;

    public GetCourseBean.ItemsEntity getCourseEntity() {
        return courseEntity;
    }

    public CourseEntity2MyCourseDetailEvent(GetCourseBean.ItemsEntity courseEntity) {
        this.courseEntity = courseEntity;
    }
}
