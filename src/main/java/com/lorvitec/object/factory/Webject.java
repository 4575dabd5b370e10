package com.lorvitec.object.factory;

import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeAtt;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.IeMeta;
import com.lorvitec.object.IeNode;
import com.lorvitec.object.util.Structure;
import com.lorvitec.util.IEException;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** An object representation (data description) of a Webject.
 *
 * Each Webject includes a name and a type, which identify it for searching,
 * logging and display.
 * Each Webject JavaBean attribute is stored as a String, for easy marshalling across
 * HTTP and relational database interfaces.
 * Each Webject JavaBean attribute can have multiple values (as in HTTP).
 *
 * Each Webject can also optionally contain subWebjects -- contained Webject instances.
 *
 * Each Webject is implemented as an IeNode instance, which
 * stores all the JavaBean attributes in IeAtt instances and
 * stores all the subWebjects as subNodes.
 * One IeDatum instance stores each value for a particular
 * named JavaBean attribute. This Webject class is an interpretation
 * layer for an underlying IeNode instance.
 */
public class Webject implements Cloneable, Serializable
{
   private static int counter=0;
   public static final String MESSAGE = "MESSAGE";
   public static final String OUTPUT  = "OUTPUT";
   public static final String GROUP_IN  = "GROUP_IN";
   public static final String GROUP_OUT  = "GROUP_OUT";
   public static final String CLASS = "Class";
   public static final String TYPE  = "com.lorvitec.object.factory.Webect.Type";

   public static final String UNKNOWN = "Unknown";
   public static final String OBJECT  = "OBJ";
   public static final String EXTERNAL= "EXT";
   public static final String DISPLAY = "DSP";
   public static final String GROUP   = "GRP";
   public static final String TASK    = "TSK";

   public static final byte[] text={
	0x25, 0x54, 0x21, 0x62, 0x11, 0x77, 0x7c, 0x24, 0x4a, 0x40, 0x0d };

   private IeNode   myNode = null;

   private static final String RESOURCE = "com.lorvitec.util.IEResource";

   public Webject()
   {
	setNode(newStructure());
	setType(UNKNOWN);
   }

   public Webject(String name)
   {
	this();
	setName(name);
	setType(UNKNOWN);
   }

   public Webject(IeNode node)
   {
	// node.getName() is read before setNode, so the throwaway node made by this() takes the same
	// name; after setNode only the given node is used.
	this(node.getName());
	setNode(node);
	// A null name is replaced by "" so that getName and toString never return null for this node.
	if(node.getName() == null )setName("");
   }

   public String getName()
   {
	return(myNode.getName());
   }

   public void setName(String name)
   {
	myNode.setName(name);
   }

   public void setPassword(String s1)
   {
	if(s1 != null) myNode.setMetaValue("PASSWD", s1);
   }

   public String getPassword()
   {
        return((String)(myNode.getMetaValue("PASSWD")));
   }

   public void setUserName(String s1)
   {
	if(s1 != null) myNode.setMetaValue("DBUSER", s1);
   }

   public String getUserName()
   {
        return((String)(myNode.getMetaValue("DBUSER")));
   }

   public String getType() {
	// TYPE is stored as meta data, not as a Param, so it never shows up in getParams or toString.
	String s = (String)myNode.getMetaValue(TYPE);
	return s==null ? UNKNOWN : s;
   }

   public void setType(String s)
   {
        // setMeta replaces the type, whereas addMetaValue would add a value, so there is always
        // exactly one type.
        myNode.setMeta(TYPE,s==null?UNKNOWN:s);
   }

   public String getClassName() {
	return (String)myNode.getMetaValue( CLASS );
   }

   public void setClassName( String s ) {
        myNode.setMetaValue(CLASS,s);
   }

   public String getGroupInName()
   {
        return(paramValue(GROUP_IN, null));
   }

    public Enumeration getGroupInNames()
    {
	return(paramValues(GROUP_IN));
    }

