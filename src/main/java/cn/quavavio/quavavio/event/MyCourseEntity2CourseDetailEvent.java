/*
 * Wraps a GetCourseBean.ItemsEntity passed to the constructor. The reference is stored as given
 * and cannot be changed later.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetCourseBean;

public class MyCourseEntity2CourseDetailEvent {

    private GetCourseBean.ItemsEntity courseEntity;

    public GetCourseBean.ItemsEntity getCourseEntity() {
        return courseEntity;
    }

    public MyCourseEntity2CourseDetailEvent(GetCourseBean.ItemsEntity courseEntity) {
        this.courseEntity = courseEntity;
    }
}
