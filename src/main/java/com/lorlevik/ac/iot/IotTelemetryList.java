/*
 * Narrows IotList to telemetry records and gives an iterator built from ACList's inner Iterator.
 */
package com.lorlevik.ac.iot;

import com.lorlevik.ac.net.ACList;

public abstract class IotTelemetryList<SERVER extends IotServer<SERVER>>
extends IotList<SERVER, IotTelemetryRecord>
{
	public ACList<SERVER, IotTelemetryRecord,IotException>.Iterator	iterator(long interval)
	{
		return new Iterator();
	}

    public IotTelemetryList(SERVER connector, int size)
    {
    	super(connector, size);
	}
}
