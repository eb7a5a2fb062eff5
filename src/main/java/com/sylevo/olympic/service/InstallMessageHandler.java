/*
 * Logs the outcome of an install report, then passes the event on unchanged. For event type 0, a
 * tag of "1" is logged as success and anything else as failure; type -1 is logged as a response
 * failure.
 */
package com.sylevo.olympic.service;

import com.sylevo.olympic.activity.MessageForwardingHandler;
import com.zentarex.common.util.log.Logger;

final class InstallMessageHandler extends MessageForwardingHandler {

	private CheckInstallService service;
	private int counter = 0;

	InstallMessageHandler(CheckInstallService service) {
		super();
		this.service = service;
	}

	@Override
	public final void postEvent(int eventType, int result, int param, Object requestTag) {
		if (eventType == 0) {
			if (requestTag != null && "1".equals(requestTag)) {
				Logger.debug(service.tag, "SUCCEED~~~~");
			}else{
				Logger.debug(service.tag, "FAIL~~~~");
			}
			
		}else if (eventType == -1) {
			Logger.debug(service.tag, "RESPONSE_FAIL~");
		}
		// Forwarded for every event type, including those that are not logged.
		super.postEvent(eventType, result,param, requestTag);
	}

}
