/*
 * Delivers live changes of a thing's input properties to InputsListeners. The first listener opens
 * one property subscription on the thing, every later listener shares it, and removing the last
 * one closes it. Each listener gets the current inputs as soon as it is added, and each property
 * change is renamed to inputs and passed to all listeners.
 */
package com.lorlevik.ac.iot;

import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.TimeUtils;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IotRealTimeAnalysis<SERVER extends IotServer<SERVER>> 
	extends IotAnalysis<SERVER>
{
	
	/**
	 * One subscription for all listeners; null while there are none.
	 */
	private	IotThing.PropertiesSubscription			propertiesSubscription = null;
	protected CopyOnWriteArrayList<InputsListener>	listeners = null;

	public IotRealTimeAnalysis(
		IotThingConnector<SERVER>	thing,
		String						analysisBindingName,
		Map<String, String>			inputsToPropertiesMap,
		Map<String, String>			outputsToPropertiesMap
	)
	{
		super(thing, analysisBindingName, inputsToPropertiesMap, outputsToPropertiesMap);
	}

	/**
	 * Ignored when the listener is null or no input is bound to a property. The current inputs are
	 * sent at once, so the listener does not wait for the next change.
	 */
	public synchronized void addInputsListener(InputsListener listener) throws IotException
	{
		if ((CollectionUtils.size(propertiesToInputsMap) > 0) && (listener != null))
		{
			if (listeners == null)
			{
				listeners = new CopyOnWriteArrayList<>();
			}
			listeners.add(listener);
			if (propertiesSubscription == null)
			{
				propertiesSubscription = thingConnector.addPropertiesSubscription(propertiesToInputsMap.keySet(), new IotThing.PropertiesListener()
				{
					@Override public void onPropertiesChanged(Date timestamp, Collection<IotProperty> properties)
					{
						onInputsUpdated(timestamp, propertiesToInputs(properties));
					}
				});
			}
			listener.onInputsChanged(TimeUtils.getNow(), getInputs());
		}
	}

	/**
	 * Removing the last listener ends the subscription and resets both fields, so a later add
	 * subscribes again.
	 */
	public synchronized void removeInputsListener(InputsListener listener) throws IotException
	{
		if (listeners != null)
		{
			listeners.remove(listener);
			if (CollectionUtils.size(listeners) == 0)
			{
				thingConnector.removePropertiesSubscription(propertiesSubscription);
				propertiesSubscription = null;
				listeners = null;
			}
		}
	}
	
	/**
	 * executeButOne runs under the lock and may return one listener, which is then called after
	 * the lock is released.
	 */
	protected void onInputsUpdated(Date timestamp, Collection<IotProperty> inputs)
	{
		InputsListener foregroundListener = null;
		synchronized (this)
		{
			foregroundListener = executeButOne(listeners, listener -> listener.onInputsChanged(timestamp, inputs));
		}
		if (foregroundListener != null)
		{
			foregroundListener.onInputsChanged(timestamp, inputs);
		}

	}
	

	
}
