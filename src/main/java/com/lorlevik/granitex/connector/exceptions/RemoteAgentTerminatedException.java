/*
 * Communication failure whose constructors pass a message or a cause on to CommunicationException.
 */
package com.lorlevik.granitex.connector.exceptions;

public class RemoteAgentTerminatedException extends CommunicationException {

	/**
	 * With no argument, a fixed default message is used.
	 */
	public RemoteAgentTerminatedException() {
		this("Invalid remote connector");
	}
	
	public RemoteAgentTerminatedException(String msg) {
		super(msg);
	}
	
	public RemoteAgentTerminatedException(Throwable cause) {
		super(cause);
	}
}
