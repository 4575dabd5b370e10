/*
 * Holds a named before-and-after pair of values for one changed property and exports it as a value
 * collection. toValueCollection takes the collection built by the superclass and adds the two
 * values under the keys "oldValue" and "newValue". Each value is first converted with
 * VariantPrimitive, and any exception falls back to a StringPrimitive of its toString.
 */
package com.brilabex.diff;

import com.brilabex.types.NamedObject;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.StringPrimitive;
import com.brilabex.types.primitives.VariantPrimitive;

public class ChangeDifference extends NamedObject {
	private Object _oldValue;
	private Object _newValue;
	
	public ChangeDifference() {
		super();
	}
	
	/**
	 * Name and description go to the superclass, and the two values are kept as given.
	 */
	public ChangeDifference(String name, String description, Object oldValue, Object newValue) {
		super(name, description);
		_oldValue = oldValue;
		_newValue = newValue;
	}

	public Object getOldValue() {
        return _oldValue;
    }

	public void setOldValue(Object oldValue) {
        _oldValue = oldValue;
    }

	public Object getNewValue() {
        return _newValue;
    }

	public void setNewValue(Object newValue)  {
        _newValue = newValue;
    }
	
	@Override
	public ValueCollection toValueCollection() {

        // The two value entries are put into the collection the superclass builds.
        ValueCollection values = super.toValueCollection();
        
        try {
            values.put("oldValue", VariantPrimitive.convertFromObject(getOldValue()));
        }
        catch(Exception e) {
        	// fall back to the string form when the value cannot be converted
            values.put("oldValue", new StringPrimitive(getOldValue().toString()));
        }

        try {
            values.put("newValue", VariantPrimitive.convertFromObject(getNewValue()));
        }
        catch(Exception e) {
        	// fall back to the string form when the value cannot be converted
        	values.put("newValue", new StringPrimitive(getNewValue().toString()));
        }
        
        return values;
    }
}
