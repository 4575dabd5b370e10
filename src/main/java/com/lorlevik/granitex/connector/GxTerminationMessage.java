package com.lorlevik.granitex.connector;

/**
 * The Class GxTerminationMessage.
 */
public class GxTerminationMessage extends GxBaseRemoteMessage 
{
	/**
	 * Creates a new termination message
	 */
	public GxTerminationMessage()
	{
		// The type tag lets the receiver recognize the end of the session.
		super(GxMessageType.TERMINATION_MSG);
	}

	@Override
	public boolean isTermination()
	{
		return true;
	}
}
