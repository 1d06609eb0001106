/*
 * Carries a GetCourseBean.ItemsEntity given at construction. The reference is stored as passed and
 * stays fixed.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetCourseBean;

public class TimeLineHot2CourseDetailEvent {

    private GetCourseBean.ItemsEntity courseEntity;

    public GetCourseBean.ItemsEntity getCourseEntity() {
        return courseEntity;
    }

    public TimeLineHot2CourseDetailEvent(GetCourseBean.ItemsEntity courseEntity) {
        this.courseEntity = courseEntity;
    }
}
