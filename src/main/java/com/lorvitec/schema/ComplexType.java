/*
 * Type whose content is an ordered list of Attribute objects, held in a Vector created on first
 * use. Attributes can be set by index, appended, replaced as a whole array, removed by equality,
 * or looked up by name.
 */
package com.lorvitec.schema;

import java.io.Serializable;
import java.util.Vector;

public class ComplexType extends Type implements Serializable {

	public ComplexType() {
	}

	/**
	 * An index at or beyond the current size appends at the end rather than at that index, so
	 * index 5 on a list of 2 lands at position 2.
	 */
	public void setAttributes(int index, Attribute attribute) {
		if (attributes == null)
			attributes = new Vector(1, VEC_CAP_INCR);
		if (index >= attributes.size())
			attributes.addElement(attribute);
		else
			attributes.setElementAt(attribute, index);
	}

	public Attribute getAttributes(int index) {
		return ((attributes == null) || (index < 0) || (index >= attributes.size())) ? null : (Attribute) attributes.elementAt(index);
	}

	/**
	 * A null array drops the list; otherwise the existing contents are cleared and replaced in
	 * array order.
	 */
	public void setAttributes(Attribute[] attributes) {
		if (attributes == null)
			this.attributes = null;
		else
		if (this.attributes == null)
			this.attributes = new Vector(attributes.length, VEC_CAP_INCR);
		else
			this.attributes.clear();
		for (int i = 0; (attributes != null) && (i < attributes.length); ++i)
			this.attributes.addElement(attributes[i]);
	}

	/**
	 * Returns a new array on each call, empty when there are no attributes, so changing the array
	 * does not alter the list.
	 */
	public Attribute[] getAttributes() {
		Attribute[] attributes = new Attribute[(this.attributes != null) ? this.attributes.size() : 0];
		if (this.attributes != null)
			this.attributes.copyInto(attributes);
		return attributes;
	}

	public void addAttribute(Attribute attribute) {
		setAttributes((attributes != null) ? attributes.size() : 0, attribute);
	}

	public void removeAttribute(Attribute attribute) {
		if ((attribute != null) && (attributes != null))
			attributes.remove(attribute);
	}

	/**
	 * Linear scan that returns the first attribute whose name equals the given one; a null name
	 * yields null.
	 */
	public Attribute getAttribute(String name) {
		if (name == null)
			return null;
		Attribute[] attributes = getAttributes();
		for (int i = 0; (attributes != null) && (i < attributes.length); ++i)
			if (name.equals(attributes[i].getName()))
				return attributes[i];
		return null;
	}

	private static final int VEC_CAP_INCR = 2;
	protected Vector attributes = null;
}