   public String getGroupOutName()
   {
        return(paramValue(GROUP_OUT, null));
   }

   public Enumeration getGroupOutNames()
   {
        return(paramValues(GROUP_OUT));
   }

    public void clearParams()
    {
	// myNode can only be null if a subclass's setNode sets it to null.
	if(myNode != null) myNode.removeAllAtts();
    }

    /** add the given param to this webject.
     */
    public void addParam(Param p)
    {
	myNode.addAtt(p.getAtt());
    }

    public void setParam(Param p) {
	// setParam replaces every earlier Param with this name, whatever its type, with the single
	// given Param.
	removeParams(p.getName());
	addParam(p);
    }

    /** remove the given param so that it cannot be found again.
     */
    public void removeParam(Param p)
    {
	myNode.removeAtt(p.getAtt());
    }

    /** remove all params with the given name so that they cannot be found again.
     */
    public void removeParams(String name) {
	// getParams returns a snapshot Vector, so removing while enumerating does not disturb the
	// loop.
	Enumeration e = getParams(name);
	while (e.hasMoreElements())  removeParam((Param)e.nextElement());
    }

    /** return the data of the first Param with this name. 
     */
    public String paramValue(String name)
    {
	return(paramValue(name, ""));
    }

    public String paramValue(String name, String defaultValue)
    {
	String s = null;
	Param p = getParam(name);
	if (p != null) s = p.getData();
	return(s==null ? defaultValue : s);
    }

    public Enumeration paramValues(String name)
    {
	Vector v = new Vector();
	Enumeration e = getParams(name);
	while (e.hasMoreElements())
	{
	    Param p = (Param)e.nextElement();
	    for (Enumeration en = p.getAtt().getDatums(); en.hasMoreElements(); )
		    v.addElement(en.nextElement().toString());
	}
	return(v.elements());
    }

    public Param getParam(String name) {
	return getParam(name, 0);
    }

    protected Param getParam(String name, int type) {
	Enumeration e = getParams(name, type);
	return e.hasMoreElements() ? (Param)e.nextElement() : null;
    }

    /** Retrieve all the Params with the given name (all Params if the name is null)
     * in the order they are stored in this Webject.
     */
    public Enumeration getParams(String name)
    {
	return(getParams(name, 0));
    }

    protected Enumeration getParams(String s1, int typeNo)
    {
	Vector v = new Vector();
	Enumeration e = myNode.getAtts();
	while(e.hasMoreElements())
	{
	    IeAtt att = ((IeAtt)e.nextElement());
	    // typeNo 0 matches any type; 1 selects keys and 2 selects values, as used by getKey and
	    // getValue.
	    if((s1 == null || att.getName().equals(s1)) && (typeNo == 0 || att.getType().equals(Param.TYPES[typeNo])))
	    {
		Param param = new Param(att);
		v.addElement(param);
	    }
	}
	return v.elements();
    }

    public Enumeration getParamNames() {
	Vector v = new Vector();
	Enumeration e = myNode.getAtts();
	while(e.hasMoreElements())
	{
	    String s = ((IeAtt)e.nextElement()).getName();
	    // Names are listed once each, in order of their first appearance.
	    if (v.indexOf(s) < 0) v.addElement(s);
	}
	return(v.elements());
    }

    public String getMetaValue(String s1)
    {
        return((String)(myNode.getMetaValue(s1)));
    }

    public void addMetaValue(String s1, String s2)
    {
        myNode.addMetaValue(s1, s2);
    }

    public void addMeta(IeMeta imeta)
    {
	for(Enumeration e = imeta.getDatums(); e.hasMoreElements();)
	{
	    IeDatum idatum = (IeDatum)e.nextElement();
	    myNode.addMetaDatum(imeta.getName(), idatum);
        }
    }

    public Param getKey(String name)
    {
        return(getParam(name, 1));
    }

    public Enumeration getKeys()
    {
	return(getParams(null, 1));
    }

