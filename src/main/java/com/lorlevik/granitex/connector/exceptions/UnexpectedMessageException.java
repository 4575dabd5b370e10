/*
 * Communication failure reporting a received message type that differs from the expected one;
 * string concatenation puts both types into the message.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.connector.GxBaseRemoteMessage;

public class UnexpectedMessageException extends CommunicationException {

	public UnexpectedMessageException(GxBaseRemoteMessage.GxMessageType msgType, GxBaseRemoteMessage.GxMessageType expectedType) {
		super("Unexpected message type " + msgType + " instead of " + expectedType);
	}
}
