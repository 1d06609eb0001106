/*
 * Holds one PublishActivityBean set by the constructor. The getter returns it as stored, and no
 * setter exists to replace it.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishActivityBean;

/**
 * 重新发布约战
 */

public class RePublishAppointmentEvent {
    private PublishActivityBean publishActivityBean;

    public PublishActivityBean getPublishActivityBean() {
        return publishActivityBean;
    }

    public RePublishAppointmentEvent(PublishActivityBean publishActivityBean) {
        this.publishActivityBean = publishActivityBean;
    }
}
