package com.brilabex.communications.client.things;

import com.brilabex.common.RESTAPIConstants;
import com.brilabex.common.exceptions.InvalidRequestException;
import com.brilabex.common.interfaces.IDataShapeDefinitionProvider;
import com.brilabex.common.processors.ReflectionProcessor;
import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.MetadataUtilities;
import com.brilabex.common.utils.StringUtilities;
import com.brilabex.communications.client.ConnectedThingClient;
import com.brilabex.communications.client.ConnectionException;
import com.brilabex.communications.client.things.collections.ServiceProcessorCollection;
import com.brilabex.communications.client.things.events.EventSubscriptionCollection;
import com.brilabex.communications.client.things.properties.PropertySubscription;
import com.brilabex.communications.client.things.properties.PropertySubscriptionCollection;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.EventDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.metadata.IEntityDefinition;
import com.brilabex.metadata.PropertyDefinition;
import com.brilabex.metadata.ServiceDefinition;
import com.brilabex.metadata.ThingShapeDefinitionBase;
import com.brilabex.metadata.annotations.MetadataAnnotationParser;
import com.brilabex.metadata.collections.DataShapeDefinitionCollection;
import com.brilabex.metadata.collections.FieldDefinitionCollection;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.NamedObject;
import com.brilabex.types.collections.AspectCollection;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.events.EventOccurrence;
import com.brilabex.types.events.collections.PendingEvents;
import com.brilabex.types.primitives.IPrimitiveType;
import com.brilabex.types.primitives.InfoTablePrimitive;
import com.brilabex.types.primitives.IntegerPrimitive;
import com.brilabex.types.primitives.LongPrimitive;
import com.brilabex.types.primitives.NumberPrimitive;
import com.brilabex.types.primitives.structs.VTQ;
import com.brilabex.types.properties.Property;
import com.brilabex.types.properties.PropertyValue;
import com.brilabex.types.properties.collections.PendingPropertyUpdatesByProperty;
import com.brilabex.types.properties.collections.PropertyCollection;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Defines an entity, or "Thing", which will be replicated on the remote side.
 */
public class VirtualThing extends NamedObject implements IEntityDefinition, IDataShapeDefinitionProvider {

	private static final Logger LOG = LoggerFactory.getLogger(VirtualThing.class);
	
	/**
	 * A list of the parties interested in notification to any property change events
	 */
	private final CopyOnWriteArrayList<VirtualThingPropertyChangeListener> listeners = new CopyOnWriteArrayList<VirtualThingPropertyChangeListener>();
	
	/**
	 * A hashmap of listeners mapped to property name filters.  This is used to associate property names to listeners so they 
	 * aren't constantly flooded with callbacks for every property update in a VirtualThing.  
	 */
	private final HashMap<VirtualThingPropertyChangeListener, HashSet> listenerFilters = new HashMap<VirtualThingPropertyChangeListener, HashSet>();
	
	/**
	 * A list of property names.  The purpose of this is to only fire events if this list is empty or the specific property is in the list
	 */
	private final Set<String> eventFilter = new HashSet<String>();
	
	/**
	 * The client
	 */
	private ConnectedThingClient _client = null;

	/**
	 * The shape describing the Thing.
	 */
	private ThingShapeDefinitionBase _thingShape = new ThingShapeDefinitionBase();

	private DataShapeDefinitionCollection _dataShapeDefinitions = new DataShapeDefinitionCollection();

	/**
	 * The unique identifier of the Thing. This should be unique across all
	 * thing instances and also across platforms. It is strongly recommended 
	 * that you use a GUID. If not set, the Thing will be addressable by name,
	 * but that risks collisions with a different application that has another
	 * Thing of the same name.
	 */
	private String _identifier = "";

	/**
	 * The name the Thing is bound to on the server.
	 */
	private String _bindingName = null;

	/**
	 * Flag that indicates if the Thing is bound or not.
	 */
	private boolean _isBound = false;

	/**
	 * Flag that indicates if the Thing is enabled or disabled.
	 */
	private boolean _isEnabled = true;

	/**
	 * The collection of properties on the Thing.
	 */
	private PropertyCollection _properties = new PropertyCollection();

	/**
	 * The collection of properties that have pending updates.
	 */
	private PendingPropertyUpdatesByProperty _pendingUpdates = new PendingPropertyUpdatesByProperty();

	/**
	 * The collection of pending events to push.
	 */
	private PendingEvents _pendingEvents = new PendingEvents();

	/**
	 * The collection of subscribed properties on the Thing.
	 */
	private PropertySubscriptionCollection _subscribedProperties = new PropertySubscriptionCollection();

	/**
	 * The collection of subscribed events on the Thing.
	 */
	private EventSubscriptionCollection _subscribedEvents = new EventSubscriptionCollection();

	/**
	 * A list of the service processors for this Thing, indexed by service name.
	 */
	private ServiceProcessorCollection _serviceProcessors = new ServiceProcessorCollection();

	/**
	 * Constructor.
	 */
	public VirtualThing() {}

	/**
	 * Constructor that sets the client.
	 * 
	 * @param client
	 *            the client to associate with the Thing
	 */
	public VirtualThing(ConnectedThingClient client) {
		_client = client;
	}