    public Param addKey(String s1, String s2)
    {
	Param param = new Param(s1, 1, s2);
	addParam(param);
	return(param);
    }

    public Param addUniqueKey(String name, String value) {
	for (Enumeration e = getParams(name, 1); e.hasMoreElements(); )
	{
	    Param p = (Param)e.nextElement();
	    // Duplicates are matched by both name and value; the existing Param is returned and
	    // nothing is added. A null value throws NullPointerException.
	    if (value.equals(p.getData())) return p;
	}
	Param param = new Param(name, 1, value);
	addParam(param);
	return(param);
    }

    public Param getValue(String name)
    {
        return(getParam(name, 2));
    }

    public Enumeration getValues()
    {
        return(getParams(null, 2));
    }

    public Param addValue(String s1, String s2)
    {
	Param param = new Param(s1, 2, s2);
	addParam(param);
	return(param);
    }

    public Param addUniqueValue(String name, String value) {
	for (Enumeration e = getParams(name, 2); e.hasMoreElements(); )
	{
	    Param p = (Param)e.nextElement();
	    if (value.equals(p.getData())) return p;
	}
	Param param = new Param(name, 2, value);
	addParam(param);
	return(param);
    }

    public Param setValue(String name, String value) {
	Param param = new Param(name, 2, value);
	setParam(param);
	return(param);
    }

    /** This method strips the quotes off the value if present.<BR>
     * It does NOT handle escaped quotes.
     * @param assignment the assignment clause; eg "name=value"
     */
    public Param addValue(String assignment) {
	// Splitting is at the first '=', so "a=b=c" gives the name "a" and the value "b=c". An '=' at
	// index 0 or no '=' makes the whole string the name, with a null value.
	int i = assignment.indexOf('=');
        String name = null;
        String value = null;
	if (i>0) {
          name = assignment.substring(0,i);
	  value = assignment.substring(i+1);
	} else name = assignment;

	if (value!=null) {
	  value = value.trim();
	  // Quotes are removed only when both ends match, so "'x" is kept as it is; a lone quote
	  // character matches on both ends and becomes "".
	  if ((value.startsWith("\'")&&value.endsWith("\'"))
		||(value.startsWith("\"")&&value.endsWith("\"")))
			value = value.substring(1,value.length()-1);
	}
	return addValue(name,value);
    }

    public Enumeration getMessages() {
	return myNode.getMetaValues(MESSAGE);
    }

    public void addMessage(String msg)
    {
	myNode.addMetaValue( MESSAGE, msg);
    }

    public Enumeration getOutput() {
	return(myNode.getMetaValues(OUTPUT));
    }

    public void addOutput(String output)
    {
	myNode.addMetaValue( OUTPUT, output);
    }

    /** Do NOT deep clone the node. (see deepClone())
     */
    public Object clone()
    {
	try{
            Webject webject = (Webject)super.clone();
	    // A shallow clone would share myNode, so the clone gets its own copy of the node; only
	    // deepClone copies the sub-nodes.
	    webject.setNode((IeNode)myNode.clone());
            return(webject);
        } catch(CloneNotSupportedException e)
        { System.err.println("Webject.clone() exception: " + e); }
	return(null);
    }

    public Webject deepClone() {
	Webject webject = ( ( Webject ) clone());
	if ( webject != null ) {
	 webject.setNode((IeNode)myNode.deepClone());
	}
	return(webject);
    }

    private static synchronized int nextSeqNo() {
	// Synchronized so that concurrent constructors get distinct default node names.
	return counter++;
    }

    protected static IeNode newStructure()
    {
	return(new IeNode("WEBJECT-" + nextSeqNo()));
    }

    public IeNode getNode()
    {
	return myNode;
    }

    protected void setNode(IeNode node)
    {
	myNode = node;
    }

    // Webject node management

    public Enumeration getWebjects()
    {
	Vector v = new Vector();
	Enumeration e = myNode.getNodes();
	while(e.hasMoreElements())
	{
	    IeNode node = (IeNode)e.nextElement();
	    // New Webject wrappers are made on each call, but they share the child nodes, so changes
	    // through them affect this tree.
	    v.addElement(new Webject(node));
	}
	return(v.elements());
    }

