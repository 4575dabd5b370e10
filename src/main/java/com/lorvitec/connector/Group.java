package com.lorvitec.connector;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A Group is a set of elements along with a name and short description used to
 * identify each group. Elements are accessed by their index.
 * 
 * @see com.lorvitec.connector.Element
 * 
 */
public class Group extends Data {
	/**
	 * member data name
	 */
	private String name = null;

	/**
	 * member data shortDesc
	 */
	private String shortDesc = null;

	/**
	 * member data className
	 */
	private String className = null;

	/**
	 * member data type
	 */
	private String type = null;

	/**
	 * member data elements
	 */
	private Vector _elements = null;

	public Group() {
		_elements = new Vector(20);
	}

	/**
	 * constructor Group
	 * 
	 * @param String
	 *            name
	 */
	public Group(String name) {
		_elements = new Vector(20);

		this.name = name;
	}

	/**
	 * method clone
	 * <para>
	 * unsupported...always throws CloneNotSupportedException
	 * </para>
	 * 
	 * @return Object
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		// Cloning is always refused, whatever Data would allow.
		throw new CloneNotSupportedException();
	}

	/**
	 * method equals
	 * <para>
	 * returns true if the hash value of the passed Group object matches this
	 * Group object hash value
	 * </para>
	 * 
	 * @param Object
	 *            object - Any object
	 * @return boolean
	 */
	public boolean equals(Object object) {
		if (object == null || !(object instanceof Group)) {
			return false;
		} else {
			// Equality rests on matching hash codes alone, so unequal groups can compare equal
			// when their hashes collide.
			return hashCode() == object.hashCode();
		}
	}

	/**
	 * method getName
	 * <para>
	 * returns the name of the group
	 * </para>
	 * 
	 * @return String
	 */
	public String getName() {
		return getRecordName();
	}

	/**
	 * method getRecordName
	 * <para>
	 * returns the name of the group (same as getName)
	 * </para>
	 * 
	 * @return String
	 */
	public String getRecordName() {
		return name;
	}

	/**
	 * method getRecordShortDescription
	 * <para>
	 * returns the short description of the group
	 * </para>
	 * 
	 * @return String
	 */
	public String getRecordShortDescription() {
		return shortDesc;
	}

	/**
	 * method hashCode
	 * <para>
	 * overridden to provide hash value
	 * </para>
	 * 
	 * @return int
	 */
	public int hashCode() {
		// Every field and the element list feed the hash, so mutating a group changes its hash and
		// its equality.
		return (name == null ? 0 : name.hashCode())
				+ (shortDesc == null ? 0 : shortDesc.hashCode())
				+ (className == null ? 0 : className.hashCode())
				+ (type == null ? 0 : type.hashCode()) + _elements.hashCode()
				+ super.hashCode();
	}

	/**
	 * method setName
	 * <para>
	 * sets the name for the group
	 * </para>
	 * 
	 * @param String
	 *            name - the name of the group
	 */
	public void setName(String name) {
		setRecordName(name);
	}

	/**
	 * method setRecordName
	 * <para>
	 * sets the name for the group (same as setName)
	 * </para>
	 * 
	 * @param String
	 *            name - the name of the group
	 */
	public void setRecordName(String name) {
		this.name = name;
	}