	/**
	 * Constructor that sets the thing name and the thing description.
	 * 
	 * @param name
	 *            the name of the VirtualThing
	 * @param description
	 *            the description of the VirtualThing
	 */
	public VirtualThing(String name, String description) {
		super(name, description);
	}

	/**
	 * Constructor that sets the thing name, the thing description and the identifier
	 * 
	 * @param name
	 *            the name of the VirtualThing
	 * @param description
	 *            the description of the VirtualThing
	 * @param identifier
	 * 			  the Identifier of the VirtualThing
	 */
	public VirtualThing(String name, String description, String identifier) {
		super(name, description);
		setIdentifier(identifier);
	}

	
	
	/**
	 * Constructor that sets the thing name, the thing description, and the client.
	 * 
	 * @param name
	 *            the name of the VirtualThing
	 * @param description
	 *            the description of the VirtualThing
	 * @param client
	 *            the client associated with the VirtualThing
	 */
	public VirtualThing(String name, String description, ConnectedThingClient client) {
		super(name, description);
		_client = client;
	}

	/**
	 * Constructor that sets the thing name, the thing description, the thing identifier, and the client.
	 * 
	 * @param name
	 *            the name of the VirtualThing
	 * @param description
	 *            the description of the VirtualThing
	 * @param identifier
	 *            the Identifier of the VirtualThing
	 * @param client
	 *            the client associated with the VirtualThing
	 */
	public VirtualThing(String name, String description, String identifier, ConnectedThingClient client) {
		super(name, description);
		setIdentifier(identifier);
		_client = client;
	}

	/**
	 * Provides a hook for derived thing classes to synchronize their state with the
	 * current state of the remote system.
	 */
	protected void synchronizeState() {}

	/**
	 * After binding is complete for a thing.
	 */
	protected void afterBinding() {}

	/**
	 * After a thing is unbound.
	 */
	protected void afterUnbinding() {}

	/**
	 * After a thing is enabled.
	 */
	protected void afterEnable() {}

	/**
	 * After a thing is disabled.
	 */
	protected void afterDisable() {}

	/**
	 * Implement this method to process a scan request.
	 */
	public void processScanRequest() throws Exception {}

	/**
	 * Returns the unique identifier of the Thing. This should be unique across
	 * all thing instances and should be a GUID.
	 */
	public String getIdentifier() {
		return _identifier;
	}

	/**
	 * Sets the unique identifier of the Thing. This should be unique across all
	 * thing instances and should/can be a GUID.
	 */
	public void setIdentifier(String value) {
		_identifier = value;
	}

	/**
	 * Returns the name the Thing is bound to on the server.
	 */
	public String getBindingName() {
		if (_bindingName == null) {
			if (StringUtilities.isNonEmpty(this.getIdentifier())) {
				// The binding name is computed once and cached, so a later setIdentifier or rename
				// does not change it. A non-empty identifier wins over the name and is marked with
				// a leading '*'; for example, identifier "abc" binds as "*abc".
				_bindingName = '*' + this.getIdentifier();
			}
			else {
				_bindingName = this.getName();
			}
		}
		return _bindingName;
	}

	/**
	 * Returns the client associated with the Thing.
	 */
	public ConnectedThingClient getClient() {
		return _client;
	}

	/**
	 * Sets the client associated with the Thing.
	 */
	public void setClient(ConnectedThingClient client) {
		_client = client;
	}

	/**
	 * Returns whether or not the Thing is bound.
	 */
	public boolean isBound() {
		return _isBound;
	}

	/**
	 * Sets whether or not the Thing is bound.
	 */
	public void setBound(boolean value) {
		// The hooks run on every call, even when the flag does not actually change.
		_isBound = value;
		if (_isBound) {
			afterBinding();
		}
		else {
			afterUnbinding();
		}
	}

	/**
	 * Returns whether or not the Thing is enabled.
	 */
	public boolean isEnabled() {
		return _isEnabled;
	}

	/**
	 * Sets whether or not the Thing is enabled.
	 */
	public void setEnabled(boolean value) {
		_isEnabled = value;
		if (_isEnabled) {
			try {
				// Enabling also asks the client to bind this Thing; any failure there is swallowed
				// and the enable hooks still run.
				this.getClient().bindThing(this);
			}
			catch (Exception eee) {
			}
		}

		if (_isEnabled) {
			afterEnable();
		}
		else {
			afterDisable();
		}
	}

	/**
	 * Returns the collection of subscribed properties on the Thing.
	 */
	public PropertySubscriptionCollection getPropertySubscriptions() {
		return _subscribedProperties;
	}

	/**
	 * Returns the collection of subscribed events on the Thing.
	 */
	public EventSubscriptionCollection getEventSubscriptions() {
		return _subscribedEvents;
	}

	/**
	 * Returns the collection of pending property updates queued to push.
	 */
	public PendingPropertyUpdatesByProperty getPendingPropertyUpdates() {
		return _pendingUpdates;
	}

	/**
	 * Returns the collection of pending events queued to push.
	 */
	public PendingEvents getPendingEvents() {
		return _pendingEvents;
	}

