/*
 * Base class for metadata objects that have a name and a description, both "" until set.
 * toValueCollection turns the pair into a row of string primitives. getDifferences starts a
 * DifferenceCollection that subclasses such as ServiceDefinition get from super and then extend
 * with their own checks. toString returns the name.
 */
package com.brilabex.types;

import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.StringPrimitive;

/**
 * Base of the named metadata objects: a name and a description, both empty by default.
 */
public class NamedObject implements INamedObject, IDiffableObject {

	private String _name = "";
	private String _description = "";

	public NamedObject() {
	}

	/**
	 * Both values are stored as given, null included.
	 */
	public NamedObject(String name, String description) {
		_name = name;
		_description = description;
	}

	public String getName() {
		return _name;
	}

	public void setName(String value) {
		_name = value;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String value) {
		_description = value;
	}

	/**
	 * The name and description as a row.
	 */
	public ValueCollection toValueCollection() {
		ValueCollection values = new ValueCollection();
		values.put("name", new StringPrimitive(getName()));
		values.put("description", new StringPrimitive(getDescription()));
		return values;
	}

	@Override
	public DifferenceCollection getDifferences(IDiffableObject other) {
		DifferenceCollection difference = new DifferenceCollection();
		// The collection is labelled with this object's name and the simple name of its runtime
		// class, for example "ServiceDefinition".
		difference.setName(getName());
		difference.setDescription(this.getClass().getSimpleName());
		// For another type the collection comes back labelled but without checks.
		if (other instanceof NamedObject) {
			NamedObject otherNamed = (NamedObject) other;
			// String.valueOf makes null names and descriptions compare as the text "null" instead
			// of throwing.
			difference.checkStringDifference(String.valueOf(getName()), String.valueOf(otherNamed.getName()), "name", this);
			difference.checkStringDifference(String.valueOf(getDescription()), String.valueOf(otherNamed.getDescription()), "description", this);
		}
		return difference;
	}

	@Override
	public String toString() {
		return getName();
	}
}
