package com.lorvitec.connector;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the lightweight connector data (collection, group, element, attribute): the meta values,
 * several values kept in order under each name.
 */
public class Data implements Serializable {
	/**
	 * member data _metas: name -> Vector of values
	 */
	private Hashtable _metas = new Hashtable(3);

	/**
	 * method addMetaValue
	 * <para>
	 * adds a value to the meta named name
	 * </para>
	 * 
	 * @param String
	 *            name
	 * @param Object
	 *            value
	 */
	public void addMetaValue(String name, Object value) {
		// A null name or value is ignored, so a meta never holds a null value and never gets an
		// empty vector from this method.
		if (name == null || value == null)
			return;
		Vector values = (Vector) _metas.get(name);
		if (values == null) {
			values = new Vector(1);
			_metas.put(name, values);
		}
		values.addElement(value);
	}

	/**
	 * method setMetaValue
	 * <para>
	 * makes value the only value of the meta named name
	 * </para>
	 */
	public void setMetaValue(String name, Object value) {
		// With a null value the meta ends up removed, because the add that follows ignores null.
		removeMetaValues(name);
		addMetaValue(name, value);
	}

	/**
	 * method removeMetaValues
	 */
	public void removeMetaValues(String name) {
		if (name != null)
			_metas.remove(name);
	}

	/**
	 * method getMetaValue
	 * 
	 * @return Object the first value of the meta named name, or null
	 */
	public Object getMetaValue(String name) {
		Vector values = getMetaValues(name);
		// An empty vector, which another caller may leave behind, reads as no value.
		return (values == null || values.isEmpty() ? null : values.elementAt(0));
	}

	/**
	 * method getMetaNames
	 * 
	 * @return Enumeration of the meta names
	 */
	public Enumeration getMetaNames() {
		return _metas.keys();
	}

	/**
	 * method getMetaValues
	 * 
	 * @param String
	 *            name
	 * @return Vector of the values of the meta, or null
	 */
	public Vector getMetaValues(String name) {
		// This is the stored vector itself, so changes to it change the meta.
		return (name == null ? null : (Vector) _metas.get(name));
	}

	/**
	 * method hashCode
	 * 
	 * @return int the hash of the meta values
	 */
	public int hashCode() {
		return _metas.hashCode();
	}
}
