/*
 * Wraps one PublishActivityBean supplied at construction. The getter hands back that same
 * reference, and no setter exists.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishActivityBean;

public class ModifyAppointment2PreviewEvent {

    private PublishActivityBean publishActivityBean;

    public PublishActivityBean getPublishActivityBean() {
        return publishActivityBean;
    }

    public ModifyAppointment2PreviewEvent(PublishActivityBean publishActivityBean) {
        this.publishActivityBean = publishActivityBean;
    }
}
