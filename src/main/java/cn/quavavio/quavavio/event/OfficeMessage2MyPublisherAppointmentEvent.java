/*
 * Wraps a GetActivityBean.ItemsEntity given at construction. That reference is stored as passed
 * and cannot be replaced afterwards.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetActivityBean;

public class OfficeMessage2MyPublisherAppointmentEvent {

    private GetActivityBean.ItemsEntity activityEntity;

    public GetActivityBean.ItemsEntity getActivityEntity() {
        return activityEntity;
    }

    public OfficeMessage2MyPublisherAppointmentEvent(GetActivityBean.ItemsEntity activityEntity) {
        this.activityEntity = activityEntity;
    }
}
