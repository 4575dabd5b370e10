package com.lorvitec.connector;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An element is a set of attributes. Attributes are accessed by their name.
 * 
 * @see com.lorvitec.connector.Group
 * 
 */
public class Element extends Data {
	/**
	 * member data _attributes
	 */
	private Vector _attributes = null;

	public Element() {
		_attributes = new Vector(10);
	}

	/**
	 * method addAttribute
	 * <para>
	 * appends the attribute to the list of attributes
	 * </para>
	 * 
	 * @param Attribute
	 *            attribute
	 */
	public void addAttribute(Attribute attribute) {
		_attributes.addElement(attribute);
	}

	/**
	 * method addAttribute
	 * <para>
	 * appends an attribute with name and value to the list of attributes
	 * </para>
	 * 
	 * @param String
	 *            name
	 * @param Object
	 *            value
	 */
	public void addAttribute(String name, Object value) {
		addAttribute(new Attribute(name, value));
	}

	/**
	 * method getAttributes
	 * 
	 * @return Enumeration
	 */
	public Enumeration getAttributes() {
		return _attributes.elements();
	}

	/**
	 * method getAttributeCount
	 * 
	 * @return int
	 */
	public int getAttributeCount() {
		return _attributes.size();
	}

	/**
	 * method getAttribute
	 * <para>
	 * returns the attribute with name
	 * </para>
	 * 
	 * @param String
	 *            name
	 * @return Attribute
	 */
	public Attribute getAttribute(String name) {
		// A null name never matches, even an attribute whose name is null.
		if (name == null)
			return null;

		Attribute attribute = null;
		int size = _attributes.size();

		for (int x = 0; x < size; x++) {
			attribute = (Attribute) _attributes.elementAt(x);

			// Lookup is case-insensitive and returns the first attribute with that name.
			if (name.equalsIgnoreCase(attribute.getName()))
				return attribute;
		}

		return null;
	}

	/**
	 * method getAttributeValue
	 * <para>
	 * returns the value of the attribute with name
	 * </para>
	 * 
	 * @param String
	 *            name
	 * @return Object
	 */
	public Object getAttributeValue(String name) {
		Attribute attribute = getAttribute(name);

		return (attribute == null ? null : attribute.getValue());
	}

	/**
	 * method getAttributeValues
	 * <para>
	 * returns an enumeration of values for the attribute named name
	 * </para>
	 * 
	 * @param String
	 *            name
	 * @return Enumeration
	 */
	public Enumeration getAttributeValues(String name) {
		Attribute attribute = getAttribute(name);

		// Returns null, not an empty enumeration, when the attribute is absent.
		return (attribute == null ? null : attribute.getValues());
	}

	/**
	 * method equals
	 * <para>
	 * returns true if the hash value of the passed element matches
	 * </para>
	 * 
	 * @param Object
	 *            element
	 * @return boolean
	 */
	public boolean equals(Object element) {
		// Equality is decided only by comparing hash codes, so two different elements with equal
		// hashes compare as equal.
		if (element == null || !(element instanceof Element)) {
			return false;
		} else {
			return hashCode() == element.hashCode();
		}
	}

	/**
	 * method hashCode
	 * <para>
	 * returns the hash code of this element
	 * </para>
	 * 
	 * @return int
	 */
	public int hashCode() {
		// Combines the Data hash with the attribute list hash; changing attributes changes the
		// hash, so an element should not be mutated while held in a hashed collection.
		return super.hashCode() + _attributes.hashCode();
	}

	/**
	 * method toString
	 * <para>
	 * returns the xml representation of this element
	 * </para>
	 * 
	 * @return String
	 */
	public String toString() {
		StringBuffer xml = new StringBuffer();

		xml.append("<element>\n");

		Enumeration attributes = getAttributes();

		while (attributes != null && attributes.hasMoreElements()) {
			xml.append(attributes.nextElement());
		}

		xml.append("</element>\n");

		return xml.toString();
	}
}