	/**
	 * Get the properties collection
	 * 
	 * @return
	 */
	public PropertyCollection getProperties() {
		return _properties;
	}

	/**
	 * Get a property based on its name
	 * 
	 * @param name
	 * @return
	 */
	public Property getProperty(String name) {
		return _properties.get(name);
	}
	
	/**
	 * Gets the current value of a property.  This should be used by subclasses.
	 * 
	 * @param name
	 * @return
	 */
	public IPrimitiveType getCurrentPropertyValue(String name) {
	    return getProperty(name).getValue();
	}
	
	/**
	 * Returns whether the property is folded, based on its "isFolded" aspect (defaults to true).
	 * 
	 * @param property
	 * @return
	 */
	public boolean isFolded(Property property) {
		// The "isFolded" aspect defaults to true when it is absent.
		return property.getPropertyDefinition().getAspects().getBooleanAspect("isFolded", Boolean.valueOf(true));
	}
	
	/**
	 * Expicitly sets a property on the Thing based on name.
	 * 
	 * @param name
	 *            the name of the property to update
	 * @param value
	 *            the new value of the property
	 */
	public void setPropertyVTQ(String name, VTQ value, boolean forceChange) throws Exception {
		Property property = getProperty(name);
		if ( property != null ) {
			IPrimitiveType oldValue = property.getValue();
			property.setVTQ(value);
			if(name != null) {
				// Local listeners are notified on every set, before and regardless of any remote
				// subscription or change-threshold check.
				fireChangeEvent(property, value.getValue());
			}
			// Only subscribed properties are ever queued for pushing. Without a subscription, even
			// a forced change stays local.
			if ( _subscribedProperties.hasSubscription(name) ) {
				PropertySubscription subscription = this.getPropertySubscriptions().getSubscription(name);
				boolean hasChanged = false;
				// The subscription's data change type decides whether this write counts as a
				// change worth pushing.
				switch(subscription.getDataChangeType()) {
				case ALWAYS: {
					hasChanged = true;
					break;
				}
				case NEVER: {
					hasChanged = false;
					break;
				}
				case ON: {
					// ON and OFF look only at the truthiness of the new value, not at the old one.
					hasChanged = BaseTypes.isTrue(value.getValue());
					break;
				}
				case OFF: {
					hasChanged = !BaseTypes.isTrue(value.getValue());
					break;
				}
				case VALUE: {
					// The old value is cast to the same primitive type as the new one. This relies
					// on the property's base type having been enforced by the callers' conversion.
					if (property.getPropertyDefinition().getBaseType() == BaseTypes.NUMBER) {
						Double lastValue = ((NumberPrimitive) oldValue).getValue();
						Double currentValue = ((NumberPrimitive) value.getValue()).getValue();
						// Numbers may be infinite or not a number
						if(!lastValue.equals(currentValue)) {
							if(lastValue.isNaN() || currentValue.isNaN()) {
								hasChanged = true;
							} else {
								// A change is pushed only when the absolute delta strictly exceeds
								// the threshold. With threshold 0.5 and old value 10.0, a new 10.4
								// is not pushed and 10.6 is; a move to or from infinity yields an
								// infinite delta and is pushed.
								Double difference = Math.abs(currentValue.doubleValue() - lastValue.doubleValue());
								Double limit = subscription.getDataChangeThreshold();
								hasChanged = difference > limit;
							}
						}
					} else if (property.getPropertyDefinition().getBaseType() == BaseTypes.INTEGER) {
						Integer lastValue = ((IntegerPrimitive) oldValue).getValue();
						Integer currentValue = ((IntegerPrimitive) value.getValue()).getValue();
						if(!lastValue.equals(currentValue)) {
							// Same strict rule as for numbers, using the threshold truncated to an
							// int. With threshold 2.9 and old value 5, only values below 3 or
							// above 7 are pushed.
							Integer difference = Math.abs(currentValue.intValue() - lastValue.intValue());
							Integer limit = subscription.getDataChangeThreshold().intValue();
							hasChanged = difference > limit;
						}
					} else if(property.getPropertyDefinition().getBaseType() == BaseTypes.LONG) {
						Long lastValue = ((LongPrimitive) oldValue).getValue();
						Long currentValue = ((LongPrimitive) value.getValue()).getValue();
						if(!lastValue.equals(currentValue)) {
							Long difference = Math.abs(currentValue.longValue() - lastValue.longValue());
							// The threshold is truncated to a long, as in the integer case.
							Long limit = subscription.getDataChangeThreshold().longValue();
							hasChanged = difference > limit;
						}
					}
					else {
						// Other types have no delta threshold, so any difference counts as a change
						hasChanged = oldValue == null || value.getValue().compareTo(oldValue.getValue()) != 0;
					}
					break;
				}
				default:
					break;
				}
				
				// forceChange bypasses the change test, but only for subscribed properties.
				if( hasChanged || forceChange) {
					// Folded properties replace any pending update; others are queued
					if ( property.isFolded() ) {
						this.getPendingPropertyUpdates().setPropertyUpdate(new PropertyValue(property));
					} else {
						this.getPendingPropertyUpdates().queuePropertyUpdate(new PropertyValue(property));
					}
				}
			}
		} else {
			// Unknown names are rejected here even though the public setters check first, because
			// subclasses may call this method directly.
			throw new Exception("Invalid Property: [" + name +"]");
		}
	}

