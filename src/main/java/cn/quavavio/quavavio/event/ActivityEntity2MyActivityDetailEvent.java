/*
 * Carries a single GetActivityBean.ItemsEntity set at construction. The reference is stored as
 * passed, null included, and cannot be replaced afterwards.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetActivityBean;

public class ActivityEntity2MyActivityDetailEvent {

    private GetActivityBean.ItemsEntity activityEntity;

    public GetActivityBean.ItemsEntity getActivityEntity() {
        return activityEntity;
    }

    public ActivityEntity2MyActivityDetailEvent(GetActivityBean.ItemsEntity activityEntity) {
        this.activityEntity = activityEntity;
    }
}
