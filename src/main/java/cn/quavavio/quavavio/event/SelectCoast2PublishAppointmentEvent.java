/*
 * Wraps a single PublishActivityBean given at construction. The getter returns that same
 * reference, and the class offers no setter to replace it.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishActivityBean;

//从选择号码页，回到发布约战页面，更新选择的费用
public class SelectCoast2PublishAppointmentEvent {

    private PublishActivityBean publishActivityBean;

    public PublishActivityBean getPublishActivityBean() {
        return publishActivityBean;
    }

    public SelectCoast2PublishAppointmentEvent(PublishActivityBean publishActivityBean) {
        this.publishActivityBean = publishActivityBean;
    }
}
