/*
 * Carries one GetActivityBean.ItemsEntity fixed at construction. The getter returns it as stored,
 * and there is no setter.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetActivityBean;

public class MyActivityEntity2ActivityDetailEvent {

    private GetActivityBean.ItemsEntity activityEntity;

    public GetActivityBean.ItemsEntity getActivityEntity() {
        return activityEntity;
    }

    public MyActivityEntity2ActivityDetailEvent(GetActivityBean.ItemsEntity activityEntity) {
        this.activityEntity = activityEntity;
    }
}
