package com.lorlevik.granitex.exceptions;

/**
 *
 * Thrown during binary S11n if it read an unsupported message type
 */
public class UnknownMessageTypeException 
	extends BinS11nException 
{
	
	/**
	 * The message names the unreadable message type and the method.
	 */
	public UnknownMessageTypeException(String methodName, int msgType) {
		super(String.format("Unknown message type %d in %s", msgType, methodName));
	}

}
