/*
 * Fixes ACList to IoT servers with IotException as its failure type, forwarding the connector and
 * size.
 */
package com.lorlevik.ac.iot;

import com.lorlevik.ac.net.ACList;

public abstract class IotList<SERVER extends IotServer<SERVER>, ITEM_TYPE>
extends ACList<SERVER, ITEM_TYPE, IotException>
{
    protected IotList(SERVER connector, int size)
    {
    	super(connector, size);
	}
}
