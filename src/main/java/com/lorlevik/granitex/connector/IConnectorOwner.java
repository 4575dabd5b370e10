package com.lorlevik.granitex.connector;

/**
 * Interface IConnectorOwner can be implemented by a class having instances that have connectors.
 */
public interface IConnectorOwner 
{
	/**
	 * Set connector to its owner.
	 */
	void setConnector(GxRemoteConnector conn);
	
	/**
	 * Get connector from owner.
	 * @return connector of the owner
	 */
	GxRemoteConnector getConnector();
}