	/**
	 * Sets the value of a property
	 * 
	 * @param name
	 * @param value
	 * @throws Exception
	 */
	public void setPropertyValue(String name, IPrimitiveType value) throws Exception {
		// A null value is silently ignored rather than clearing the property.
		if (value != null) {
			Property property = this.getProperty(name);
			if (property == null) {
				throw new InvalidRequestException("Invalid Property: [" + name +"]" , RESTAPIConstants.StatusCode.STATUS_NOT_FOUND);
			}
			// The value is converted to the property's declared base type, so the casts in
			// setPropertyVTQ see the expected primitive class.
			this.setPropertyVTQ(name, new VTQ(BaseTypes.ConvertToPrimitive(value, property.getPropertyDefinition().getBaseType())), false);
		}
	}
	
	/**
	 * Sets the value of a property on the Thing.  A property must already be defined.
	 * 
	 * @param name
	 *            the name of the property
	 * @param value
	 *            the new value for a property
	 */
	public void setProperty(String name, Object value) throws Exception {
		if (value != null) {
			Property property = this.getProperty(name);
			if (property == null) {
				throw new InvalidRequestException("Invalid Property: [" + name +"]" , RESTAPIConstants.StatusCode.STATUS_NOT_FOUND);
			}
			this.setPropertyVTQ(name, new VTQ(BaseTypes.ConvertToPrimitive(value, property.getPropertyDefinition().getBaseType())), false);
		}
	}
	
	/**
	 * Sets all of the property values on the Thing.
	 */
	public void syncProperties() {
	    for ( Property property : getProperties().values() ) {
	        try {
	            // Each property is re-pushed with force, so every subscribed property is queued
	            // regardless of change. A failure on one is logged and the loop continues with the
	            // rest.
	            forceProperty(property.getPropertyDefinition().getName(), property.getValue());
	        } catch( Exception e ) {
	            LOG.error("Unable To Sync Property [" + property.getPropertyDefinition().getName() + "] : " + e.getMessage() );
	        }
	    }
	}
	
	/**
	 * Sets the value of a property on the Thing. A property must already be
	 * defined. Ignores DataChangeTypes or if the property value had not changed
	 * 
	 * @param name
	 *            the name of the property
	 * @param value
	 *            the new value for a property
	 */
	public void forceProperty(String name, Object value) throws Exception {
		if (value != null) {
			Property property = this.getProperty(name);
			if (property == null) {
				throw new InvalidRequestException("Invalid Property: [" + name +"]" , RESTAPIConstants.StatusCode.STATUS_NOT_FOUND);
			}
			this.setPropertyVTQ(name, new VTQ(BaseTypes.ConvertToPrimitive(value, property.getPropertyDefinition().getBaseType())), true);
		}
	}
	
	/**
	 * Queues an event to push to the remote entity.
	 * 
	 * @param eventName
	 *            the name of the event
	 * @param occurrenceTime
	 *            the time the event occurred
	 * @param parameters
	 *            the parameters for the event
	 */
	public void queueEvent(String eventName, DateTime occurrenceTime, ValueCollection parameters) {
		// Events are dropped, not queued, unless the remote side has subscribed to them. This
		// relies on loadEventSubscriptions having run.
		if (this.getEventSubscriptions().isSubscribed(eventName)) {
			_pendingEvents.addEvent(new EventOccurrence(eventName, occurrenceTime, parameters));
		}
	}
	
	/**
	 * Queues an event to push to the remote entity.
	 * 
	 * @param eventName
	 *            the name of the event
	 * @param propertyName
	 * 			  the name of a related property (not used)
	 * @param occurrenceTime
	 *            the time the event occurred
	 * @param parameters
	 *            the parameters for the event
	 */
	public void queueEvent(String eventName, String propertyName, DateTime occurrenceTime, ValueCollection parameters) {
		if (this.getEventSubscriptions().isSubscribed(eventName)) {
			// The property name argument is accepted but does not affect queuing.
			_pendingEvents.addEvent(new EventOccurrence(eventName, occurrenceTime, parameters));
		}
	}

	/**
	 * Initializes the thing.
	 */
	public void initialize() throws Exception {}

	/**
	 * Shutdown the thing.
	 */
	public void shutdown() throws Exception {}

