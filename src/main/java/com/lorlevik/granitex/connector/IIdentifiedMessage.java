package com.lorlevik.granitex.connector;

/**
 * Class IIdentifiedMessage is implemented by messages that have ID field.
 */
public interface IIdentifiedMessage 
{
	/**
	 * Get message ID
	 * @return id of the message
	 */
	int getId();
}
