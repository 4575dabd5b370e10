/*
 * Describes a telemetry record as a timestamp with a list of properties that can be written back.
 * create builds a record over given values, and its pushes go to the stream at that record's
 * timestamp.
 */
package com.lorlevik.ac.iot;

import com.sm.javax.utilx.CollectionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public abstract class IotTelemetryRecord
{
	public abstract List<IotProperty>	getProperties();
	
	public abstract void				pushProperties(Collection<IotProperty> properties) throws IotException;
	
	public abstract Date				getTimestamp();

	/**
	 * The record keeps references to the stream, timestamp and values it is given.
	 */
	public static IotTelemetryRecord create(
		IotTelemetryStream<?>	stream,
		Date					timestamp,
		Collection<IotProperty>	values
		)
	{
		return new IotTelemetryRecord()
		{
			private List<IotProperty> list = null;
			@Override
		    public Date getTimestamp()
		    {
		    	return timestamp;
		    }
	
			@Override
		    public List<IotProperty> getProperties()
		    {
				// The list is built on the first call and reused afterwards; empty values give an
				// empty list that cannot be changed.
				if (list == null)
				{
					if (CollectionUtils.size(values) == 0)
					{
						list = Collections.emptyList();
					}
					else
					{
						list = values.stream()
									.collect(Collectors.toList());
					}
				}
		        return list;
		    }

			@Override
			public void pushProperties(Collection<IotProperty> updatedProperties) throws IotException
			{
				// Null updates are ignored; others go to the stream at this record's timestamp.
				if (updatedProperties != null)
				{
		    		stream.pushTelemetryRecordProperties(getTimestamp(), updatedProperties);
				}
			}
		};
	}
		
}
