package com.brilabex.common.exceptions;

import com.brilabex.common.RESTAPIConstants;

/**
 * A request that cannot be carried out, with the status code to answer it with.
 */
public class InvalidRequestException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * ConnectedThingClient.handleRequest answers with this code; other exceptions are answered
	 * with 500 there.
	 */
	private final RESTAPIConstants.StatusCode _statusCode;

	public InvalidRequestException(String message, RESTAPIConstants.StatusCode statusCode) {
		super(message);
		_statusCode = statusCode;
	}

	public RESTAPIConstants.StatusCode getStatusCode() {
		return _statusCode;
	}
}