    public void addWebject(Webject webject)
    {
	myNode.addNode(webject.getNode());
    }

    public void removeWebject(Webject webject)
    {
	myNode.removeNode(webject.getNode());
    }

    public void removeAllWebjects()
    {
	myNode.removeAllNodes();
    }

    public void printTree()
    {
	Structure.printTree(myNode);
    }

    public String toString()
    {
         StringBuffer b = new StringBuffer("<ie:webject name=\"");
	 b.append(getName());
	 b.append("\" type=\"");
	 b.append(getType());
	 b.append("\">\n");
	 for (Enumeration en = getParamNames(); en.hasMoreElements(); ) {
		String key = (String)en.nextElement();
		for (Enumeration e = paramValues(key); e.hasMoreElements(); ) {
			Object value = e.nextElement();
			// Password values are masked so this text can be logged.
			if ( "PASSWD".equalsIgnoreCase( key ) ) {
				value = "*****";
			}
			b.append("    <ie:param name=\"");
			b.append( key );
			b.append( "\" data=\"" );
			b.append( value );
			b.append( "\"/>\n" );
		}
	 }
	 b.append("</ie:webject>\n");
	 return(b.toString());
    }

    /** A cache of all known ParameterDefs for all WebjectDef classes.
     * This cache is NOT synchronized since it gets loaded at runtime, but permanantly.
     * Keys are class objects and values are Maps of names = ParameterDef objects.
     */
    private static Map<Class,Map<String,ParameterDef>> WEBJECT_DEFINITIONS =
      new HashMap<Class,Map<String,ParameterDef>>();

    private static final Map<String,ParameterDef> NO_DEF =
      new HashMap<String,ParameterDef>();

    public Map<String,ParameterDef> getDefinition(Class<?> webjectClass) {
	Map<String,ParameterDef> def = WEBJECT_DEFINITIONS.get(webjectClass);

	// A null marker in the cache can't be told apart from an absent key, so classes with no
	// parameter definitions are cached as the shared NO_DEF map and reported as null here.
	if (def==NO_DEF) return null;
	if (def!=null) return def;

	def = new HashMap<String,ParameterDef>();

	// the loop below walks webjectClass up to null, so keep the cache key
	Class<?> defClass = webjectClass;

	// add all the parameters from the full superclass defn line
	while (webjectClass!=null) {
		// add the defn of the class and interfaces to the map
		_addParameters(def,webjectClass.getAnnotation(WebjectDef.class));
		Class<?>[] interfaces = webjectClass.getInterfaces();
		for (Class<?> i : interfaces)
			_addParameters(def,i.getAnnotation(WebjectDef.class));

		// get the superclass
		webjectClass = webjectClass.getSuperclass();
	}

	// The cache is keyed by the original class, not by webjectClass, which is null by now; an
	// empty result is stored as NO_DEF so the walk is not repeated. The cache is unsynchronized,
	// so two threads may both build and store a definition for the same class.
	WEBJECT_DEFINITIONS.put(defClass,def.isEmpty()?NO_DEF:def);
	return def;
    }

    private void _addParameters(Map<String,ParameterDef> def, WebjectDef wdef) {
	if (wdef == null) return;
	// add the parameters to the map if not a redefinition of an inherited parameter
	for (ParameterDef pd : wdef.parameters()) {
		// The subclass is visited before its interfaces and superclasses and the first entry wins,
		// so a redefinition in a subclass hides the inherited one of the same name.
		if (!def.containsKey(pd.name())) def.put(pd.name(),pd);
	}
    }

    /** The Param Definitions for this webject; null if the webject class has no definition.
     * This definition is a reference to one of the static loaded defs.
     */
    private Map<String,ParameterDef> myDefinition = null;