	/**
	 * Initializes the thing from the annotations in its code definition. 
	 */
	public void initializeFromAnnotations() {
		try {
			// The shape is rebuilt from this class's annotations, replacing any shape set earlier.
			// Service processors and properties are then derived from it, so this step must come
			// first.
			this.setThingShape(MetadataAnnotationParser.createInternalShape(this.getClass(),true));
	
			//now generate service processors
			for ( ServiceDefinition serviceDefinition : this.getThingShape().getServiceDefinitions().values() ) {
				ReflectionProcessor serviceProcessor = ReflectionProcessor.getInstance(this.getClass(), serviceDefinition);
				_serviceProcessors.put(serviceDefinition.getName(), serviceProcessor);
			}
			
			//define properties
			for ( PropertyDefinition propertyDefinition : this.getThingShape().getPropertyDefinitions().values() ) {
				// This replaces any existing Property of the same name, discarding its current
				// value.
				_properties.put(propertyDefinition.getName(), new Property(propertyDefinition));
			}
		}
		catch (Exception eee) {
			LOG.error("Unable To Initialize Thing [" + this.getName() + "] From Annotations : " + eee.getMessage(), eee);
		} 
	}
	
	
	
	/**
	 * Returns the shape for metadata transition.  
	 */
	@Override
	public ThingShapeDefinitionBase getMetadata ()
	{
		return _thingShape;
	}
	
	
	/**
	 * Returns the shape associated with the Thing.
	 */
	public ThingShapeDefinitionBase getThingShape() {
		return _thingShape;
	}

	/**
	 * Sets the shape associated with the Thing.
	 */
	public void setThingShape(ThingShapeDefinitionBase thingShape) {
		_thingShape = thingShape;
	}

	/**
	 * Defines a property.
	 * 
	 * @param name
	 *            the name of the property
	 * @param description
	 *            the associated with the property
	 * @param baseType
	 *            the underlying data type of the property
	 * @param aspects
	 *            the aspects associated with the property
	 */
	public void defineProperty(String name, String description, BaseTypes baseType, AspectCollection aspects) {
		PropertyDefinition propertyDefinition = new PropertyDefinition(name, description, baseType);
		if (aspects != null) {
			propertyDefinition.setAspects(aspects);
		}
		this.getThingShape().getPropertyDefinitions().put(name, propertyDefinition);
		
		// A redefinition replaces both the definition and the Property, so the previous value is
		// lost.
		_properties.put(name, new Property(propertyDefinition));
	}

	/**
	 * Defines a service.
	 * 
	 * @param name
	 *            the name of the service
	 * @param description
	 *            the description of the service
	 * @param parameterTypes
	 *            the collection of field definitions associated with the parameters
	 *            of the service
	 * @param resultType
	 *            the field definition associated with the result's type of the
	 *            service
	 * @param aspects
	 *            the aspects associated with the service (can be null)
	 */
	public void defineService(String name, String description, FieldDefinitionCollection parameterTypes, FieldDefinition resultType, AspectCollection aspects) {
		ServiceDefinition serviceDefinition = new ServiceDefinition(name, description);
		serviceDefinition.setParameters(parameterTypes);
		serviceDefinition.setResultType(resultType);
		if (aspects != null) {
			serviceDefinition.setAspects(aspects);
		}
		this.getThingShape().getServiceDefinitions().put(name, serviceDefinition);
	}

	/**
	 * Defines an event.
	 * 
	 * @param name
	 *            the name of the event
	 * @param description
	 *            the description of the event
	 * @param dataShape
	 *            the name of the data shape associated with the event
	 * @param aspects
	 *            the aspects associated with the event (can be null)
	 */
	public void defineEvent(String name, String description, String dataShape, AspectCollection aspects) {
		EventDefinition eventDefinition = new EventDefinition(name, description);
		eventDefinition.setDataShapeName(dataShape);
		if (aspects != null) {
			eventDefinition.setAspects(aspects);
		}
		this.getThingShape().getEventDefinitions().put(name, eventDefinition);
	}

	/**
	 * Defines a property.
	 * 
	 * @param propertyDefinition the property definition to add
	 */
	public void defineProperty(PropertyDefinition propertyDefinition) {
		this.getThingShape().getPropertyDefinitions().put(propertyDefinition.getName(), propertyDefinition);
		_properties.put(propertyDefinition.getName(), new Property(propertyDefinition));
	}
	
	/**
	 * Defines an event.
	 * 
	 * @param eventDefinition the definition of the event
	 */
	public void defineEvent(EventDefinition eventDefinition) {
		this.getThingShape().getEventDefinitions().put(eventDefinition.getName(), eventDefinition);
	}
	
	/**
	 * Defines a service.
	 * 
	 * @param serviceDefinition the definition of the service
	 */
	public void defineService(ServiceDefinition serviceDefinition) {
		this.getThingShape().getServiceDefinitions().put(serviceDefinition.getName(), serviceDefinition);
	}

	/**
	 * Defines a new data shape.
	 * 
	 * @param name
	 *            the name of the data shape
	 * @param fields
	 *            a collection of field definitions associated with the data shape
	 */
	public void defineDataShapeDefinition(String name, FieldDefinitionCollection fields) {
		DataShapeDefinition dataShapeDefinition = new DataShapeDefinition(fields);
		// Shapes defined here take precedence over ones fetched from the client in
		// getDataShapeDefinition.
		_dataShapeDefinitions.put(name, dataShapeDefinition);
	}

	/**
	 * Handles any synchronization tasks.
	 */
	public void handleSynchronizeState() {
		synchronizeState();
	}

