package com.lorvitec.connector;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An attribute is a name with zero or more values, each with an optional state (the external form
 * of an IE state).
 */
public class Attribute extends Data {
	/**
	 * member data name
	 */
	private String name = null;

	/**
	 * member data _values
	 */
	private Vector _values = new Vector(1);

	/**
	 * member data _states, parallel to _values
	 */
	private Vector _states = new Vector(1);

	public Attribute() {
	}

	public Attribute(String name) {
		setName(name);
	}

	public Attribute(String name, Object value) {
		setName(name);
		addValue(value);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The value gets no state.
	 */
	public void addValue(Object value) {
		addValue(value, null);
	}

	/**
	 * method addValue
	 * 
	 * @param Object
	 *            value
	 * @param String
	 *            state - the state of the value, or null
	 */
	public void addValue(Object value, String state) {
		// Both vectors grow together so that slot i of each belongs to the same value. Never add
		// to one alone.
		_values.addElement(value);
		_states.addElement(state);
	}

	/**
	 * method getValue
	 * 
	 * @return Object the first value, or null
	 */
	public Object getValue() {
		// Null also when the first value stored is itself null.
		return (_values.isEmpty() ? null : _values.elementAt(0));
	}

	public Enumeration getValues() {
		return _values.elements();
	}

	public int getSize() {
		return _values.size();
	}

	public Object getValueAt(int slot) {
		// An out-of-range slot gives null rather than an exception.
		return (slot >= 0 && slot < _values.size() ? _values.elementAt(slot) : null);
	}

	public String getStateAt(int slot) {
		return (slot >= 0 && slot < _states.size() ? (String) _states.elementAt(slot) : null);
	}

	public boolean equals(Object object) {
		if (object == null || !(object instanceof Attribute)) {
			return false;
		} else {
			Attribute other = (Attribute) object;
			// States are ignored. Values must match in the same order.
			return (name == null ? other.name == null : name.equals(other.name)) && _values.equals(other._values);
		}
	}

	public int hashCode() {
		// Leaves out states, matching equals.
		return (name == null ? 0 : name.hashCode()) + _values.hashCode();
	}

	/**
	 * method toString
	 * 
	 * @return String the xml representation of this attribute
	 */
	public String toString() {
		StringBuffer xml = new StringBuffer();

		xml.append("<attribute name=\"").append(name).append("\">\n");

		// Values are written through their toString, in order; states are not written.
		for (int i = 0; i < _values.size(); i++)
			xml.append("<value>").append(_values.elementAt(i)).append("</value>\n");

		xml.append("</attribute>\n");

		return xml.toString();
	}
}
