/*
 * Holds a single GetActivityBean.ItemsEntity set once by the constructor. The getter returns it
 * unchanged, and no setter is provided.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetActivityBean;

public class OfficeMessage2AppointmentDetailEvent {

    private GetActivityBean.ItemsEntity activityEntity;

    public GetActivityBean.ItemsEntity getActivityEntity() {
        return activityEntity;
    }

    public OfficeMessage2AppointmentDetailEvent(GetActivityBean.ItemsEntity activityEntity) {
        this.activityEntity = activityEntity;
    }
}
