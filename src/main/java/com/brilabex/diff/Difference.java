package com.brilabex.diff;

import com.brilabex.types.INamedObject;
import com.brilabex.types.NamedObject;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.StringPrimitive;

/**
 * One difference between two objects: its kind (added, removed, changed), the type of the
 * object it was found in, and the object (or change) it concerns.
 */
public class Difference {

	public enum DiffType {
		ADD, REMOVE, CHANGE
	}

	private final DiffType _diffType;
	private final String _objectType;
	private final Object _object;

	public Difference(DiffType diffType, String objectType, Object object) {
		_diffType = diffType;
		_objectType = objectType;
		_object = object;
	}

	/**
	 * The difference as a row: its kind, the object type, and the name, description and (for a
	 * change) old and new values of the object.
	 */
	public ValueCollection toValueCollection() {
		ValueCollection values;
		// NamedObject is checked first, so its own value collection, including subclass extras, is
		// used. Other named objects only contribute name and description.
		if (_object instanceof NamedObject) {
			values = ((NamedObject) _object).toValueCollection();
		} else {
			values = new ValueCollection();
			if (_object instanceof INamedObject) {
				values.put("name", new StringPrimitive(((INamedObject) _object).getName()));
				values.put("description", new StringPrimitive(((INamedObject) _object).getDescription()));
			} else {
				// Any other object is named by String.valueOf, so a null object gives "null".
				values.put("name", new StringPrimitive(String.valueOf(_object)));
			}
		}
		// These entries are written last, so they override entries of the same name that came from
		// the object.
		values.put("diffType", new StringPrimitive(_diffType.name()));
		values.put("objectType", new StringPrimitive(_objectType));
		return values;
	}
}
