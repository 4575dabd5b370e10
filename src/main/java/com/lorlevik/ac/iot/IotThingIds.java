package com.lorlevik.ac.iot;

import com.lorlevik.ac.swr.SwrDigitalTwinDefinition;

/**
 * What identifies a thing on its IoT server: its identifier, its name and the digital twin
 * definition it was created from.
 */
public interface IotThingIds<SERVER extends IotServer<SERVER>>
{
	/**
	 * An IotThing built from a URI never has an empty identifier.
	 */
	public String getIdentifier();

	public String getName();

	public SwrDigitalTwinDefinition<?> getDefinition();
}
