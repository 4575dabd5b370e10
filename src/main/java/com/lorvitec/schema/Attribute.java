/*
 * Describes one schema attribute: its name, occurrence bounds, unbounded and editable flags, and a
 * SchemaObject for its value type, plus display strings inherited from DisplayContainer.
 */
package com.lorvitec.schema;

import java.io.Serializable;

public class Attribute extends DisplayContainer implements Serializable {

	/**
	 * A new attribute is optional, single-valued, bounded and editable, with a plain SimpleType
	 * schema that callers may replace.
	 */
	public Attribute() {
		setName(null);
		setMinOccurs(0);
		setMaxOccurs(1);
		setIsUnbounded(false);
		setIsEditable(true);
		SimpleType schema = new SimpleType();
		setSchema(new SchemaObject(schema));
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}

	public void setIsUnbounded(boolean isUnbounded) {
		this.isUnbounded = isUnbounded;
	}

	public boolean getIsUnbounded() {
		return isUnbounded;
	}

	public boolean isUnbounded() {
		return isUnbounded;
	}

	public void setIsEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public boolean getIsEditable() {
		return isEditable;
	}

	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * Derived from minOccurs: 0 means optional, and setMinOccurs(1) makes the attribute required.
	 */
	public boolean isRequired() {
		return minOccurs > 0;
	}

	/**
	 * Only a maxOccurs above 1 counts; isUnbounded is a separate flag and does not affect this
	 * result.
	 */
	public boolean isMultivalued() {
		return maxOccurs > 1;
	}

	public void setSchema(SchemaObject schema) {
		this.schema = schema;
	}

	public SchemaObject getSchema() {
		return schema;
	}

	/**
	 * Delegates to the schema object and returns null when no schema is set.
	 */
	public Type getType() {
		return (schema != null) ? schema.getType() : null;
	}

	private String name;
	private int minOccurs;
	private int maxOccurs;
	private boolean isUnbounded;
	private boolean isEditable;

	private SchemaObject schema;
}
