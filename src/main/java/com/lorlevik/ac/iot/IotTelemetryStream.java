package com.lorlevik.ac.iot;

import java.util.Collection;
import java.util.Date;

/**
 * Recorded telemetry of one thing; records are read by time interval and analysis results are
 * pushed back into the record of their timestamp.
 */
public abstract class IotTelemetryStream<SERVER extends IotServer<SERVER>>
	extends
		IotConnected<SERVER>
{
	private final IotThingConnector<SERVER>	thingConnector;

	/**
	 * The stream uses the server of its thing connector, so a null connector fails here with a
	 * NullPointerException.
	 */
	protected IotTelemetryStream(IotThingConnector<SERVER> thingConnector)
	{
		super(thingConnector.getServer());
		this.thingConnector = thingConnector;
	}

	public IotThingConnector<SERVER> getThingConnector()
	{
		return thingConnector;
	}

	/**
	 * Records between the two timestamps holding the named properties, one per interval
	 * (milliseconds).
	 */
	public abstract IotList<SERVER, IotTelemetryRecord> getRecordsForTimeInterval(
		Collection<String>	names,
		Date				startTimestamp,
		Date				endTimestamp,
		long				interval
		) throws IotException;

	/**
	 * Writes the given properties into the telemetry record that has this timestamp.
	 */
	public abstract void pushTelemetryRecordProperties(Date timestamp, Collection<IotProperty> properties) throws IotException;
}
