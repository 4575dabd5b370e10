/*
 * Gathers named values for one timestamp and leaves sending them to subclasses through push.
 */
package com.lorlevik.ac.iot;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class IotPropertiesSetter
{
	
	protected final Date							timestamp;
		/**
		 * Stays null until the first set, which subclasses test before pushing.
		 */
		protected Map<String, IotProperty>	properties = null;
	
	public IotPropertiesSetter(Date timestamp)
	{
		this.timestamp = timestamp;
	}
	
	/**
	 * A second value for the same name replaces the first; returns this so calls can be chained.
	 */
	public IotPropertiesSetter set(String name, Object value)
	{
		if (properties == null)
		{
			properties = new HashMap<>();
		}
		properties.put(name, IotProperty.create(name, value));
		return this;
	}
	
	public abstract void push() throws IotException; 
}
