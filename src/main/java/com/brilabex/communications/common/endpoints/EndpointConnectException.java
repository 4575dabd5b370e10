package com.brilabex.communications.common.endpoints;

/**
 * An endpoint could not (re)connect to the server.
 */
public class EndpointConnectException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The cause keeps the underlying failure, such as a timeout or a rejected auth.
	 */
	public EndpointConnectException(String message, Throwable cause) {
		super(message, cause);
	}
}
