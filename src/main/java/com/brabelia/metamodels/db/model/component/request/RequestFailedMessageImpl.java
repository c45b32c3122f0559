package com.brabelia.metamodels.db.model.component.request;

import com.brabelia.common.comm.api.Message;
import com.brabelia.metamodels.db.platform.api.RequestFailedMessage;

/** 
 * Implementation for the {@link RequestFailedMessage} that is returned when a request fails for
 * any reason.
 */
public class RequestFailedMessageImpl implements RequestFailedMessage {
	String errorMessage;
	Message request;
	Throwable t;

	public RequestFailedMessageImpl(Message request, String errorMessage, Throwable t) {
		this.t = t;
		this.errorMessage = errorMessage;
		this.request = request;
	}
	/**
	 * @see com.brabelia.metamodels.db.platform.api.RequestFailedMessage#getErrorMessage()
	 */
	public String getErrorMessage() {
		return this.errorMessage;
	}
	/**
	 * @see com.brabelia.metamodels.db.platform.api.RequestFailedMessage#getException()
	 */
	public Throwable getException() {
		return this.t;
	}
	/**
	 * @see com.brabelia.metamodels.db.platform.api.RequestFailedMessage#getOriginalRequest()
	 */
	public Message getOriginalRequest() {
		return this.request;
	}
}
