package com.brilabex.types.properties;

import com.brilabex.metadata.PropertyDefinition;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.primitives.IPrimitiveType;
import com.brilabex.types.primitives.structs.VTQ;

import org.joda.time.DateTime;

/**
 * A property of a thing: its definition and its current value, time and quality. The value
 * starts as the definition's default value, or the default of its base type.
 */
public class Property {

	private final PropertyDefinition _propertyDefinition;
	private VTQ _vtq;

	public Property(PropertyDefinition propertyDefinition) {
		_propertyDefinition = propertyDefinition;
		// The definition's default wins; the base type's default is used only when the definition
		// has none.
		IPrimitiveType initial = propertyDefinition.getDefaultValue();
		if (initial == null) {
			initial = BaseTypes.GetDefault(propertyDefinition.getBaseType());
		}
		// UNKNOWN quality sets the starting value apart from one set through setValue, which is
		// GOOD.
		_vtq = new VTQ(initial, new DateTime(), "UNKNOWN");
	}

	public PropertyDefinition getPropertyDefinition() {
		return _propertyDefinition;
	}

	public IPrimitiveType getValue() {
		return _vtq.getValue();
	}

	/**
	 * Sets the value, stamped with the current time and good quality.
	 */
	public void setValue(IPrimitiveType value) {
		_vtq = new VTQ(value);
	}

	public VTQ getVTQ() {
		return _vtq;
	}

	public void setVTQ(VTQ value) {
		_vtq = value;
	}

	/**
	 * A folded property sends only its latest pending value to the server, not every change.
	 */
	public boolean isFolded() {
		// A property with no isFolded aspect counts as folded.
		return _propertyDefinition.getAspects().getBooleanAspect("isFolded", Boolean.TRUE);
	}
}
