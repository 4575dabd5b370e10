package com.brilabex.diff;

import com.brilabex.types.NamedObject;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.StringPrimitive;

/**
 * An added or removed value, named by its key, with the type name as description.
 */
public class NamedDifferenceObject extends NamedObject {

	private final Object _value;

	public NamedDifferenceObject(String name, String description, Object value) {
		super(name, description);
		_value = value;
	}

	@Override
	public ValueCollection toValueCollection() {
		ValueCollection values = super.toValueCollection();
		// The value is always stored as a string, whatever its type. A null value becomes "null".
		values.put("value", new StringPrimitive(String.valueOf(_value)));
		return values;
	}
}
