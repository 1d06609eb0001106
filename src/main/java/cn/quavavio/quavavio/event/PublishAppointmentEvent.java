/*
 * Carries a PublishActivityBean fixed at construction. It is read back unchanged through the
 * getter.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishActivityBean;

public class PublishAppointmentEvent {

	private PublishActivityBean publishActivityBean;

	public PublishActivityBean getPublishActivityBean() {
		return publishActivityBean;
	}

	public PublishAppointmentEvent(PublishActivityBean publishActivityBean) {
		this.publishActivityBean = publishActivityBean;
	}
}
