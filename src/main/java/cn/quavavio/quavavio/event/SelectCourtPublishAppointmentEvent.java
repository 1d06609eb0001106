/*
 * Carries a PublishActivityBean fixed at construction. The getter hands back that reference, and
 * there is no setter.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishActivityBean;

public class SelectCourtPublishAppointmentEvent {

    private PublishActivityBean publishActivityBean;

    public PublishActivityBean getPublishActivityBean() {
        return publishActivityBean;
    }

    public SelectCourtPublishAppointmentEvent(PublishActivityBean publishActivityBean) {
        this.publishActivityBean = publishActivityBean;
    }
}
