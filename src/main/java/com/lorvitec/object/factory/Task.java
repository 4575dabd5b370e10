package com.lorvitec.object.factory;

import com.lorvitec.SAK.Tasklet;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.IeNode;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.util.Structure;
import com.lorvitec.object.util.Utilities;

import java.io.IOException;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class Task implements Serializable {

	private static int counter = 0;
	public static final String AUTH_MAP = "Auth-Map";
	public static final String CONTEXT = "Context"; // Info Engine Specific
													// Object Model
	public static final String SOURCE = "Source"; // Info Exchange Specific
													// Object Model
	public static final String TASKS = "Tasks"; // Info Engine Specific Object
												// Model
	public static final String WEBJECTS = "Webjects"; // Info Engine Specific
														// Object Model
	public static final String VDB = "VirtualDataBase"; // Info Engine Specific
														// Object Model
	public static final String STATUS = "Status";

	private IeRequest myRequest;
	private Webject myWebject;

	/**
	 * This method constructs a new instance with an empty webject.
	 */
	public Task() {
		// The name comes from the webject's name, here "".
		this(new Webject(""));
	}

	/**
	 * Creates a task with an empty webject and the given name.
	 */
	public Task(String webjectName) {
		// The name set here replaces the empty name given by the no-argument constructor.
		this();
		setName(webjectName);
	}

	/**
	 * Returns a new instance with the input webject.
	 */
	public Task(Webject webject) {
		// The structure must exist before setWebject, which writes into its Webjects group.
		myRequest = newStructure();
		setWebject(webject);
		setName(webject.getName());
	}

	/**
	 * Returns a new instance with the initial request.
	 */
	public Task(IeRequest request) {
		myRequest = request;
		// A request from elsewhere may lack parts. This fills in Tasks/Webjects, Context and VDB
		// so later getters need no null checks.
		checkWebjects(); // Make sure the webjects collection is there
		if (myRequest.getCollection(CONTEXT) == null) // Make sure context
														// collection is there
		{
			myRequest.addCollection(new IeCollection(CONTEXT));
		}
		if (myRequest.getCollection(VDB) == null) // Make sure VDB collection is
													// there
		{
			myRequest.addCollection(new IeCollection(VDB));
		}
	}

	/**
	 * Returns the current request. This value should only be read to add useful
	 * meta values on to the request. Do not remove the collections inside the
	 * request.
	 */
	public IeRequest getRequest() {
		return myRequest;
	}

	/**
	 * This method can be used to add an error to this request.
	 */
	public void addError(String msg, int status) {
		if (msg == null) {
			msg = "Unspecified Error";
		}
		IeCollection vdb = getVdb();
		// Each error overwrites the VDB status and appends its message.
		vdb.setStatus(status);
		vdb.addError(msg);
	}

	public int getStatus() {
		return getVdb().getStatus();
	}

	/**
	 * Returns all the error messages associated with the current request.
	 */
	public Enumeration getMessages() {
		return getVdb().getErrors();
	}

	/**
	 * Returns the combination of errors.
	 */
	public String getMessage() {
		StringBuffer sb = new StringBuffer();
		Enumeration errors = getMessages();
		while (errors.hasMoreElements()) {
			sb.append(errors.nextElement());
			// Messages are joined with two spaces and no trailing separator. No errors gives "".
			if (errors.hasMoreElements()) {
				sb.append("  ");
			}
		}
		return sb.toString();
	}

	/**
	 * This method will returns the element (from a search) of all available
	 * authentication objects that match the specified instance.
	 */
	public Element getAuthElement(String instance) {
		Group group = getContextGroup(Task.AUTH_MAP);
		if (group == null) {
			return null;
		}
		Enumeration elements = group.getElements();
		while (elements.hasMoreElements()) {
			Element element = (Element) elements.nextElement();
			Enumeration atts = element.getAtts();
			while (atts.hasMoreElements()) {
				Att att = (Att) atts.nextElement();
				att.getName();
				// Matching is case-insensitive on the attribute name and exact on the value
				// string. The first matching element wins.
				if (att.getName().equalsIgnoreCase("INSTANCE")
						&& att.getValue().toString().equals(instance)) {
					return element;
				}
			}
		}
		return null;
	}

	/**
	 * @return the webject associated with this task
	 */
	public Webject getWebject() {
		return myWebject;
	}

	/**
	 * Set the multi part input stream associated with this task.
	 * 
	 */
	public void setInputStream(IeMultipartInputStream is) {
		IeRequest request = getRequest();
		if (request != null) {
			request.setMetaValue("INPUT_STREAM", is);
		}
	}

	/**
	 * Returns the multipart input stream
	 */
	public IeMultipartInputStream getInputStream() {
		IeMultipartInputStream mimeInput = null;
		IeRequest request = getRequest();
		if (request != null) {
			Object metaValue = request.getMetaValue("INPUT_STREAM");
			// A meta value of the wrong type is treated as absent.
			if ((metaValue != null)
					&& (metaValue instanceof IeMultipartInputStream)) {
				mimeInput = (IeMultipartInputStream) metaValue;
			}
		}
		return mimeInput;
	}

	/**
	 * Returns the multipart input stream.
	 */
	public IeMultipartInputStream getMimeInputStream() {
		return getInputStream();
	}

	/**
	 * Set the mime output stream associated with this task.
	 * 
	 */
	public void setOutputStream(IeMultipartOutputStream os) {
		IeRequest request = getRequest();
		if (request != null) {
			request.setMetaValue("OUTPUT_STREAM", os);
		}
	}

	/**
	 * Returns the multipart output stream
	 */
	public IeMultipartOutputStream getOutputStream() {
		IeMultipartOutputStream mimeOutput = null;
		IeRequest request = getRequest();
		if (request != null) {
			Object metaValue = request.getMetaValue("OUTPUT_STREAM");
			if ((metaValue != null)
					&& (metaValue instanceof IeMultipartOutputStream)) {
				mimeOutput = (IeMultipartOutputStream) metaValue;
			}
		}
		return mimeOutput;
	}

	/**
	 * This method will set the webject being executed by this task. This method
	 * is not generally needed by the executing webject. If a null webject is
	 * passed in an empty webject will be applied.
	 * 
	 * @param webject
	 *            definition associated with this task
	 */
	public void setWebject(Webject webject) {
		// This assumes the Tasks collection and Webjects group already exist, as the constructors
		// ensure. The group holds exactly one webject node afterwards.
		IeCollection tasks = myRequest.getCollection(TASKS);
		IeGroup group = tasks.getGroup(WEBJECTS);
		if (webject == null) {
			webject = new Webject("");
		}
		myWebject = webject;
		group.removeAllNodes();
		group.addNode(myWebject.getNode());
	}

	public String getName() {
		return (myRequest.getName());
	}

	public void setName(String name) {
		myRequest.setName(name);
	}

	/**
	 * Sets the password for retrieving the definition.
	 * 
	 * @param password
	 *            used to retrieve the definition
	 */
	public void setPassword(String password) {
		myWebject.setPassword(password);
	}

	/**
	 * Returns the password for retrieving the definition.
	 * 
	 * @return password used to retrieve the definition
	 */
	public String getPassword() {
		return myWebject.getPassword();
	}

	/**
	 * Sets the name for retrieving the definition.
	 * 
	 * @param userName
	 *            used to retrieve the definition
	 */
	public void setUserName(String userName) {
		myWebject.setUserName(userName);
	}

	/**
	 * Returns the user name for retrieving the definition.
	 * 
	 * @return user name used to retrieve the definition
	 */
	public String getUserName() {
		return myWebject.getUserName();
	}

	/**
	 * Sets the description associated with this webject.
	 */
	public void setDesc(String description) {
		myWebject.getNode().setMetaValue("Description", description);
	}

	/**
	 * Returns the description associated with this webject. The default value
	 * returned is null.
	 */
	public String getDesc() {
		return ((String) myWebject.getNode().getMetaValue("Description"));
	}

	public String getType() {
		return (myRequest.getType());
	}

	public void setType(String typeName) {
		// Type names are stored upper-cased. Null is passed through unchanged.
		if (typeName != null) {
			myRequest.setType(typeName.toUpperCase());
		} else {
			myRequest.setType(typeName);
		}
	}

	/**
	 * This method retrieves the source name from the VDB.
	 * 
	 */
	public String getSource() {
		return ((String) getInput().getMetaValue(SOURCE));
	}

	/**
	 * This method adds the source name to the VDB.
	 * 
	 */
	public void setSource(String source) {
		getInput().setMetaValue(SOURCE, source);
	}

	/**
	 * Returns the context element associated with this request.
	 */
	public Group getContextGroup(String groupName) {
		IeGroup group = getContext(groupName);
		if (group != null) {
			return (new Group(group));
		} else {
			return (null);
		}
	}

	/**
	 * Currently does nothing.
	 */
	public void clearInput() {
	}

	/**
	 * Remove the group from the input collection. This method will remove the
	 * group that was returned from getGroupIn.
	 * 
	 * @see #getVdbIn()
	 * @see #getGroupIn()
	 * @see #getGroupIn(String)
	 * @see #getVdbIn(String)
	 */
	public void removeInput(Group group) {
		removeVdb(group);
	}

	/**
	 * Remove the group from the virtual data base. This method will remove the
	 * group that was returned from getGroupIn.
	 * 
	 * @see #getVdbIn()
	 * @see #getGroupIn()
	 * @see #getGroupIn(String)
	 * @see #getVdbIn(String)
	 */
	public void removeVdb(Group group) {
		getVdb().removeGroup(group.getGroup());
	}

	/**
	 * Same as addVdb.
	 */
	public void addInput(Group group) {
		addVdb(group);
	}

	/**
	 * This method will add a group to the VDB. If the name of a group already
	 * exists in the VDB, then I delete it before adding the group OR If the
	 * name of a group starts with '@' then it exists in a GLOBAL context
	 */
	public void addVdb(Group group) {
		if (group == null) {
			return;
		}
		// If input is not already present, added it
		if (getVdb() == null) {
			IeCollection nc = new IeCollection(
					com.lorvitec.object.factory.Task.VDB);
			setVdb(nc);
		}
		String name = group.getName();
		// "@name" (longer than just "@") goes to the context collection without the '@'. The group
		// object itself is renamed. Other names replace any VDB group with the same name, so the
		// VDB keeps one group per name.
		if ((name != null) && (name.length() > 1) && (name.charAt(0) == '@')) {
			group.setName(name.substring(1));// This strips on the '@'
			addContext(group);
		} else {
			Group existing = getVdbIn(name);
			if (existing != null)
			{
				removeVdb(existing);
			}
			getVdb().addGroup(group.getGroup());
		}
	}

	/** This is for INPUT!!! */
	public Group getGroupIn() {
		return (getGroupIn((myWebject.getGroupInName())));
	}

	/** This is for INPUT!!! */
	public Group getGroupIn(String name) {
		return (getVdb(name));
	}

	public Group getVdbIn() {
		return getVdbIn(myWebject.getGroupInName());
	}

	public Group getVdbIn(String name) {
		return (getVdb(name));
	}

	/**
	 * Get all Input groups defined in the webject
	 * 
	 * @return Enumeration - Vector of input groups defined in the webject
	 */
	public Enumeration getInputGroups() {
		Vector groups = new Vector();
		Enumeration en = getWebject().getGroupInNames();
		while (en.hasMoreElements()) {
			groups.addElement(getGroupIn((String) en.nextElement()));
		}
		return groups.elements();
	}

	/**
	 * This method will add output to the current result. This output will be
	 * stored in the output VDB.
	 * 
	 * @see #addVdb
	 * @param out
	 *            output value to add
	 */
	public void addOutput(String out) {
		getVdb().addMetaValue(com.lorvitec.object.factory.Task.VDB, out);
	}

	public void addVdb(String name) {
		getVdb().addMetaValue(com.lorvitec.object.factory.Task.VDB, name);
	}

	/**
	 * This method will add output to the current result. This output will be
	 * stored in the output VDB. This method then add the specified group to the
	 * task.
	 * 
	 * @see #addVdb
	 * @param group
	 *            output group to add
	 */
	public void addOutput(Group group) {
		addVdb(group);
	}

	/** This is for OUTPUT!!! */
	public Group getGroupOut() {
		return (getGroupOut((myWebject.getGroupOutName())));
	}

	/** This is for OUTPUT!!! */
	public Group getGroupOut(String name) {
		return (getVdb(name));
	}

	/**
	 * Get all Output groups defined in the webject
	 * 
	 * @return Enumeration - Vector of output groups defined in the webject
	 */
	public Enumeration getOutputGroups() {
		Vector groups = new Vector();
		Enumeration en = getWebject().getGroupOutNames();
		while (en.hasMoreElements()) {
			groups.addElement(getGroupOut((String) en.nextElement()));
		}
		return groups.elements();
	}

	/**
	 * This method binds this task to the current webject.
	 */
	public Webject bindParams() {
		Webject boundWebject = bindParams(this.getWebject());
		// This replaces the request's single webject node with the bound copy.
		setWebject(boundWebject);
		return boundWebject;
	}

	/**
	 * This method binds the input webject using this task as the input VDB and
	 * context.
	 * 
	 * @param webject
	 *            the webject to bind
	 */
	public Webject bindParams(Webject webject) {
		// The bound copy starts with no parameters. Each source parameter is re-added once per
		// resolved value, so one reference can expand into several parameters.
		Webject boundWebject = webject.deepClone();
		boundWebject.clearParams();
		/*
		 * Get all input and output parameters from the webject (this will not
		 * get parameters from the nested webjects!!!)
		 */
		Enumeration en = webject.getParams(null);
		while (en.hasMoreElements()) {
			Param param = (Param) en.nextElement();
			/* Get the enumeration of tokens from variable's value */
			Enumeration tk = param.applyBinding(this);
			String paramName = param.getName();
			if (tk.hasMoreElements()) {
				while (tk.hasMoreElements()) // Add this parameter for every
												// value in the vector
				{
					String value = (String) tk.nextElement();
					if(value != null)
					{
						Param newParam = (Param) param.clone();
						newParam.setData(value);
						boundWebject.addParam(newParam);
					}
					else //value comes back null if it should be hidden/ignored
					{
						// A null token marks a hidden value. Most parameters are kept with empty
						// data, but ATTRIBUTE and FIELD are dropped entirely, which also drops
						// them from the outgoing webject.
						if(!paramName.equalsIgnoreCase("ATTRIBUTE") &&!paramName.equalsIgnoreCase("FIELD"))//so... by not returning an empty constant for the hidden value we also end up getting attribs/fields the webject is dependant on removed from the outgoing webject.
						{
							Param newParam = (Param) param.clone();
							newParam.setData("");
							boundWebject.addParam(newParam);
						}
					}
				}
			} else // Retain the parameter as is
			{
				String paramData = param.getData();
				// An unbound parameter that is a bare "$(...)" or "${...}" reference with no
				// values is dropped, not sent literally. Other data is kept unchanged.
				if (!((paramData.startsWith("$(") && paramData.endsWith(")")) || (paramData.startsWith("${") && paramData.endsWith("}"))))
				{
					boundWebject.addParam(param);
				}
			}
		}
		return boundWebject;
	}

	/**
	 * This method will substitute the values of contained variables in the
	 * specified sub value. Variables with '$(' and ')' are contained in the
	 * name/value pair (used for substitution of input groups and context).
	 * 
	 * @param variable
	 *            string that may contain name/value pairs to substitute
	 * @return token corresponding to variable
	 */
	public Enumeration subVariables(String variable) {
		Vector tk = new Vector();
		Enumeration en = Utilities.parseSubValue(variable);
		while (en.hasMoreElements()) {
			IeNode port = (IeNode) en.nextElement();
			if (port.getType() == Utilities.TEXT) {
				tk.addElement(port.getMetaValue("DATA"));
			} else {
				String ds = (String) port.getMetaValue("DATA");
				Enumeration enE = getVariables(ds, null);
				while (enE.hasMoreElements()) {
					tk.addElement(enE.nextElement().toString());
				}
			}
		}
		return tk.elements();
	}

	public Enumeration getVariables(String variable, Param param) {
		Group g = null;
		int hasValue = 0;
		int isOpen = 0;
		Vector vOut = new Vector();
		Vector vDataIn = new Vector();
		String sJavaEJP = ",";
		String sEOLEJP = ";";
		if (param != null) {
			param.setTrusted(false);
		}
		try {
			StreamTokenizer st1 = new StreamTokenizer(new StringReader(variable));
			st1.resetSyntax();
			st1.wordChars((int) 'a', (int) 'z');
			st1.wordChars((int) 'A', (int) 'Z');
			st1.wordChars((int) '0', (int) '9');
			st1.wordChars((int) '@', (int) '@');
			st1.wordChars((int) '_', (int) '_');
			st1.wordChars((int) '-', (int) '.');
			while (st1.nextToken() != StreamTokenizer.TT_EOF) {
				if (st1.ttype == StreamTokenizer.TT_WORD) {
					// Add strings to the data
					vDataIn.addElement(st1.sval);
					hasValue = 1;
				} else if (st1.ttype == StreamTokenizer.TT_NUMBER) {
					vDataIn.addElement(String.valueOf((int) st1.nval));
					hasValue = 1;
				} else if (st1.ttype == '[') {
					// Inside brackets the word characters change. The first two bracketed parts
					// (row, column) also accept '=' and '*', so "key=value" and "*" stay single
					// tokens. The sub-value index accepts only digits, '*' and 'n'.
					st1.resetSyntax();
					// With parseNumbers on, a plain index such as 3 comes back as TT_NUMBER, not
					// as a word. It is stored as "3" through the int cast.
					st1.parseNumbers();
					if (vDataIn.size() < 3) {
						st1.wordChars((int) 'a', (int) 'z');
						st1.wordChars((int) 'A', (int) 'Z');
						st1.wordChars((int) '0', (int) '9');
						st1.wordChars((int) '=', (int) '=');
						st1.wordChars((int) '*', (int) '*');
						st1.wordChars((int) '@', (int) '@');
						st1.wordChars((int) '_', (int) '_');
						st1.wordChars((int) '-', (int) '.');
					} else {
						st1.wordChars((int) '*', (int) '*');
						st1.wordChars((int) '0', (int) '9');
						st1.wordChars((int) 'n', (int) 'n');
					}
					isOpen = 1;
					hasValue = 0;
				} else if (st1.ttype == ']') {
					// Must make sure that for wildcard/sub-value indexes are
					// not empty
					if ((isOpen == 1) && (hasValue == 0)) {
						vDataIn.addElement(new String(""));
					}
					hasValue = 0;
					isOpen = 0;
					// After a closing bracket, '=', '*' and '@' are no longer word characters
					// until the next '[' reopens them.
					st1.resetSyntax();
					st1.wordChars((int) 'a', (int) 'z');
					st1.wordChars((int) 'A', (int) 'Z');
					st1.wordChars((int) '0', (int) '9');
					st1.wordChars((int) '_', (int) '_');
					st1.wordChars((int) '-', (int) '.');
				} else {
					return (new Vector().elements());
				}
			}
		} catch (IOException ex) {
			if (LogWriter.log.verboseError) {
				LogWriter.log.println("error", ex);
			}
		}
		// The reference must split into exactly four parts: group, row, column, sub-value index.
		// For example, "grp[0][NAME][1]" gives "grp", "0", "NAME", "1". Any other count resolves
		// to nothing.
		if (vDataIn.size() != 4) {
			return (new Vector().elements());
		}
		String sGroupName = (String) vDataIn.elementAt(0);
		String sRow = (String) vDataIn.elementAt(1);
		String sColumnName = (String) vDataIn.elementAt(2);
		String sSubValueIndex = (String) vDataIn.elementAt(3);
		if (param != null) {
			sJavaEJP = param.getValueSeparator();
			sEOLEJP = param.getElementSeparator();
		}
		boolean isForm = false;
		// A group name starting with '@' is looked up only in the context collection. A plain name
		// tries the VDB first, then context. A lone "@" is too short and is treated as a plain
		// name.
		if ((sGroupName.length() > 1) && (sGroupName.charAt(0) == '@')) {
			sGroupName = sGroupName.substring(1);// This strips on the '@'
			isForm = sGroupName.equalsIgnoreCase("FORM");
			// For "@Context", a Tasklet's own context value takes precedence. An array or Iterable
			// becomes one attribute holding many values, and anything else becomes a single value.
			if ((com.lorvitec.object.factory.Task.CONTEXT.equalsIgnoreCase(sGroupName)) && (this instanceof Tasklet)) {
				Object contextValue = ((Tasklet) this).getContextValue(sColumnName);
				if (contextValue != null) {
					g = new Group("CONTEXT");
					Element e = new Element();
					g.addElement(e);
					Att a = new Att(sColumnName);
					if (contextValue.getClass().isArray()) {
						int sz = Array.getLength(contextValue);
						for (int j = 0; j < sz; j++) {
							a.addValue(Array.get(contextValue, j));
						}
					} else if (contextValue instanceof Iterable) {
						Iterator it = ((Iterable) contextValue).iterator();
						while (it.hasNext()) {
							a.addValue(it.next());
						}
					} else {
						a.setValue(contextValue);
					}
					e.addAtt(a);
				}
			}
			if (g == null) {
				g = getContextGroup(sGroupName);
			}
		} else {
			g = getGroupIn(sGroupName);
			// A parameter counts as trusted on this path only when the group was found in the VDB.
			// A context fallback leaves it untrusted.
			if (param != null) {
				param.setTrusted(g != null);
			}
			if (g == null) {
				g = getContextGroup(sGroupName);
				isForm = sGroupName.equalsIgnoreCase("FORM");
			}
		}
		if (g == null) {
			return (new Vector().elements());
		} // If the values can not be resolved leave the wildcard blank.
		// Mode 1 (row "*") joins the results of each element into one string, separated by the
		// element separator. Mode 0 returns each candidate value on its own.
		int mode = 0; // 0 = single/1st; otherwise=entire
		Vector vElements = new Vector();
		// Access Element
		if (sRow.equals("*")) {
			mode = 1;
			Enumeration en = g.getElements();
			while (en.hasMoreElements()) {
				vElements.addElement(en.nextElement());
			}
		} else if (sRow.equals("")) {
			Enumeration en = g.getElements();
			while (en.hasMoreElements()) {
				vElements.addElement(en.nextElement());
			}
		} else if (sRow.equalsIgnoreCase("n")) {
			int numRow = g.getElementCount();
			if (numRow > 0) {
				vElements.addElement(g.getElementAt(numRow - 1));
			}
		} else if (sRow.equalsIgnoreCase("meta")) // *[META][count | name
													// |type]
		{
			if (sColumnName.equalsIgnoreCase("count")) // *[META][count]
			{
				int numElements = g.getElementCount();
				vOut.addElement("" + numElements);
				return vOut.elements();
			} else if (sColumnName.equalsIgnoreCase("size")) {
				// Only a stream group reports a size: the byte length of its first element's
				// stream. Any other group, or an empty one, reports "-1".
				if ((g.getElementCount() > 0) && (g.getType() == Group.STREAM)) {
					int size = (g.getElementAt(0).getStream()).length;
					vOut.addElement("" + size);
				} else {
					vOut.addElement("-1");
				}
				return vOut.elements();
			} else if (sColumnName.equalsIgnoreCase("status")) {
				int status = g.getStatus();
				vOut.addElement("" + status);
				return vOut.elements();
			} else if (sColumnName.equalsIgnoreCase("name")) // *[META][name]
			{
				vOut.addElement(g.getName());
				return vOut.elements();
			} else if (sColumnName.equalsIgnoreCase("type")) // *[META][type]
			{
				vOut.addElement(g.getTypeString());
				return vOut.elements();
			} // *[META][message]
			else if (sColumnName.equalsIgnoreCase("message")) {
				Enumeration en = g.getMessages();
				while (en.hasMoreElements()) {
					vOut.addElement((String) en.nextElement());
				}
				return vOut.elements();
			} else {
				Enumeration en = g.getGroup().getMetaValues(sColumnName);
				while (en.hasMoreElements()) {
					vOut.addElement((en.nextElement()).toString());
				}
				return vOut.elements();
			}
		} else {
			// Search for the first element whose attribute has the value
			int indexOfEquals;
			// "key=value" picks the first element whose attribute key has any value equal to
			// value. The comparison is by string and case-sensitive. No match gives an empty
			// result.
			if ((indexOfEquals = sRow.indexOf('=')) != -1) {
				String key = sRow.substring(0, indexOfEquals);
				String value = sRow.substring(indexOfEquals + 1);
				int numMatchElements = g.getElementCount();
				boolean isFound = false;
				for (int index = 0; index < numMatchElements; ++index) {
					Element e = g.getElementAt(index);
					Att a = e.getAtt(key);
					if (a != null) {
						Enumeration sub = a.getValues();
						while (sub.hasMoreElements()) {
							Object obj = sub.nextElement();
							String s = (obj instanceof String) ? (String) obj : obj.toString();
							if (value.equals(s)) {
								isFound = true;
								break;
							}
						}
						if (isFound) {
							vElements.addElement(e);
							break;
						}
					}
				}
				if (!isFound) {
					return (new Vector().elements());
				}
			} else //just look for index
			{
				try {
					int rowIndex = Integer.parseInt(sRow);
					// An out-of-range row index returns vOut, which is still empty at this point.
					// A negative index is not checked here and goes straight to getElementAt.
					if (rowIndex >= g.getElementCount()) {
						return vOut.elements();
					} else {
						vElements.addElement(g.getElementAt(rowIndex));
					}
				} catch (NumberFormatException ex) {
					return (new Vector().elements());
				}
			}
		}
		Enumeration enElements = vElements.elements();
		StringBuffer sbAppend = new StringBuffer();
		boolean isTrusted = true;
		while (enElements.hasMoreElements()) {
			Element e = (Element) enElements.nextElement();
			// FORM values stay trusted only if every selected element has the attribute and
			// Param.isTrusted holds for each.
			if (isForm) {
				Att a = e.getAtt(sColumnName);
				if (a != null) {
					isTrusted &= Param.isTrusted(a);
				} else {
					isTrusted = false;
				}
			}
			Vector vValues = e.getValues(sColumnName);
			// The number values in element is 0, skip to next state
			if (vValues.size() < 1) {
				continue;
			}
			Vector vCandidates = new Vector();
			if (sSubValueIndex.equals("*")) {
				// Sub-value "*" joins all values with the value separator. For example, values
				// a,b,c with "," give "a,b,c".
				StringBuffer append = new StringBuffer();
				for (int i = 0; i < vValues.size(); i++) {
					append.append(vValues.elementAt(i).toString());
					if ((i + 1) < vValues.size()) {
						append.append(sJavaEJP);
					}
				}
				vCandidates.addElement(append.toString());
			} else if (sSubValueIndex.equals("")) {
				for (int i = 0; i < vValues.size(); i++) {
					vCandidates.addElement(vValues.elementAt(i).toString());
				}
			} else if (sSubValueIndex.equals("n")) {
				vCandidates.addElement(vValues.lastElement().toString());
			} else {
				// Valid index will be handled by the try/catch bloc
				try {
					int index = Integer.parseInt(sSubValueIndex);
					// A sub-value index past the end just yields no candidate for this element. It
					// is not an error.
					if (index < vValues.size()) {
						vCandidates.addElement(vValues.elementAt(index).toString());
					}
				} catch (NumberFormatException ex) {
					return (new Vector().elements());
				}
			}
			// Replace the occurrance of the whole value in the vector
			Enumeration pm = vCandidates.elements();
			if (mode != 0) {
				StringBuffer append = new StringBuffer();
				while (pm.hasMoreElements()) {
					append.append(pm.nextElement());
				}
				if (sbAppend.length() > 0) {
					sbAppend.append(sEOLEJP);
				}
				sbAppend.append(append);
			} else {
				while (pm.hasMoreElements()) {
					vOut.addElement(pm.nextElement());
				}
			}
		}
		if (isForm && param != null) {
			param.setTrusted(isTrusted);
		}
		if ((mode != 0) && (sbAppend.length() > 0)) {
			vOut.addElement(sbAppend.toString());
		}
		return vOut.elements();
	}

	private static synchronized int nextSeqNo() {
		// Synchronized so concurrent tasks get distinct request names.
		return counter++;
	}

	/**
	 * This method will return the "Context" field from the request structure.
	 */
	public IeCollection getContext() {
		return myRequest.getCollection(CONTEXT);
	}

	/**
	 * This method will return the context group of the given name.
	 */
	public IeGroup getContext(String name) {
		return myRequest.getCollection(CONTEXT).getGroup(name);
	}

	/**
	 * The context collection is removed and the given one added.
	 * 
	 * @param nc
	 *            IeCollection to be used as context
	 */
	public void setContext(IeCollection nc) {
		// The given collection is added as is. Its name is not checked against CONTEXT.
		myRequest.removeCollection(CONTEXT);
		myRequest.addCollection(nc);
	}

	/** This method is used to set the in put collection of the task */
	public void setInput(IeCollection nc) {
		// When a VDB already exists, the groups are merged into it, not replaced. Same-named
		// groups are not removed first, unlike addVdb.
		if (nc != null) {
			IeCollection ic = getVdb();
			if (ic != null) {
				Enumeration enG = nc.getGroups();
				while (enG.hasMoreElements()) {
					ic.addGroup((IeGroup) enG.nextElement());
				}
			} else {
				setVdb(nc);
			}
		}
		return;
	}

	/** This method is used to set the VDB collection of the task */
	public void setVdb(IeCollection nc) {
		myRequest.removeCollection(VDB);
		myRequest.addCollection(nc);
	}

	/**
	 * This method will add the specified group to the context collection.
	 */
	public void addContext(Group group) {
		if (group != null) {
			getContext().addGroup(group.getGroup());
		}
	}

	/**
	 * Returns group names within the VDB
	 */
	public Enumeration getInputs() {
		IeCollection ic = getVdb();
		Vector rv = new Vector();
		Object group = null;
		Object groupName = null;
		Enumeration groups = ic.getGroups();
		while (groups.hasMoreElements()) {
			group = groups.nextElement();
			groupName = ((IeGroup) group).getName();
			if (groupName != null) {
				rv.addElement((String) groupName);
			}
		}
		return (rv.elements());
	}

	/** This is for INPUT!!! */
	public IeCollection getInput() {
		return (getVdb());
	}

	/** This is for INPUT!!! */
	public Group getInput(String name) {
		return (getVdb(name));
	}

	/** This is for OUTPUT!!! */
	public IeCollection getOutput() {
		return (getVdb());
	}

	/** This is for OUTPUT!!! */
	public Group getOutput(String name) {
		return (getVdb(name));
	}

	/**
	 * This method will return the collection of groups associated with the task
	 * virtual data base.
	 */
	public IeCollection getVdb() {
		return myRequest.getCollection(VDB);
	}

	/**
	 * This method will return the group associated the task virtual data base.
	 * If the group name is unspecified, then the last group in the primary VDB
	 * is returned. This method will not return groups in in other named VDB's.
	 */
	public Group getVdb(String name) {
		IeGroup group = null;
		if (name == null) {
			// A null name means the last group in the VDB.
			group = getVdb().lastGroup();
		} else if ((name.length() > 1) && (name.charAt(0) == '@')) {
			// Names starting with '@' represent elements in the global context.
			group = getContext(name.substring(1));
		} else {
			group = getVdb().getGroup(name);
		}
		// Each call wraps the node in a new Group. Removal works through getGroup(), not through
		// Group identity.
		return (group == null) ? null : (new Group(group));
	}

	protected static IeRequest newStructure() {
		IeRequest request = new IeRequest("REQUEST-" + nextSeqNo());
		IeCollection tasks = new IeCollection(TASKS);
		IeGroup webjects = new IeGroup(WEBJECTS);
		request.addCollection(tasks);
		tasks.addGroup(webjects);
		request.addCollection(new IeCollection(CONTEXT));
		request.addCollection(new IeCollection(VDB));
		return request;
	}

	// Makes sure the Tasks collection and Webjects group exist and binds the
	// first webject node, adding an empty webject if there is none
	protected void checkWebjects() {
		IeCollection tasks = myRequest.getCollection(TASKS);
		if (tasks == null) {
			tasks = new IeCollection(TASKS);
			myRequest.addCollection(tasks);
		}
		IeGroup webjects = tasks.getGroup(WEBJECTS);
		if (webjects == null) {
			webjects = new IeGroup(WEBJECTS);
			tasks.addGroup(webjects);
		}
		// Only the first webject node is bound. Any other nodes stay in the request.
		IeNode node = webjects.firstNode();
		if (node == null) {
			myWebject = new Webject(""); // Empty webject
			webjects.addNode(myWebject.getNode());
		} else {
			myWebject = new Webject(node);
		}
	}

	public Task deepClone() {
		return new Task((IeRequest) myRequest.deepClone());
	}

	public void printTree() {
		Structure.printTree(myRequest);
	}

}
