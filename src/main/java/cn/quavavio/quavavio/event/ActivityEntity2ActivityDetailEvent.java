/*
 * Wraps one GetActivityBean.ItemsEntity given to the constructor. The getter returns that same
 * reference, and with no setter it stays fixed.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetActivityBean;

public class ActivityEntity2ActivityDetailEvent {

    private GetActivityBean.ItemsEntity activityEntity;

    public GetActivityBean.ItemsEntity getActivityEntity() {
        return activityEntity;
    }

    public ActivityEntity2ActivityDetailEvent(GetActivityBean.ItemsEntity activityEntity) {
        this.activityEntity = activityEntity;
    }
}
