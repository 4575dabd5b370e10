/*
 * Carries a property and its new primitive value, with the virtual thing as the event source, to
 * VirtualThingPropertyChangeListener implementations.
 */
package com.brilabex.communications.client.things;

import com.brilabex.types.primitives.IPrimitiveType;
import com.brilabex.types.properties.Property;

import java.util.EventObject;

/**
 * A property of a virtual thing took a new value.
 */
public class VirtualThingPropertyChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are transient, so after deserialization both getters return null.
	 */
	private final transient Property _property;
	private final transient IPrimitiveType _primitiveValue;

	public VirtualThingPropertyChangeEvent(VirtualThing source, Property property, IPrimitiveType primitiveValue) {
		super(source);
		_property = property;
		_primitiveValue = primitiveValue;
	}

	public Property getProperty() {
		return _property;
	}

	public IPrimitiveType getPrimitiveValue() {
		return _primitiveValue;
	}
}
