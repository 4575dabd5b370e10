package com.brilabex.types.properties;

import com.brilabex.types.primitives.structs.VTQ;

/**
 * A property value waiting to be sent to the server: the property name and its VTQ at the time
 * of the change.
 */
public class PropertyValue {

	private final String _name;
	private final VTQ _vtq;

	public PropertyValue(Property property) {
		_name = property.getPropertyDefinition().getName();
		// Keeps the VTQ of this moment; setValue and setVTQ on the property replace rather than
		// change that VTQ, so this one still holds the old value.
		_vtq = property.getVTQ();
	}

	public String getName() {
		return _name;
	}

	public VTQ getVTQ() {
		return _vtq;
	}
}
