/*
 * Ties the generic server-connected base to an IotServer type and passes the server straight to
 * it.
 */
package com.lorlevik.ac.iot;

import com.lorlevik.ac.net.ACServerConnected;

public class IotConnected<SERVER extends IotServer<SERVER>>
		extends
			ACServerConnected<SERVER>
{

	public IotConnected(SERVER server)
	{
		super(server);
	}
}
