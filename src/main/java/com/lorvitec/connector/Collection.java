package com.lorvitec.connector;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A Collection is a named collection of groups.
 * 
 */
public class Collection extends Data {
	/**
	 * member data name
	 */
	private String name = null;

	/**
	 * member data _groups
	 */
	private Vector _groups = null;

	/**
	 * constructor Collection
	 */
	public Collection() {
		// Starts with room for five groups; the Vector grows as groups are added.
		_groups = new Vector(5);
	}

	/**
	 * constructor Collection
	 * 
	 * @param String
	 *            name
	 */
	public Collection(String name) {
		_groups = new Vector(5);

		setName(name);
	}

	/**
	 * method setName
	 * 
	 * @param String
	 *            name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * method getName
	 * <para>
	 * returns the name value.
	 * </para>
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * method getGroup
	 * <para>
	 * returns the group whose name matches name (ignoring case)
	 * </para>
	 * 
	 * @param String
	 *            name
	 * @return Group
	 */
	public Group getGroup(String name) {
		// Lookup is linear and case-insensitive, and the first match wins when names repeat.
		Group group = null;
		String groupName = null;

		int size = _groups.size();

		for (int x = 0; x < size; x++) {
			group = (Group) _groups.elementAt(x);
			groupName = group.getName();

			// A null name matches only a group whose own name is null.
			if (name == null && groupName == null) {
				return group;
			} else if (name != null && groupName != null
					&& name.equalsIgnoreCase(groupName)) {
				return group;
			}
		}

		return null;
	}

	/**
	 * method addGroup
	 * <para>
	 * add the group to the list of groups
	 * </para>
	 * 
	 * @param Group
	 *            group
	 */
	public void addGroup(Group group) {
		// Null groups are silently ignored, so the list never holds null.
		if (group != null)
			_groups.addElement(group);
	}

	/**
	 * method removeGroup
	 * <para>
	 * removes the group named name from the list of groups
	 * </para>
	 * 
	 * @param String
	 *            name
	 */
	public void removeGroup(String name) {
		// Only the first group whose name matches is removed; later duplicates remain.
		Group group = getGroup(name);

		if (group == null)
			return;

		_groups.remove(group);
	}

	/**
	 * method getGroups
	 * <para>
	 * returns the list of groups
	 * </para>
	 * 
	 * @return Enumeration
	 */
	public Enumeration getGroups() {
		return _groups.elements();
	}

	/**
	 * method getGroupCount
	 * <para>
	 * returns the count of groups
	 * </para>
	 * 
	 * @return int
	 */
	public int getGroupCount() {
		return _groups.size();
	}

	/**
	 * method toString
	 * <para>
	 * returns the xml representation of this collection
	 * </para>
	 * 
	 * @return String
	 */
	public String toString() {
		StringBuffer xml = new StringBuffer();

		// A null name is written literally as name="null".
		xml.append("<collection name=\"").append(getName()).append("\">\n");

		Enumeration groups = getGroups();

		while (groups != null && groups.hasMoreElements()) {
			// Each group adds its own XML through its toString.
			xml.append(groups.nextElement());
		}

		xml.append("</collection>\n");

		return xml.toString();
	}
}
