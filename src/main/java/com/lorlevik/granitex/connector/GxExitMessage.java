/*
 * Message of the exit type; isExit reports true, and it adds no fields.
 */
package com.lorlevik.granitex.connector;

public class GxExitMessage extends GxBaseRemoteMessage {

	public GxExitMessage() {
		super(GxMessageType.EXIT_MSG);
	}	

	@Override
	public boolean isExit() {
		return true;
	}
}
