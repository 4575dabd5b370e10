package com.lorlevik.granitex.connector;

/**
 * Class GxTestMessage
 * This message is used for testing connection between client and server.
 */
public class GxTestMessage extends GxBaseRemoteMessage 
{
	public GxTestMessage()
	{
		// Carries no payload; only the type matters.
		super(GxMessageType.TEST_MSG);
	}

	@Override
	public boolean isTest()
	{
		return true;
	}

}