	/**
	 * Loads the property subscriptions from the remote entity.
	 */
	public void loadPropertySubscriptions() {
		if (_isBound == true) {
			// The collection is replaced before the remote call, so if the call fails, no property
			// subscriptions remain until the next successful load.
			_subscribedProperties = new PropertySubscriptionCollection();
			try {
				// The remote call waits up to 60000 ms.
				InfoTable subscriptions = _client.invokeService(RelationshipTypes.BrilabexEntityTypes.Things, this.getBindingName(), "GetPropertySubscriptions", new ValueCollection(), 60000);
				for (ValueCollection row : subscriptions.getRows()) {
					String name = row.getStringValue("edgeName");
					// The pushThreshold column is cast directly to Double.
					Double threshold = (Double) row.getValue("pushThreshold");
					String type = row.getStringValue("pushType");
					_subscribedProperties.addSubscription(name, new PropertySubscription(threshold, type));
				}
			}
			catch (Exception e) {
				LOG.warn("Unable to get property subscriptions.  {}", e.getMessage());
			}
		}
	}

	/**
	 * Loads the event subscriptions from the remote entity.
	 */
	public void loadEventSubscriptions() {
		if (_isBound == true) {
			// The same replace-then-load rule as for properties. After a failed load, every
			// queueEvent call is dropped.
			_subscribedEvents = new EventSubscriptionCollection();
			try {
				InfoTable subscriptions = _client.invokeService(RelationshipTypes.BrilabexEntityTypes.Things, this.getBindingName(), "GetEventSubscriptions", new ValueCollection(), 60000);
				for (ValueCollection row : subscriptions.getRows()) {
					String name = row.getStringValue("edgeName");
					_subscribedEvents.addSubscription(name);
				}
			}
			catch (Exception e) {
				LOG.warn("Unable to get event subscriptions.  {}", e.getMessage());
			}
		}
	}

	/**
	 * Handles updating a property on the Thing.
	 * 
	 * @param propertyName
	 *            the name of the property to set
	 * @param parameters
	 *            the parameters associated with setting the property
	 */
	public final void handlePropertyWrite(String propertyName, ValueCollection parameters) throws Exception {
	    //Drop the request if we are disabled
	    if ( !isEnabled() ) {
            throw new InvalidRequestException("Thing [" + this.getName() + "] is not enabled", RESTAPIConstants.StatusCode.STATUS_SERVICE_UNAVAILABLE);
	    }
	    
		// "*" writes every key present in the parameters. An unknown key throws partway through,
		// leaving the earlier keys already written.
		if ( propertyName.equals("*") ) {
			for ( String propToWrite : parameters.keySet() ) {
				Property property = this.getProperty(propToWrite);
				if (property == null) {
					throw new InvalidRequestException("Property [" + propToWrite +"] Does Not Exist On Thing [" + this.getName() + "]", RESTAPIConstants.StatusCode.STATUS_NOT_FOUND);
				}
				IPrimitiveType newValue = parameters.get(propToWrite);
				if (newValue != null) {
					// The hook runs before the value is stored, so an override can reject a write
					// by throwing.
					processPropertyWrite(property.getPropertyDefinition(), newValue);
					setPropertyValue(propToWrite, newValue);
				}
			}
		}
		else {
			Property property = this.getProperty(propertyName);
			if (property == null) {
				throw new InvalidRequestException("Property [" + propertyName +"] Does Not Exist On Thing [" + this.getName() + "]", RESTAPIConstants.StatusCode.STATUS_NOT_FOUND);
			}
			IPrimitiveType newValue = parameters.get(propertyName);
			if (newValue != null) {
				processPropertyWrite(property.getPropertyDefinition(), newValue);
				setPropertyValue(propertyName, newValue);
			}
		}
	}

	/**
	 * Handles reading the value of a property from the Thing.
	 * 
	 * @param propertyName
	 *            the name of the property to query
	 */
	public final InfoTable handlePropertyRead(String propertyName) throws Exception {
	    //Drop the request if we are disabled
        if ( !isEnabled() ) {
            throw new InvalidRequestException("Thing [" + this.getName() + "] is not enabled", RESTAPIConstants.StatusCode.STATUS_SERVICE_UNAVAILABLE);
        }

		InfoTable result = new InfoTable();
		ValueCollection values = new ValueCollection();
		// "*" returns all properties as the columns of a single row.
		if ( propertyName.equals("*") ) {
			for ( Property property : this.getProperties().values() ) {
				processPropertyRead(property.getPropertyDefinition());
				result.addField(property.getPropertyDefinition());
				values.put(property.getPropertyDefinition().getName(), property.getValue());
			}
		}
		else {
		    Property property = this.getProperty(propertyName);
			if (property == null) {
				throw new InvalidRequestException("Property [" + propertyName +"] Does Not Exist On Thing [" + this.getName() + "]", RESTAPIConstants.StatusCode.STATUS_NOT_FOUND);
			}
			processPropertyRead(property.getPropertyDefinition());
			result.addField(property.getPropertyDefinition());
			values.put(property.getPropertyDefinition().getName(), property.getValue());
		}
		result.addRow(values);
		return result;
	}

