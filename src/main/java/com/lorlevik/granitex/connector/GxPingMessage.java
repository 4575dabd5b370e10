/*
 * Message of the ping type; isPing reports true, and it adds no fields.
 */
package com.lorlevik.granitex.connector;

public class GxPingMessage extends GxBaseRemoteMessage {

	public GxPingMessage() {
		super(GxMessageType.PING_MSG);
	}

	@Override
	public boolean isPing() { return true; }
}
