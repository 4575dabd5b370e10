package com.lorlevik.granitex.connector.exceptions;

/**
 * Checked failure of the remote connector's transport: a message could not be sent or read, or
 * the other side is gone.
 */
public class CommunicationException extends Exception {

	public CommunicationException(String msg) {
		super(msg);
	}

	/**
	 * Wraps a lower-level failure; the message becomes the cause's toString.
	 */
	public CommunicationException(Throwable cause) {
		super(cause);
	}
}
