/*
 * Holds one PublishActivityBean set in the constructor. It is returned as passed, null included,
 * and cannot be reassigned later.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishActivityBean;

//选择员球场，回到PublishAppointment页面
public class SelectCourt2PublishAppointmentEvent {

    private PublishActivityBean publishActivityBean;

    public PublishActivityBean getPublishActivityBean() {
        return publishActivityBean;
    }

    public SelectCourt2PublishAppointmentEvent(PublishActivityBean publishActivityBean) {
        this.publishActivityBean = publishActivityBean;
    }
}