    /** a Map of all the (usable) Params stored in this Webject.
     * Maps the param name, a String, to a param VALUE list (a List of Strings).
     * This Map is use by the controller method for this Webject.
     */
    private Map<String,List<String>> parameters = null;

    private Task myTask = null;

    public void validate(Class<?> webjectClass, Task task) throws IEException {

	// validate must run before objectParamValue; a class with no definition leaves myDefinition
	// null and skips all checks.
	myDefinition = getDefinition(webjectClass);
	if (myDefinition==null) return;
	myTask = task;

	parameters = new HashMap<String,List<String>>(10);

	for (Enumeration e = myNode.getAtts(); e.hasMoreElements(); ) {
	    IeAtt att = (IeAtt)e.nextElement();
	    String key = att.getName();
	    // Params not named in the definition are left out of the parameters map and only logged,
	    // so they never cause a failure.
	    if (!myDefinition.containsKey(key)) {
		if (LogWriter.log.verboseError)
		  LogWriter.log.println("WARNING: unknown webject parameter named '"+key+"'");
		continue;
	    }
	    List<String> values = parameters.get(key);
	    if (values==null) {
	      values = new ArrayList<String>(5);
	      parameters.put(key,values);
	    }

	    for (Enumeration e1 = att.getDatums(); e1.hasMoreElements(); ) {
	      // A null raw value is kept as a null entry, so it still counts toward minValues and
	      // maxValues.
	      Object o = ((IeDatum)e1.nextElement()).rawValueOf();
		// store non-String raw values in their String form
	      if (o!=null && !(o instanceof String)) o = o.toString();
	      values.add((String)o);
	    }
	}

	// validate
	for (ParameterDef def :  myDefinition.values()) {
	    boolean found = parameters.containsKey(def.name());
	    // A parameter with minValues above zero must be present at all; the count itself is
	    // checked further down.
	    if (def.minValues()>0 && !found)
		throw new IESyntaxException(RESOURCE,"239",new Object[] { getName(), def.name() });
	    if (!found) continue;

	    // interdependant lists parameters that must also be present whenever this one is; select
	    // lists parameters that may not appear alongside it.
	    String[] required = def.interdependant();
	    for (int i=0; i<required.length; i++) {
		if (!parameters.containsKey(required[i]))
		   throw new IESyntaxException(RESOURCE,"240",new Object[] { getName(), def.name(), required[i] });
	    }

	    String[] illegal = def.select();
	    for (int i=0; i<illegal.length; i++) {
		if (parameters.containsKey(illegal[i]))
		   throw new IESyntaxException(RESOURCE,"241",new Object[] { getName(), def.name(), illegal[i] });
	    }

	    // With minValues 0 and maxValues 0 or less there is no count limit, so the count checks
	    // are skipped.
	    if (def.minValues()==0 && def.maxValues()<=0) continue;
	    
	    List<String> values = parameters.get(def.name());
	    if (def.minValues()>values.size())
		throw new IESyntaxException(RESOURCE,"242",new Object[] { getName(), def.name(), ""+def.minValues() });
	    // A maxValues of 0 or less means no upper bound; for example maxValues 2 with three values
	    // fails.
	    if (def.maxValues()>0 && def.maxValues()<values.size())
		throw new IESyntaxException(RESOURCE,"243",new Object[] { getName(), def.name(), ""+def.maxValues() });
	}
    }

