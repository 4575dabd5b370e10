/*
 * Bundles the property, service and event definition collections of a thing shape. Each is created
 * once and has no setter, so callers fill it through its getter. MetadataAnnotationParser, for
 * example, puts services into getServiceDefinitions().
 */
package com.brilabex.metadata;

import com.brilabex.metadata.collections.EventDefinitionCollection;
import com.brilabex.metadata.collections.PropertyDefinitionCollection;
import com.brilabex.metadata.collections.ServiceDefinitionCollection;

/**
 * The shape of a thing: its property, service and event definitions.
 */
public class ThingShapeDefinitionBase {

	private PropertyDefinitionCollection _propertyDefinitions = new PropertyDefinitionCollection();
	private ServiceDefinitionCollection _serviceDefinitions = new ServiceDefinitionCollection();
	private EventDefinitionCollection _eventDefinitions = new EventDefinitionCollection();

	public PropertyDefinitionCollection getPropertyDefinitions() {
		return _propertyDefinitions;
	}

	public ServiceDefinitionCollection getServiceDefinitions() {
		return _serviceDefinitions;
	}

	public EventDefinitionCollection getEventDefinitions() {
		return _eventDefinitions;
	}

	/**
	 * Looks the service up by name in the service collection.
	 */
	public ServiceDefinition getServiceDefinition(String name) {
		return _serviceDefinitions.get(name);
	}
}
