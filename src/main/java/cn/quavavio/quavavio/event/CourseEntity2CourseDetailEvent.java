/*
 * Carries one GetCourseBean.ItemsEntity passed at construction. There is no setter, so the held
 * reference never changes for the object's life.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetCourseBean;

public class CourseEntity2CourseDetailEvent {

    private GetCourseBean.ItemsEntity courseEntity;

    public GetCourseBean.ItemsEntity getCourseEntity() {
        return courseEntity;
    }

    public CourseEntity2CourseDetailEvent(GetCourseBean.ItemsEntity courseEntity) {
        this.courseEntity = courseEntity;
    }
}
