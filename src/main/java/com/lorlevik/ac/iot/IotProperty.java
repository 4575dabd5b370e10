package com.lorlevik.ac.iot;

/**
 * One named value of a thing, as read from or pushed to the IoT server.
 */
public final class IotProperty
{
	private final String	name;
	private final Object	value;

	private IotProperty(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	/**
	 * Name and value are kept exactly as given, with no checks, so either one may be null.
	 */
	public static IotProperty create(String name, Object value)
	{
		return new IotProperty(name, value);
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}
}
