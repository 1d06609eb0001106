/*
 * Wraps one PublishActivityBean given to the constructor. The getter returns that reference, and
 * the class has no setter.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishActivityBean;

public class PublishAppointment2PreviewEvent {

	private PublishActivityBean publishActivityBean;

	public PublishActivityBean getPublishActivityBean() {
		return publishActivityBean;
	}

	public PublishAppointment2PreviewEvent(PublishActivityBean publishActivityBean) {
		this.publishActivityBean = publishActivityBean;
	}
}