	/**
	 * Handles a service request on the Thing.
	 * 
	 * @param serviceName
	 *            the name of the service to process
	 * @param parameters
	 *            the parameters associated with the service request
	 */
	public final InfoTable handleServiceRequest(String serviceName, ValueCollection parameters) throws Exception {
	    //Drop the request if we are disabled
        if ( !isEnabled() ) {
            throw new InvalidRequestException("Thing [" + this.getName() + "] is not enabled", RESTAPIConstants.StatusCode.STATUS_SERVICE_UNAVAILABLE);
        }
        
		ServiceDefinition serviceDefinition = this.getThingShape().getServiceDefinition(serviceName);
		if (serviceDefinition == null) {
			throw new InvalidRequestException("Service [" + serviceName +"] Does Not Exist On Thing [" + this.getName() + "]", RESTAPIConstants.StatusCode.STATUS_NOT_FOUND);
		}
		ReflectionProcessor serviceProcessor = this.getServiceProcessor(serviceName);
		if (serviceProcessor != null) {
			// Absent parameters are filled from the definition's defaults. Parameters without a
			// default are simply left missing.
			if (parameters == null) {
				parameters = new ValueCollection();
			}
			for ( FieldDefinition parameter : serviceDefinition.getParameters().values() ) {
				if (!parameters.containsKey(parameter.getName())) {
					IPrimitiveType defaultValue = parameter.getDefaultValue();
					if (defaultValue != null) {
						parameters.put(parameter.getName(), defaultValue);
					}
				}
			}
			// A reflection processor, when present, takes precedence over processServiceRequest.
			return serviceProcessor.processService(this, parameters);
		}
		// Without a processor the request goes to the overridable handler, which by default
		// reports not found.
		return processServiceRequest(serviceDefinition, parameters);
	}

	/**
	 * Gets the collection of service processors associated with the Thing.
	 */
	public ServiceProcessorCollection getServiceProcessors() {
		return _serviceProcessors;
	}

	/**
	 * Gets the service processor for a given service by name.
	 * 
	 * @param serviceName
	 *            the name of the service to get the definition for
	 */
	public ReflectionProcessor getServiceProcessor(String serviceName) {
		return _serviceProcessors.get(serviceName);
	}

	/**
	 * Processes a service request. This method must be overridden by service that can be invoked remotely.
	 * 
	 * @param serviceDefinition
	 *            the definition of the service
	 * @param parameters
	 *            the parameters associated with the service request
	 */
	public InfoTable processServiceRequest(ServiceDefinition serviceDefinition, ValueCollection parameters) throws Exception {
		throw new InvalidRequestException("Service Handler For [" + serviceDefinition.getName() +"] Does Not Exist On Thing [" + this.getName() + "]", RESTAPIConstants.StatusCode.STATUS_NOT_FOUND);
	}

	/**
	 * Processes before writing the value of the property.  This can also be used to validate new property values and throw an exception if
	 * validation fails.
	 * 
	 * @param propertyDefinition
	 *            the definition of the property
	 * @param newValue
	 *            the new value for the property
	 */
	public void processPropertyWrite(PropertyDefinition propertyDefinition, IPrimitiveType newValue) throws Exception {}

	/**
	 * Processes before reading the value of the property.
	 * 
	 * @param propertyDefinition
	 *            the definition of the property
	 */
	public void processPropertyRead(PropertyDefinition propertyDefinition) throws Exception {}

	/**
	 * Pushes any subscribed property updates to the remote entity.
	 * 
	 * @param timeout
	 *            the timeout duration of the call
	 */
	public void updateSubscribedProperties(int timeout) throws TimeoutException, ConnectionException, Exception {
	
	    if (this.getPendingPropertyUpdates().size() > 0) {
	        ValueCollection parameters = new ValueCollection();
	        
	        //reset the pending updates list
	        PendingPropertyUpdatesByProperty propertyUpdates = this.getPendingPropertyUpdates().drainPendingPropertyUpdates();
	        try {
	            parameters.put("values", new InfoTablePrimitive(propertyUpdates.toInfoTable()));
	            
	            if ( LOG.isTraceEnabled() ) {
	                String valuesDump = parameters.toJSON().toString();
	                LOG.trace("PUSHING PROPERTIES = {}",valuesDump);
	            }
	            
	            this.getClient().invokeService(RelationshipTypes.BrilabexEntityTypes.Things, this.getBindingName(), "UpdateSubscribedPropertyValues", parameters, timeout);
	        }
	        catch (Exception ex) {
	            LOG.error("Unable To Update Subscribed Properties For " + this.getName() + " : " + ex.getMessage());
	            // On failure the drained updates are put back so they are retried on the next
	            // push, and the original exception is rethrown to the caller.
	            this.getPendingPropertyUpdates().addPendingPropertyUpdates(propertyUpdates);
	            if (ex instanceof TimeoutException) {
	                throw (TimeoutException) ex;
	            } else if (ex instanceof ConnectionException) {
	                throw (ConnectionException) ex;
	            } else {
	                throw ex;
	            }
	        }
	    }
	}