	/**
	 * method setRecordShortDescription
	 * <para>
	 * sets the short description for the group
	 * </para>
	 * 
	 * @param String
	 *            shortDesc - short description of the group
	 */
	public void setRecordShortDescription(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	/**
	 * method getElementCount
	 * <para>
	 * returns the number of elements in this Group
	 * </para>
	 * 
	 * @return int
	 */
	public int getElementCount() {
		return _elements.size();
	}

	/**
	 * method getElements
	 * <para>
	 * returns an Enumeration of the elements for this Group
	 * </para>
	 * 
	 * @return Enumeration
	 */
	public Enumeration getElements() {
		return _elements.elements();
	}

	/**
	 * method addElement
	 * <para>
	 * add an element to this Group
	 * </para>
	 * 
	 * @param Element
	 *            element - an Element to add to this Group
	 */
	public void addElement(Element element) {
		// Null elements are ignored here, so the list never holds null through this path.
		if (element != null)
			_elements.addElement(element);
	}

	/**
	 * method getElementAt
	 * <para>
	 * returns the Element at the given slot location
	 * </para>
	 * 
	 * @param int
	 *            slot - this slot number for the element
	 * @return Element
	 */
	public Element getElementAt(int slot) {
		// An out-of-range slot, including a negative one, returns null instead of throwing.
		return (slot >= 0 && slot < _elements.size() ? (Element) _elements
				.elementAt(slot) : null);
	}

	/**
	 * method setElementAt
	 * <para>
	 * sets the given element to the slot location, or appends it if the slot
	 * is out of range
	 * </para>
	 * 
	 * @param Element
	 *            element - element to set
	 * @param int
	 *            slot - the slot to set
	 */
	public void setElementAt(Element element, int slot) {
		// An out-of-range slot appends instead of failing, so the element may land at a different
		// index than asked; unlike addElement, a null can be stored this way.
		if (slot >= 0 && slot < _elements.size()) {
			_elements.setElementAt(element, slot);
		} else
			_elements.addElement(element);
	}

	/**
	 * method getAttributeValues
	 * <para>
	 * returns an Enumeration of values for the attributeName at the given
	 * element slot for this Group
	 * </para>
	 * 
	 * @param String
	 *            attributeName - name of the attribute in the element
	 * @param int
	 *            slot - the slot for the element
	 * @return Enumeration
	 */
	public Enumeration getAttributeValues(String attributeName, int slot) {
		Element element = getElementAt(slot);

		return (element != null ? element.getAttributeValues(attributeName)
				: null);
	}

	/**
	 * method getAttributeValue
	 * <para>
	 * returns the value for the attributeName attribute at the given element
	 * slot for this Group. This is different from getAttributeValues in that
	 * only the first value in the Enumeration is returned here. Where as an
	 * Object Enumeration is returned in getAttributeValues
	 * </para>
	 * 
	 * @param String
	 *            attributeName - name of the attribute in the element
	 * @param int
	 *            slot - the slot for the element
	 * @return Object
	 */
	public Object getAttributeValue(String attributeName, int slot) {
		Enumeration attributeValues = getAttributeValues(attributeName, slot);

		// Only the first value is returned; null when the element, attribute or values are
		// missing.
		return (attributeValues != null && attributeValues.hasMoreElements() ? attributeValues
				.nextElement()
				: null);
	}

	/**
	 * method setClassName
	 * <para>
	 * sets the Class name for this Group
	 * </para>
	 * 
	 * @param String
	 *            className - name of the Class
	 */
	public void setClassName(String className) {
		this.className = className;

		// The class name is mirrored into the Class meta value, and clearing it removes that meta
		// value.
		if (className != null) {
			setMetaValue("Class", className);
		} else {
			removeMetaValues("Class");
		}
	}

	/**
	 * method getClassName
	 * <para>
	 * returns the Class name string for this Group
	 * </para>
	 * 
	 * @return String
	 */
	public String getClassName() {
		// Falls back to the Class meta value when no class name has been set directly.
		return (className != null ? className : (String) getMetaValue("Class"));
	}

	/**
	 * method setType
	 * <para>
	 * sets the Type for this Group
	 * </para>
	 * 
	 * @param String
	 *            type - string type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * method getType
	 * <para>
	 * returns the Type for this Group
	 * </para>
	 * 
	 * @return String
	 */
	public String getType() {
		return type;
	}

	/**
	 * method toString
	 * <para>
	 * returns the xml representation of this Group
	 * </para>
	 * 
	 * @return String
	 */
	public String toString() {
		StringBuffer xml = new StringBuffer();

		xml.append("<group name=\"").append(getName()).append("\">\n");

		Enumeration elements = getElements();

		while (elements != null && elements.hasMoreElements()) {
			xml.append(elements.nextElement());
		}

		xml.append("</group>\n");

		return xml.toString();
	}
}
