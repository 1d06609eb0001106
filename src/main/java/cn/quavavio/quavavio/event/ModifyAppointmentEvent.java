/*
 * Holds a single PublishActivityBean set in the constructor. It is returned as stored and cannot
 * be reassigned afterwards.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishActivityBean;

public class ModifyAppointmentEvent {

    private PublishActivityBean publishActivityBean;

    public PublishActivityBean getPublishActivityBean() {
        return publishActivityBean;
    }

    public ModifyAppointmentEvent(PublishActivityBean publishActivityBean) {
        this.publishActivityBean = publishActivityBean;
    }
}
