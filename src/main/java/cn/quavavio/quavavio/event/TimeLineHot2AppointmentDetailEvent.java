/*
 * Wraps one GetActivityBean.ItemsEntity from the constructor. The getter returns it unchanged, and
 * no setter exists.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetActivityBean;

public class TimeLineHot2AppointmentDetailEvent {

    private GetActivityBean.ItemsEntity activityEntity;

    public GetActivityBean.ItemsEntity getActivityEntity() {
        return activityEntity;
    }

    public TimeLineHot2AppointmentDetailEvent(GetActivityBean.ItemsEntity activityEntity) {
        this.activityEntity = activityEntity;
    }
}