    /**
     * @throws IllegalStateException if the the "validate" method, which initialized the parameters, hasn't been called.
     * @throws IllegalArgumentException if the paramName is not defined properly
     * @return  a More or Less Generic (MOLG) object for this webject parameter.<BR>
     * If maxValues=1, a single object will be returned, which can be null.<BR>
     * Otherwise, an object array will be returned, which will be empty if no values are found for that parameter name.
     */
    public Object objectParamValue(String paramName) throws IEException {
	// An IllegalStateException here means validate has not been called, or the class had no
	// definition.
	if (myDefinition == null) throw new IllegalStateException();
	ParameterDef def = myDefinition.get(paramName);
	if (def==null) throw new IllegalArgumentException();
	List<String> origValues = parameters.get(paramName);

	// With maxValues 1 only the first stored value is used, and an absent parameter falls back to
	// the default value.
	if (def.maxValues()==1) {
	  if (origValues==null) return recast(null,def);
	  else return recast(origValues.get(0),def);
	} 
	
	List<Object> newValues = null;
	// For an absent multi-valued parameter the result is the recast default as a one-element
	// array, or an empty array when the default is "".
	if  (origValues==null) {
	  Object o = recast(null,def);
	  if (o!=null) {
	    newValues = new ArrayList<Object>(1);
	    newValues.add(o);
	  }
	} else if (def.type()==String.class)
	  return origValues.toArray(new String[origValues.size()]);
	else {
	  newValues = new ArrayList<Object>(def.maxValues()<=0?10:def.maxValues());
	  for (String s : origValues) newValues.add(recast(s,def));
	}

	if (newValues==null) newValues = new ArrayList<Object>(0);
	// The array's element type is def.type(), so callers can cast the result to, for example,
	// Integer[].
	return newValues.toArray((Object[])Array.newInstance(def.type(),newValues.size()));
    }

    /** same as above but allows you to specify a default value instead
     */
    public Object objectParamValue(String paramName, Object defaultValue) throws IEException {
	Object o = objectParamValue(paramName);
	// An empty array is treated like a missing value, so the caller's default is used.
	if (o!=null && o.getClass().isArray() && Array.getLength(o)==0)
	  return defaultValue;
	else
	  return o==null ? defaultValue : o;
    }

    /** a helper method to recast a String value into the correct class
     * @param origValue the original value; may be null
     * @return an Object with the correct recast
     * If <code>origValue</code> is null the default value will be tried.
     */
    private Object recast(String origValue, ParameterDef def) throws IEException {
	if (origValue==null) {
	  origValue = def.defaultValue();
	  // An empty defaultValue means "no default", so the result is null rather than a recast of
	  // "".
	  if ("".equals(origValue)) return null;
	}
	Class<?> myClass = def.type();
	// optimize making a copy of a String as the conversion and EnumSets require an upcase copy
	if (myClass==String.class) return origValue;

	if (myClass==Boolean.class)
	  if ("true".equalsIgnoreCase(origValue)) return true;
	  else if ("false".equalsIgnoreCase(origValue)) return false;
	  else throw new IESyntaxException(RESOURCE,"244",new Object[] { getName(), origValue, def.name() });
	else if (myClass==Integer.class)
	  try { return new Integer(origValue); }
	  catch (NumberFormatException e) {
	    throw new IESyntaxException(RESOURCE,"245",new Object[] { getName(), origValue, def.name() });
	  }
	else if (myClass==Long.class)
	  try { return new Long(origValue); }
	  catch (NumberFormatException e) {
	    throw new IESyntaxException(RESOURCE,"250",new Object[] { getName(), origValue, def.name() });
	  }
	else if ( myClass == Group.class ) {
		// lookup the group in the task's vdb
		Group g = myTask.getVdb( origValue );
		// The value names a group in the task's VDB; myTask is set by validate, and a missing
		// group raises IEException rather than a syntax error.
		if ( g == null ) throw new IEException(RESOURCE,"246",new Object[] { getName(), origValue, def.name() });
		return g;
        } else  
	  try {
	    // Any type not handled above is assumed to be an enum; constants are matched against the
	    // value converted to upper case, so "read" finds READ.
	    return (Enum<?>)Enum.valueOf((Class<Enum>)myClass,origValue.toUpperCase());
	  } catch (IllegalArgumentException e) {
	    // The failure message lists every allowed enum constant.
	    EnumSet<?> s = EnumSet.allOf((Class<Enum>)myClass);
	    throw new IESyntaxException(RESOURCE,"247",new Object[] { getName(), origValue, def.name(), s.toString() });
	  }
    }
}