	/**
	 * Pushes any subscribed events to the remote entity.
	 * 
	 * @param timeout
	 *            the timeout duration of the call
	 */
	public void updateSubscribedEvents(int timeout) throws TimeoutException, ConnectionException, Exception {
		if (this.getPendingEvents().size() > 0) {
			ValueCollection parameters = new ValueCollection();
		
			//reset the pending events list
			PendingEvents pendingEvents = this.getPendingEvents().drainPendingEvents();
			try {
				parameters.put("values", new InfoTablePrimitive(pendingEvents.toInfoTable()));
				this.getClient().invokeService(RelationshipTypes.BrilabexEntityTypes.Things, this.getBindingName(), "ProcessRemoteEvents", parameters, timeout);			
			}
			catch (Exception ex) {
				LOG.error("Unable To Update Subscribed Events For " + this.getName() + " : " + ex.getMessage());
				// On failure the drained events are restored so they are not lost, and the
				// exception is rethrown.
				this.getPendingEvents().replaceEvents(pendingEvents);
				if (ex instanceof TimeoutException) {
					throw (TimeoutException) ex;
				} else if (ex instanceof ConnectionException) {	
				    throw (ConnectionException) ex;
				} else {
				    throw ex;
				}
			}
		}
	}
	
	/**
	 * Creates a Thing from a JSON object.
	 */
	public static VirtualThing fromJSON(JSONObject jsonObject) {
		return new VirtualThing();
	}

	/**
	 * Converts the Thing to a JSON object.
	 */
	public JSONObject toJSON() {
		return JSONUtilities.createJSON();
	}

	/**
	 * Returns the data shapes associated with the Thing.
	 */
	public DataShapeDefinitionCollection getDataShapeDefinitions() {
		return _dataShapeDefinitions;
	}

	/**
	 * Returns the data shape definition associated with the Thing by name.
	 * 
	 * @param name
	 *            the name of the data shape definition
	 */
	@Override
	public DataShapeDefinition getDataShapeDefinition(String name) {
		DataShapeDefinition dsd = this.getDataShapeDefinitions().get(name);
		if (dsd == null) {
			// Names not defined locally are looked up through the client, so a client must be set.
			dsd = this.getClient().getDataShapeDefinition(name);
		}
		return dsd;
	}

	/**
	 * Exports the VirtualThing as a metadata information table.
	 */
	public InfoTable createJSONMetadata() throws Exception {
		return MetadataUtilities.createJSONMetadata(this, this);
	}

	/**
	 * Adds a listener to property change events
	 * @param listener
	 */
	public void addPropertyChangeListener(VirtualThingPropertyChangeListener listener) {
		// Without a filter, the listener receives changes for every property that passes the
		// global filter.
		addPropertyChangeListener(listener, null);
	}
	
	/**
	 * Adds a listener to property change events
	 * @param listener
	 */
	public void addPropertyChangeListener(VirtualThingPropertyChangeListener listener, String[] filter) {
		listeners.add(listener);
		if(filter != null) {
			// A listener with a filter receives only the listed property names; adding it again
			// with a new filter replaces the old one.
			listenerFilters.put(listener,new HashSet(Arrays.asList(filter)));
		}
	}
	
	/**
	 * Remove a listener from the listeners
	 * @param listener
	 */
	public void removePropertyChangeListener(VirtualThingPropertyChangeListener listener) {
		// Any per-listener filter stays in the map after the listener is removed.
		listeners.remove(listener);
	}

	/**
	 * Fire a property change event if the listener filter allows it
	 * @param property
	 * @param primitive
	 */
	protected void fireChangeEvent(Property property, IPrimitiveType primitive) {
		//If event filter contains the property or is not still set to empty
		if(eventFilter.size() == 0 || eventFilter.contains(property.getPropertyDefinition().getName())) {
			VirtualThingPropertyChangeEvent evt = new VirtualThingPropertyChangeEvent(this, property, primitive);
			// The copy-on-write list lets listeners be added or removed during dispatch without
			// disturbing this loop.
			for(VirtualThingPropertyChangeListener listener:listeners) {
				if(listenerFilters.keySet().contains(listener)) { //should have filters
					if(listenerFilters.get(listener).contains(property.getPropertyDefinition().getName())) {//key is property
						listener.propertyChangeEventReceived(evt);
					}
				} else {
					listener.propertyChangeEventReceived(evt);
				}
			}
		}
	}
	
	/**
	 * Sets filter for property change events
	 * @param propertyNames
	 */
	public void setPropertyEventFilter(String[] propertyNames) {
		// An empty array is accepted and behaves like clearing the filter.
		if (propertyNames == null) throw new InvalidParameterException("propertyNames cannot be null.");
		
		// The new names replace the previous filter rather than adding to it.
		eventFilter.clear();
		for (String propertyName : propertyNames) {
			eventFilter.add(propertyName);
		}
	}
	
	/**
	 * Clear property event filter
	 */
	public void clearPropertyEventFilter() {
		eventFilter.clear();
	}
	
	
	/**
	 * Clear listener specific property event filter
	 */
	public void clearPropertyEventFilter(VirtualThingPropertyChangeListener listener) {
		// Only the per-listener filter is removed; the listener stays registered and then receives
		// all properties.
		listenerFilters.remove(listener);
	}
}
