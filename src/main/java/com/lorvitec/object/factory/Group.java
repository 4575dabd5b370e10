package com.lorvitec.object.factory;

import com.lorvitec.connector.Attribute;
import com.lorvitec.connector.Data;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeNode;
import com.lorvitec.object.IeObject;
import com.lorvitec.object.XML;
import com.lorvitec.object.util.Structure;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.container.common.State;
import com.lorlevik.core.meta.type.common.TypeInstance;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class Group implements Cloneable, Serializable {

	private IeGroup myGroup;
	private static int counter = 0;

	public Group() {
		this(newStructure());
	}

	public Group(String name) {
		this();
		setName(name);
	}

	/**
	 * Reads a group from the given URL. If it cannot be read, a status group
	 * describing the error is used instead.
	 */
	public Group(URL url) {
		// Runs the default constructor first so myGroup is set even before the read. Its
		// placeholder structure is then replaced in either branch.
		this();
		Group g = GroupSAXreader.readGroup(url);
		if (g != null) {
			myGroup = g.getGroup();
		} else {
			// The status code 1 marks the failed read, and the message carries the URL.
			myGroup = newStatusGroup("Bad Group",
					"Error reading URL: " + url.toString(), 1).getGroup();
		}
	}

	/**
	 * Wraps the given structure directly rather than copying it, so later changes are visible
	 * through both.
	 */
	public Group(IeGroup g) {
		setGroup(g);
	}

	/**
	 * Reads a connector object.
	 */
	public Group(com.lorvitec.connector.Group g) {
		this();
		setName(g.getName());

		String s;
		// Class and type are copied only when present, so the defaults from newStructure stay
		// otherwise.
		if ((s = g.getClassName()) != null)
			setClassName(s);
		if ((s = g.getType()) != null)
			setType(type2Int(s));

		copyConnectorMeta(getGroup(), g);
		// The connector may return a null enumeration, which is treated as no elements.
		for (Enumeration ee = g.getElements(); ee != null
				&& ee.hasMoreElements();) {
			Element e = copyConnectorElement((com.lorvitec.connector.Element) ee
					.nextElement());
			addElement(e);
		}
	}

	private Element copyConnectorElement(com.lorvitec.connector.Element ce) {
		Element e = new Element();
		copyConnectorMeta(e.getNode(), ce);
		for (Enumeration ee = ce.getAttributes(); ee != null
				&& ee.hasMoreElements();) {
			Att a = copyConnectorAttribute((com.lorvitec.connector.Attribute) ee
					.nextElement());
			e.addAtt(a);
		}
		// Called only for its effect on the element. The result is discarded.
		e.getIdentifier();
		return e;
	}

	/**
	 * Copies a single connector attribute into an IE attribute. An
	 * <code>Attribute</code> is the connector equivalent to an IE
	 * <code>Attribute</code>. Both can have 0 or more values, states and
	 * metas. Neither can have other attributes nested in them.
	 */
	private Att copyConnectorAttribute(Attribute ca) {
		String s;
		Att a = new Att(ca.getName());
		copyConnectorMeta(a.getAtt(), ca);
		int i, e = ca.getSize();
		for (i = 0; i < e; i++) {
			Object value = ca.getValueAt(i);
			// check for Group, Element or other object
			// handled automatically by other object types
			if (value instanceof com.lorvitec.connector.Group)
				value = new Group((com.lorvitec.connector.Group) value);
			else if (value instanceof com.lorvitec.connector.Element)
				value = copyConnectorElement((com.lorvitec.connector.Element) value);

			a.addValue(value);

			// A state is set only at the index of the value just added, so states keep their
			// positions even when some are missing.
			if ((s = ca.getStateAt(i)) != null)
				a.setStateAt(new State().fromExternalForm(s), i);
		}
		// Called only for its effect on the attribute. The result is discarded.
		a.getAttributeTypeIdentifier();
		return a;
	}

	private void copyConnectorMeta(IeObject o, Data d) {
		for (Enumeration ee = d.getMetaNames(); ee != null
				&& ee.hasMoreElements();) {
			String n = (String) ee.nextElement();
			Vector v = d.getMetaValues(n);
			// Each value is added, never set, so a meta with several values keeps all of them in
			// order.
			for (int i = 0; v != null && i < v.size(); i++) {
				o.addMetaValue(n, v.elementAt(i));
			}
		}
	}

	public void toXML(PrintWriter out, boolean topLevel) {
		toXML(out, topLevel, false);
	}

	public void toXML(PrintWriter out, boolean topLevel, boolean sendMetas) {
		if (topLevel) {
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<" + "wc:" + "COLLECTION xmlns:" + "wc" + "=\""
					+ "http://www.lorlevik.com/lorvitec/1.0" + "\">");
		}
		String val = null;
		String name = getName();
		int type = getType();
		String cls = getClassName();
		// With no class set, the group name serves as the tag.
		if (cls == null || cls.equals("")) {
			cls = name;
		}
		// The class name is used as the element tag only when it is a valid XML tag. Otherwise a
		// wc:GROUP tag is written carrying the name in a CLASS attribute, and the closing tag
		// below must use the same choice.
		boolean ok = XML.validTag(cls);
		if (ok) {
			out.println("<" + cls + " NAME=\"" + XML.normalizeXml(name) + "\" TYPE=\""
					+ TYPES[type] + "\" STATUS=\"" + getStatus() + "\">");
		} else {
			out.println("<" + "wc:" + "GROUP CLASS=\"" + XML.normalizeXml(cls) + "\" NAME=\""
					+ XML.normalizeXml(name) + "\" TYPE=\"" + TYPES[type] + "\" STATUS=\""
					+ getStatus() + "\">");
		}
		for (Enumeration ee = getMessages(); ee.hasMoreElements();) {
			val = (String) ee.nextElement();
			val = XML.normalizeXml(val);
			out.println("<" + "wc:" + "MESSAGE" + ">" + val + "</" + "wc:"
					+ "MESSAGE" + ">");
		}
		// Only the listed types write their elements. STATUS groups and any other value emit just
		// the header, messages and metas.
		switch (type) {
		case UNKNOWN:
		case OBJECT:
		case STREAM:
		case EXCEPTION: {
			for (Enumeration ee = getElements(); ee.hasMoreElements();) {
				Object o = ee.nextElement();
				if (o instanceof Element) {
					((Element) o).toXML(out, sendMetas);
				} else if (o instanceof Group) {
					((Group) o).toXML(out, false, sendMetas);
				}
			}
		}
			break;
		case STATUS:
		default:
			break;
		}
		if (sendMetas)
			XML.toXMLMetas(myGroup, 1, out);
		if (ok) {
			out.println("</" + cls + ">");
		} else {
			out.println("</" + "wc:" + "GROUP>");
		}
		if (topLevel) {
			out.println("</" + "wc:" + "COLLECTION>");
		}
		out.flush();
	}

	public static void toXML(IeCollection collection, Writer writer) {
		toXML(collection, writer, false);
	}

	public static void toXML(IeCollection collection, Writer writer,
			boolean sendMetas) {
		PrintWriter out = new PrintWriter(writer);

		Enumeration namespace;
		Enumeration collChildren = collection.getChildren();
		// An empty collection writes nothing at all, not even the XML declaration.
		boolean ok = collChildren.hasMoreElements();
		// The namespace prefix is left out only when the nonamespace meta is present, whatever its
		// value.
		boolean hasNamespace = collection.getMetaValue("com.lorvitec.xml.nonamespace") == null;

		if (ok) {
			out.print("<?xml version=\"1.0\" encoding=\"");
			out.print("UTF-8");
			out.println("\"?>");
			out.print('<');
			if (hasNamespace) {
				out.print("wc:");
				out.print("COLLECTION xmlns:");
				out.print("wc");
				out.print("=\"");
				out.print("http://www.lorlevik.com/lorvitec/1.0");
				out.println('"' + ">");
			} else {
				out.print("COLLECTION>");
			}
			while (collChildren.hasMoreElements()) {
				Group group = new Group((IeGroup) collChildren.nextElement());
				group.toXML(out, false, sendMetas);
			}
			if (sendMetas)
				XML.toXMLMetas(collection, 0, out);
			out.print("</");
			if (hasNamespace) {
				out.print("wc:");
			}
			out.println("COLLECTION>");
			out.flush();
			namespace = null;
		}
	}

	public static String toXML(IeCollection collection) {
		return toXML(collection, false);
	}

	public static String toXML(IeCollection collection, boolean sendMetas) {
		StringWriter sw = new StringWriter();
		toXML(collection, sw, sendMetas);
		return sw.toString();
	}

	public Object clone() {
		try {
			// This is a shallow copy, so the clone shares the same IeGroup. Use deepClone when the
			// structure must be independent.
			return super.clone();
		} catch (CloneNotSupportedException ce) {
			System.out.println("Group.clone() exception: " + ce);
			return null;
		}
	}

	public Group deepClone() {
		Group g = (Group) clone();
		if (g != null) {
			// Replaces the shared IeGroup with a deep copy so that changes to the copy do not
			// reach the original.
			g.setGroup((IeGroup) myGroup.deepClone());
		}
		return g;
	}

	public void printTree() {
		Structure.printTree(getGroup());
	}

	/**
	 * Returns the name of Group. Groups with different names cannot be
	 * combined.
	 */
	public String getName() {
		return myGroup.getName();
	}

	/**
	 * Sets the name of the Group.
	 */
	public void setName(String name) {
		myGroup.setName(name);

	}

	/**
	 * Sets the value of the SUCCESS parameter.
	 */
	public void setSuccess(String _success) {
		myGroup.setMetaValue("SUCCESS", _success);
	}

	/**
	 * Returns the value of the SUCCESS parameter.
	 */
	public String getSuccess() {
		return (String) myGroup.getMetaValue("SUCCESS");
	}

	/**
	 * Returns the value of the CLASS parameter. This is a name identifying the
	 * 'class' of data that is contained in the Group. For instance, the results
	 * of a query to a database table may return the ClassName as being the same
	 * as the table name.
	 */
	public String getClassName() {
		return myGroup.getMetaValue("Class") != null ? myGroup.getMetaValue(
				"Class").toString() : null;
	}

	/**
	 * Sets the value of the CLASS parameter.
	 */
	public void setClassName(String cls) {
		myGroup.setMetaValue("Class", cls);
	}

	
	/**
	 * Returns integer value of the STATUS parameter, or 0 if it is not set.
	 */
	public int getStatus() {
		Object o = myGroup.getMetaValue("Status");
		// Status may be stored as an Integer (set by newStructure) or as a String (set by
		// setStatus), so both forms are read. A non-numeric string throws NumberFormatException.
		if (o == null || o.equals("")) {
			return 0;
		} else {
			if (o instanceof Integer)
				return ((Integer) o).intValue();
			else if (o instanceof String)
				return Integer.parseInt((String) o);
			else
				return 0;
		}
	}

	/**
	 * Sets the integer value of the STATUS parameter.
	 */
	public void setStatus(int _status) {
		myGroup.setMetaValue("Status", String.valueOf(_status));
	}

	/**
	 * Sets the MESSAGE parameter of the group.
	 */
	public void setMessage(String msg) {
		myGroup.setMetaValue("Message", msg);
	}

	/**
	 * Adds to the MESSAGE list. Note: Each group can have more than one
	 * MESSAGE. Adds to the list of MESSAGEs.
	 */
	public void addMessage(String msg) {
		// do not allow duplicated messages
		Enumeration msgs = getMessages();
		// The null check covers a group with no Message meta yet. Otherwise the message is only
		// added when no equal message exists, so a duplicate message is silently ignored.
		if (msgs == null) {
			myGroup.addMetaValue("Message", msg);
			return;
		}
		while (msgs.hasMoreElements()) {
			String m = (String) msgs.nextElement();
			// A null msg never matches and is always appended.
			if (msg != null && msg.equals(m))
				return;
		}
		myGroup.addMetaValue("Message", msg);
	}

	/**
	 * Returns the first MESSAGE of the group.
	 */
	public String getMessage() {
		return (String) (myGroup.getMetaValue("Message"));
	}

	/**
	 * Returns an Enumeration of strings containing messages associated with
	 * this Group.
	 */
	public Enumeration getMessages() {
		return myGroup.getMetaValues("Message");
	}

	/** Types of Groups */
	public static String[] TYPES = { "Unknown", "Object", "Status", "Stream",
			"Exception" };

	public final static int UNKNOWN = 0;
	public final static int OBJECT = 1;
	public final static int STATUS = 2;
	public final static int STREAM = 3;
	public final static int EXCEPTION = 4;
	public final static String EXCEPTION_OBJECT_KEY = "com.lorvitec.exceptionObject";

	public int getType() {
		return type2Int(myGroup.getType());
	}

	public String getTypeString() {
		return myGroup.getType();
	}

	public static int type2Int(String t) {
		int i;
		// Walks down from the last index and stops at 0 without comparing, so any string not in
		// TYPES, such as "Invalid", maps to UNKNOWN. A null t throws NullPointerException.
		for (i = TYPES.length - 1; i > 0 && !t.equals(TYPES[i]); i--)
			;
		return i;
	}

	public void setType(int type) {
		String t = "Invalid";
		// Out-of-range codes store the literal "Invalid", which type2Int later reads back as
		// UNKNOWN (0).
		if (type >= 0 && type < TYPES.length)
			t = TYPES[type];
		myGroup.setType(t);
	}

	public boolean getHasChanged() {
		return myGroup.getHasChanged();
	}

	public void setHasChanged(boolean hasChanged) {
		myGroup.setHasChanged(hasChanged);
	}

	/**
	 * Returns an Enumeration of Element objects identified as children with this
	 * group.
	 */
	public Enumeration getElements() {
		// Each call builds new Element wrappers around the current nodes, so the enumeration is a
		// snapshot. Adding or removing elements afterwards does not affect it.
		Enumeration ee = myGroup.getNodes();
		Vector vector = new Vector();
		while (ee.hasMoreElements()) {
			vector.addElement(new Element((IeNode) ee.nextElement()));
		}
		return vector.elements();
	}

	/**
	 * Returns an List object consisting of Element objects identified as
	 * children with this group.
	 */

	public List<Element> getElementList() {
		Element[] a = getElementArray();
		// The list is fixed-size and backed by the array. add or remove throws
		// UnsupportedOperationException, and it is not linked to the group.
		return Arrays.asList(a);
	}

	/**
	 * Returns an array of Element objects identified as children with this
	 * group.
	 */

	public Element[] getElementArray() {
		// The array is sized from the child count. This assumes every child is a node, or the loop
		// overruns the array.
		Element[] elements = new Element[getElementCount()];
		Enumeration ee = myGroup.getNodes();
		for (int i = 0; ee.hasMoreElements();) {
			elements[i++] = new Element((IeNode) ee.nextElement());
		}
		return elements;
	}

	/**
	 * Finds an Element with a particular MetaValue. Can be used, for example,
	 * to find an element that is uniquely identified by the ID in a database
	 * table.
	 */
	public Element getElementWithMetaValue(String metaName, String metaValue) {
		IeNode n = (IeNode) Structure.getChildWithMetaValue(myGroup, metaName,
				metaValue);
		if (n != null) {
			return new Element(n);
		}
		return null;
	}

	/**
	 * Returns an Enumeration of all Elements with a particular MetaValue.
	 */
	public Enumeration getAllElementsWithMetaValue(String metaName,
			String metaValue) {
		Enumeration ee = Structure.getChildrenWithMetaValue(myGroup, metaName,
				metaValue);

		Vector v = new Vector();

		while (ee.hasMoreElements()) {
			v.addElement(new Element((IeNode) ee.nextElement()));
		}
		return v.elements();
	}

	/**
	 * Returns the Element at the specified index.
	 */
	public Element getElementAt(int index) {
		IeNode n = myGroup.getNodeAt(index);
		if (n != null) {
			return new Element(n);
		}
		return null;
	}

	/**
	 * Sets the element at the specified index.
	 */
	public void setElementAt(Element e, int index) {
		myGroup.setNodeAt(e.getNode(), index);
	}

	/**
	 * Returns Element that matches the specified unique ID.
	 */
	public Element getElementByUfid(String ufid) {
		return getElementWithMetaValue("com.lorvitec.object.id", ufid);
	}

	public Element getElementByUfidWithAttributes(String ufid,
			String[] attTypes) {
		for (Enumeration i = getAllElementsWithMetaValue("com.lorvitec.object.id", ufid); i
				.hasMoreElements();) {
			Element element = (Element) i.nextElement();
			boolean b = true;
			int j = 0;
			do {
				// An empty attTypes array matches the first element that has the ufid.
				if (j >= attTypes.length)
					break;
				if (element.getAtt(attTypes[j]) == null) {
					b = false;
					break;
				}
				j++;
			} while (true);
			if (b)
				return element;
		}

		return null;
	}

	public Element getElementByUfidWithAttributes(String ufid,
			AttributeTypeIdentifier[] attTypeIds) {
		for (Enumeration i = getAllElementsWithMetaValue("com.lorvitec.object.id", ufid); i
				.hasMoreElements();) {
			Element element = (Element) i.nextElement();
			boolean b = true;
			int j = 0;
			do {
				if (j >= attTypeIds.length)
					break;
				if (element.getAtt(attTypeIds[j]) == null) {
					b = false;
					break;
				}
				j++;
			} while (true);
			if (b)
				return element;
		}

		return null;
	}

	public Element getElementByUfidWithAttributes(String ufid,
			AttributeIdentifier[] attColumnIds) {
		for (Enumeration i = getAllElementsWithMetaValue("com.lorvitec.object.id", ufid); i
				.hasMoreElements();) {
			Element element = (Element) i.nextElement();
			boolean b = true;
			int j = 0;
			do {
				if (j >= attColumnIds.length)
					break;
				// Unlike the overloads above, this one checks values by attribute identifier
				// through get rather than getAtt.
				if (element.get(attColumnIds[j]) == null) {
					b = false;
					break;
				}
				j++;
			} while (true);
			if (b)
				return element;
		}

		return null;
	}

	/**
	 * Removes the element that matches the specified unique ID.
	 */
	public void removeElementByUfid(String ufid) {
		// Repeats the lookup until no match remains, so every element sharing the ufid is removed,
		// not just the first.
		do {
			Element e = getElementWithMetaValue("com.lorvitec.object.id", ufid);
			if (e == null)
				break;
			removeElement(e);
		} while (true);
	}

	public synchronized void addElementByUfid(Element e) {
		String ufid = e.getUfid();
		if (ufid != null) {
			// Drops any existing elements with the same ufid first, so the group keeps at most one
			// element per ufid added this way. The method is synchronized so the remove and the
			// add happen as one step.
			removeElementByUfid(ufid);
		}
		myGroup.addNode(e.getNode());
	}

	/**
	 * Returns the total number of elements in the <code>Group</code>.
	 */
	public int getElementCount() {
		return myGroup.getChildCount();
	}

	public void setElement(Element e) {
		// Replaces all existing elements, leaving exactly one.
		myGroup.removeAllNodes();
		myGroup.addNode(e.getNode());
	}

	/**
	 * Adds an element to the Group
	 */
	public void addElement(Element e) {
		myGroup.addNode(e.getNode());
	}

	public void addElement(TypeInstance t) {
		// An Element is added as it is. Any other TypeInstance is wrapped first.
		if (t instanceof Element) {
			myGroup.addNode(((Element) t).getNode());
		} else {
			myGroup.addNode(new Element(t).getNode());
		}
	}

	public void removeElement(Element e) {
		myGroup.removeNode(e.getNode());
	}

	public void removeElement(String name) {
		myGroup.removeNode(name);
	}

	public void removeElements() {
		myGroup.removeAllNodes();
	}

	/**
	 * Opens the given element number and obtain the value for the given
	 * attribute.
	 */
	public Object getAttributeValue(int element, String wantedAttribute) {
		Element e = getElementAt(element);
		if (e == null)
			return null;

		return e.getValue(wantedAttribute);
	}

	/**
	 * Gets the <code>Att</code> from the <code>Element</code> at the given
	 * index that matches the passed <code>metaName</code> and
	 * <code>metaValue</code>, and returns its first value. It is assumed that
	 * the attribute that is being searched for has a single value.
	 * 
	 * @return the first value of the matching attribute, or null.
	 */
	public Object getAttributeValueByMeta(int element, String metaName,
			Object metaValue) {
		Element e = getElementAt(element);
		if (e == null)
			return null;

		Att a = e.getAttByMeta(metaName, metaValue);
		if (a == null)
			return null;

		Enumeration values = a.getValues();
		// Only the first value is returned. An attribute with no values gives null, the same as a
		// missing attribute.
		if (values.hasMoreElements())
			return values.nextElement();

		return null;
	}

	/**
	 * Convenience method for constructing a status Group.
	 */
	public static Group newStatusGroup(String name, String msg, int status) {
		Group statusGroup = new Group(name);
		statusGroup.setType(Group.STATUS);
		statusGroup.setStatus(status);
		statusGroup.setMessage(msg);
		return statusGroup;
	}

	public static Group newExceptionGroup(String name, Throwable exception) {
		return newExceptionGroup(name, exception, TOP_LEVEL);
	}

	public static final boolean TOP_LEVEL = true;

	public static Group newExceptionGroup(String name, Throwable exception,
			boolean topLevel) {
		Group exceptionGroup = new Group(name);
		exceptionGroup.setType(Group.EXCEPTION);
		// Exception groups always carry status -1.
		exceptionGroup.setStatus(-1);
		exceptionGroup.setMessage(exception.getLocalizedMessage());
		Element _e = new Element();
		Att _a = new Att("hierarchy");
		_e.addAtt(_a);
		exceptionGroup.setElement(_e);
		// The Throwable itself is stored as a meta only for the top-level group.
		if (topLevel)
			exceptionGroup.getGroup().setMetaValue(EXCEPTION_OBJECT_KEY,
					exception);
		// Records the exception's class chain from its own class up to java.lang.Object, most
		// specific first.
		for (Class<?> _c = exception.getClass(); _c != null; _c = _c
				.getSuperclass())
			_a.addValue(_c.getName());

		return exceptionGroup;
	}

	private static synchronized int nextSeqNo() {
		// Synchronized so that concurrent constructors never get the same number.
		return counter++;
	}

	/**
	 * Create a new, empty structure.
	 */
	protected static IeGroup newStructure() {
		// The sequence number gives each new structure a distinct default name, GROUP-0, GROUP-1
		// and so on.
		IeGroup g = new IeGroup("GROUP-" + nextSeqNo());
		// Status starts as Integer 0, so getStatus returns 0 for a fresh group.
		g.setMetaValue("Status", new Integer(0));
		return g;
	}

	public IeGroup getGroup() {
		return myGroup;
	}

	protected void setGroup(IeGroup g) {
		// A null group is replaced by a new empty structure, so myGroup is never left null. The
		// group is always marked changed.
		if (g == null) {
			myGroup = newStructure();
		} else {
			myGroup = g;
		}
		setHasChanged(true);
	}

	/**
	 * Opens the given element number and sets the given attribute to be the new
	 * object. BE CAREFUL. This method creates a new attribute if one does not
	 * already exist. However, if it does get overwritten.
	 */
	public void setAttributeValue(int element, String wantedAttribute,
			Object newObject) {
		updateAttributeValue(element, wantedAttribute, newObject, true);
	}

	/**
	 * Opens the given element number and sets the new object to be an extra
	 * value in the given attribute. This method will create an attribute if one
	 * does not already exist.
	 */
	public void addAttributeValue(int element, String wantedAttribute,
			Object newObject) {
		updateAttributeValue(element, wantedAttribute, newObject, false);
	}

	private void updateAttributeValue(int element, String wantedAttribute,
			Object newObject, boolean reset) {

		// Create elements if needed
		while (getElementCount() < (element + 1)) {
			addElement(new Element());
		}
		Element elementReceived = getElementAt(element);
		// get the attribute
		Att a = elementReceived.getAtt(wantedAttribute);
		// let's create the attribute if it does not already exist
		if (a == null) {
			a = new Att(wantedAttribute);
			elementReceived.addAtt(a);
		}
		if (reset) {
			// setValue overwrites any existing values, while addValue appends to them.
			a.setValue(newObject);
		} else {
			a.addValue(newObject);
		}
	}

	public boolean containsMetaValue(String name, Object value) {
		return myGroup.containsMetaValue(name, value);
	}

	public Enumeration getMetaNames() {
		return myGroup.getMetaNames();
	}

	public Enumeration getMetaValues(String name) {
		return myGroup.getMetaValues(name);
	}

	/* META Functions */

	public Object getMeta(String name) {
		return myGroup.getMetaValue(name);
	}

	public void addMeta(String name, String value) {
		myGroup.addMeta(name, value);
	}

	public void setMeta(String name, String value) {
		myGroup.setMeta(name, value);
	}

	public void addMeta(String name, Date date) {
		myGroup.addMeta(name, date);
	}

	public void setMeta(String name, Date date) {
		myGroup.setMeta(name, date);
	}

	public void addMeta(String name, Number number) {
		myGroup.addMeta(name, number);
	}

	public void setMeta(String name, Number number) {
		myGroup.setMeta(name, number);
	}

	public void addMeta(String name, byte bytes[]) {
		myGroup.addMeta(name, bytes);
	}

	public void setMeta(String name, byte bytes[]) {
		myGroup.setMeta(name, bytes);
	}

	public void removeMeta(String name) {
		myGroup.removeMeta(name);
	}

	public void removeMetaValue(String name, Object value) {
		myGroup.removeMetaValue(name, value);
	}

}
