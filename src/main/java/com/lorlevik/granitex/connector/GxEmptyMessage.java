/*
 * Message of the empty type; isEmpty reports true, and it adds no fields.
 */
package com.lorlevik.granitex.connector;

public class GxEmptyMessage extends GxBaseRemoteMessage {

	public GxEmptyMessage() {
		super(GxMessageType.EMPTY_MSG);
	}

	@Override
	public boolean isEmpty() {
		return true;
	}
}
