/*
 * Carries one GetCourseBean.ItemsEntity from the constructor. The getter returns the same
 * reference, and the class has no setter.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetCourseBean;

public class OfficeMessage2CourseDetailEvent {

    private GetCourseBean.ItemsEntity courseEntity;

    public GetCourseBean.ItemsEntity getCourseEntity() {
        return courseEntity;
    }

    public OfficeMessage2CourseDetailEvent(GetCourseBean.ItemsEntity courseEntity) {
        this.courseEntity = courseEntity;
    }
}
