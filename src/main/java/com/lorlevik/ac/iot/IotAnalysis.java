/*
 * Gives an analysis a view of one thing's properties under its own input and output names. Reads
 * go to the shared IotThingConnector by property name and come back renamed to input names, while
 * an OutputSetter collects output values and pushes them under property names. Connection is
 * reference-counted, so several connect calls need the same number of disconnect calls before the
 * thing is released. A single optional CycleListener is told after each non-empty output push,
 * with a running cycle number.
 */
package com.lorlevik.ac.iot;

import com.sm.javax.langx.Strings;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.Maps;
import com.sm.javax.utilx.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class IotAnalysis<SERVER extends IotServer<SERVER>>
		extends
			IotConnected<SERVER>

{
	/**
	 * Shared with the server; connect and disconnect are forwarded to it only on the first connect
	 * and last disconnect.
	 */
	protected final IotThingConnector<SERVER>	thingConnector;
	protected final String						analysisBindingName;
	protected final Map<String,String>			inputsToPropertiesMap;
	/**
	 * Keyed by property name, holding every input name bound to that property, as read by
	 * propertiesToInputs.
	 */
	protected final Map<String, List<String>>	propertiesToInputsMap;
	protected final Map<String,String>			outputsToPropertiesMap;

	/**
	 * Falls back to the name itself when the map has no entry or an empty one, so unmapped names
	 * pass through unchanged.
	 */
	protected static String remapName(
		String								name,
		Map<String,String>					nameMap
		)
	{
		String mappedName = nameMap.get(name);
		return Strings.isEmpty(mappedName) ? name : mappedName;
	}
	
	/**
	 * Builds a new list of properties with renamed names and the same values; an empty collection
	 * is returned as given.
	 */
	protected static Collection<IotProperty> remapPropertiesNames(
		Collection<IotProperty>	collection,
		Map<String,String>		nameMap
		)
	{
		if (CollectionUtils.size(collection) > 0)
		{
			collection = collection.stream()
										.map(property -> IotProperty.create(remapName(property.getName(), nameMap), property.getValue()))
										.collect(Collectors.toList());
		}
		return collection;
	}

	protected static Collection<String> remapNames(
		Collection<String>	names,
		Map<String,String>	nameMap
		)
	{
		if (CollectionUtils.size(names) > 0)
		{
			names = names.stream()
								.map(name -> remapName(name, nameMap))
								.collect(Collectors.toList());
		}
		return names;
	}
	
	/**
	 * Properties with no bound input are dropped, and a property bound to two inputs yields two
	 * entries; for example with inputs temp and temp2 both mapped to t1, a t1 value comes back as
	 * temp and temp2.
	 */
	protected Collection<IotProperty> propertiesToInputs(Collection<IotProperty> collection)
	{
		if (collection != null)
		{
			ArrayList<IotProperty> inputs = new ArrayList<>();
			for (IotProperty property : collection)
			{
				List<String> inputNames = propertiesToInputsMap.get(property.getName());
				if (inputNames != null)
				{
					inputNames.stream()
								.forEach(input -> inputs.add(IotProperty.create(input, property.getValue())));
				}
			}
			return inputs;
		}
		return collection;
	}

	/**
	 * Number of connect calls not yet matched by disconnect; guarded by this object's lock.
	 */
	private int connectCount = 0;

	public Collection<String> getInputNames()
	{
		return inputsToPropertiesMap.keySet();
	}

	public Collection<String> getOutputNames()
	{
		return outputsToPropertiesMap.keySet();
	}

	public IotAnalysis(
		IotThingConnector<SERVER>	thing,
		String						analysisBindingName,
		Map<String,String>			inputsToPropertiesMap,
		Map<String,String>			outputsToPropertiesMap
	)
	{
		super(thing.getServer());
		this.thingConnector = thing;
		this.analysisBindingName = analysisBindingName;
		this.propertiesToInputsMap = Maps.preciseReverse(inputsToPropertiesMap);
		this.outputsToPropertiesMap = outputsToPropertiesMap;
		this.inputsToPropertiesMap = inputsToPropertiesMap;
		cycleCounter = 0;
	}


	

	/**
	 * Only the transition from zero to one opens the thing connection; later calls just count.
	 */
	public synchronized void connect() throws IotException
	{
		if (connectCount == 0)
		{
			thingConnector.connect();
		}
		connectCount++;
	}

	/**
	 * Closes the thing connection when the count returns to zero.
	 */
	public synchronized void disconnect()
	{
		if (--connectCount == 0)
		{
			thingConnector.disconnect();
		}
	}

	public String getAnalysisBindingName()
	{
		return analysisBindingName;
	}

	public synchronized boolean isConnected()
	{
		if (connectCount > 0)
		{
			return true;
		}
		return false;
	}

	public interface CycleListener
	{
		public void onCycleProcessed(String thingName, String analysisBindingName, int cycleNumber);
	}

	private CycleListener	cycleListener;
	private int				cycleCounter;

	/**
	 * Keeps one listener only; a second call replaces the first.
	 */
	public void addCycleListener(CycleListener cycleListener)
	{
		this.cycleListener = cycleListener;
	}

	public interface InputsListener
	{
		public void onInputsChanged(Date timestamp,	Collection<IotProperty> inputs);
	}

	public Collection<IotProperty> getInputs() throws IotException
	{
		return propertiesToInputs(thingConnector.getProperties(propertiesToInputsMap.keySet()));
	}

	public Object getInput(String name) throws IotException
	{
		return thingConnector.getProperty(remapName(name, inputsToPropertiesMap));
	}
 
	/**
	 * Names are mapped to properties and back, so names with no input mapping drop out of the
	 * result.
	 */
	public Collection<IotProperty> getInputs(Collection<String> names) throws IotException
	{
		return propertiesToInputs(thingConnector.getProperties(remapNames(names, inputsToPropertiesMap)));
	}

	public Collection<IotProperty> getCachedInputs(Date timestamp) throws IotException
	{
		// The cached properties are renamed to input names, as in getInputs.
		return propertiesToInputs(thingConnector.getCachedProperties(timestamp, propertiesToInputsMap.keySet()));
	}

	/**
	 * Collects output values keyed by output name until push is called.
	 */
	public class OutputSetter
			extends
				IotPropertiesSetter
	{
		protected OutputSetter(Date timestamp)
		{
			super(timestamp);
		}

		@Override
		public void push() throws IotException
		{
			// Nothing is pushed and no cycle is counted when set was never called.
			if (CollectionUtils.size(properties) > 0)
			{
				IotAnalysis.this.thingConnector
										.pushProperties(
											timestamp,
											remapPropertiesNames(properties.values(), IotAnalysis.this.outputsToPropertiesMap)
										);
				// The cycle number counts pushes only while a listener is present, starting at 1.
				if (IotAnalysis.this.cycleListener != null)
				{
					IotAnalysis.this.cycleListener
										.onCycleProcessed(
											IotAnalysis.this.thingConnector.getName(),
											IotAnalysis.this.analysisBindingName,
											++IotAnalysis.this.cycleCounter
										);
				}
			}
		}
	}

	public OutputSetter setOutputs(Date timestamp)
	{
		return new OutputSetter(timestamp);
	}

	public OutputSetter setOutputs()
	{
		return new OutputSetter(TimeUtils.getNow());
	}

}
