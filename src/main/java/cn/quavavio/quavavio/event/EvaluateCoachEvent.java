/*
 * Carries one GetCourseBean.ItemsEntity, set by the constructor and replaceable later.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.GetCourseBean;

public class EvaluateCoachEvent {

    private GetCourseBean.ItemsEntity itemsEntity;

    public GetCourseBean.ItemsEntity getItemsEntity() {
        return itemsEntity;
    }

    /**
     * Overwrites the stored reference, so later getItemsEntity calls return whatever was set last.
     */
    public void setItemsEntity(GetCourseBean.ItemsEntity itemsEntity) {
        this.itemsEntity = itemsEntity;
    }


    public EvaluateCoachEvent(GetCourseBean.ItemsEntity itemsEntity) {
        this.itemsEntity = itemsEntity;
    }
}
