package com.lorvitec.object.factory;

import com.lorvitec.object.IeAssociationIdentifier;
import com.lorvitec.object.IeAtt;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.IeInstanceIdentifier;
import com.lorvitec.object.IeNode;
import com.lorvitec.object.IeTypeIdentifier;
import com.lorvitec.object.IeTypeInstanceIdentifier;
import com.lorvitec.object.XML;
import com.lorvitec.object.util.Structure;
import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AssociationTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.ComparisonImpossibleException;
import com.lorlevik.core.meta.common.Definition;
import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.common.ElementIdentifier;
import com.lorlevik.core.meta.common.InstanceIdentifier;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainer;
import com.lorlevik.core.meta.container.common.AttributeContainerSet;
import com.lorlevik.core.meta.container.common.AttributeTypeSummary;
import com.lorlevik.core.meta.container.common.ConstraintContainer;
import com.lorlevik.core.meta.container.common.ConstraintException;
import com.lorlevik.core.meta.container.common.ContentChangedListener;
import com.lorlevik.core.meta.container.common.DescriptorContainer;
import com.lorlevik.core.meta.container.common.IllegalContentException;
import com.lorlevik.core.meta.container.common.State;
import com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor;
import com.lorlevik.core.meta.type.common.TypeInstance;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Wraps a single IeNode and routes both the legacy Att and meta API and the TypeInstance API to
 * it. The ElementIdentifier is cached in a field and is also stored in the node's meta under
 * IDENTIFIER_KEY, so the two must be kept in step.
 */
public class Element
  implements TypeInstance, Cloneable, Serializable
{
  private ElementIdentifier identifier= null;
  private IeNode myNode= null;
  public static final String IDENTIFIER_KEY="com.lorvitec.element.id";
  public static final String PERSISTENCE_ID_KEY=
           "com.lorvitec.element.persistence.id";
  public static final String SELF_ASSOCIATION_ROLE="this";


  /**
   * Get name/value pairs (Atts) in a Map with the attribute name as the key.
   * The values of each Att appear as a List in the value.  Multiple Atts
   * with the same name overwrite each other.
   */
  public Map<String, List> getMap()
  {
    Map<String, List> hash= new HashMap<String, List>();
    for (Enumeration e= getAtts(); e.hasMoreElements();) {
      Att a= (Att)e.nextElement();
      List list= new ArrayList(a.getValueCount());
      Enumeration vs= a.getValues();
      while (vs.hasMoreElements()) {
        list.add(vs.nextElement());
      }
      hash.put(a.getName(), list);
    }
    return hash;
  }

  /**
   * Create an empty Element with no center.
   */
  public Element()
  {
    this(newStructure());
  }


  /**
   * Create an Element whose node has the given name and holds the given Att.
   * @param fti The name of the node.  Optional.
   * @param a The name/value pair.  Optional.
   */
  public Element(String fti, Att a)
  {
    this(newStructure(fti, a));
  }

  /**
   * Create an empty Element whose node has the given name.
   * @param fti The name of the node.
   */
  public Element(String fti)
  {
    this(newStructure(fti));
  }

  /**
   * Create an Element that wraps the given node.
   */
  public Element(IeNode node)
  {
    setNode(node);
  }

  /**
   * Create an Element from the given container.  A container that is not an
   * IeNode is wrapped in a new IeNode.
   */
  public Element(AttributeContainer obj)
  {
    if (obj instanceof IeNode)
      setNode((IeNode)obj);
    else setNode(new IeNode(obj));
  }

  /**
   * Wrap the given TypeInstance as an Element, using the given translator.
   */
  public Element(TypeInstance ti, IeNode.AttributeContainerTranslator at)
    throws Exception
  {
    setNode(new IeNode(ti, at));
    setIdentifier((TypeInstanceIdentifier)ti.getIdentifier());
    setPersistenceIdentifier(ti.getPersistenceIdentifier());
  }

  /**
   * Wrap the given TypeInstance as an Element.
   */
  public Element(TypeInstance ti)
  {
    setNode(new IeNode(ti));
    setIdentifier((TypeInstanceIdentifier)ti.getIdentifier());
    setPersistenceIdentifier(ti.getPersistenceIdentifier());
  }

  /**
   * Create an element with the specified TypeInstanceIdentifier.
   * The fti and ufid are set from the identifier as well.
   */
  public Element(TypeInstanceIdentifier identifier)
  {
    this();
    setIdentifier(identifier);
  }

  /**
   * Set the Identifier and update from fti and ufid of the Identifier.
   * @param typeName The fti.
   * @param instanceId The ufid.
   */
  public void setIdentifier(String typeName, String instanceId)
  {
    setIdentifier(new IeTypeInstanceIdentifier(new
       IeTypeIdentifier(typeName), new IeInstanceIdentifier(instanceId)));
  }

  /**
   * Set the Identifier and update from fti and ufid of the Identifier.
   */
  public void setIdentifier(TypeInstanceIdentifier identifier)
  {
    // The meta is written before the fti and ufid are derived, so the node always carries the
    // identifier even if deriving fti fails. Casting the definition identifier to TypeIdentifier
    // throws ClassCastException for other definition kinds.
    if (identifier == null) return;
    myNode.setMetaValue(IDENTIFIER_KEY, identifier);
    this.identifier = identifier;
    TypeIdentifier dtti= (TypeIdentifier)identifier.
       getDefinitionIdentifier();
    myNode.setFti(dtti.getTypename());
    InstanceIdentifier tti= identifier.getInstanceIdentifier();
    // Only an IeInstanceIdentifier supplies its own id as the ufid. For other instance identifiers
    // the ufid is taken from the persistence identifier, and the ufid is left unchanged when that
    // is null.
    if (tti instanceof IeInstanceIdentifier) {
      myNode.setUfid(((IeInstanceIdentifier)tti).getId());
    } else {
      String persistenceIdentifier= identifier.getPersistenceIdentifier();
      if (persistenceIdentifier != null)
        myNode.setUfid(persistenceIdentifier);
    }
  }

  /**
   * Get the ufid (center) of this Element.
   */
  public String getUfid()
  {
    if (myNode == null) return null;
    return myNode.getUfid();
  }

  /**
   * Set the center of this Element.
   */
  public void setUfid(String ufid)
  {
    // Changing the ufid does not clear the cached identifier, so getIdentifier keeps returning the
    // old value until setIdentifier is called again.
    if (myNode != null) {
      myNode.setUfid(ufid);
      // the identifier is now out of date.
    }
  }

  /**
   * Get the fti that this Element is centered in.
   */
  public String getFti()
  {
    if (myNode == null) return null;
    return myNode.getFti();
  }

  /**
   * Set the fti of this Element.
   */
  public void setFti(String fti)
  {
    if (myNode != null) {
      myNode.setFti(fti);
      // the identifier is now out of date.
    }
  }

  /**
   * Write this Element to the specified writer in XML.
   */
  public void toXML(PrintWriter out)
  {
    toXML(out, false);
  }

  /**
   * Write this Element to the specified writer in XML.
   * @param writeMeta Write the meta attributes as well.
   */
  public void toXML(PrintWriter out, boolean writeMeta)
  {
    boolean esi= false;
    String className= null;
    boolean validTag= false;
    String esiName= getClassName();
    className= (String)getMeta("com.lorvitec.xml.esi");
    if ((className==null) || ("".equals(className)))
       className= (String)getMeta("com.lorvitec.xml.class");
    if ((className != null) && (!className.equals(""))) {
      esiName= className;
      esi= true;
    }
    if (esiName != null) {
      validTag= XML.validTag(esiName);
      if (esi && validTag) out.println("<"+esiName+">");
      else out.println("<wc:INSTANCE CLASS=\""+XML.normalizeXml(esiName)+"\">");
    } else out.println("  <wc:INSTANCE>");
    
    byte[] buffer;
    // Binary content takes precedence. When a STREAM meta is present, only the mime type and a hex
    // dump are written, and Atts are skipped entirely. The length attribute is the byte count, so
    // 3 bytes give LENGTH="3" and six hex characters.
    if ((buffer= getStream()) != null) {

      out.println("    <wc:MIMETYPE VALUE=\""+getMimeType()+"\"/>");
      out.println("    <wc:DATA LENGTH=\""+buffer.length+"\" ");
      out.print("VALUE=\"");
      out.print(XML.byteToHex(buffer));
      out.println("\"/>");

    } else for (Enumeration e= getAtts(); e.hasMoreElements();) {
      Att att= (Att)e.nextElement();
      att.toXML(out, writeMeta);
    }
    if (writeMeta) XML.toXMLMetas(myNode, 2, out);
    if (esi && validTag) out.println("</"+esiName+">");
    else out.println("  </wc:INSTANCE>");
    out.flush();
  }

  public void printTree()
  {
    Structure.printTree(getNode());
  }

  /**
   * Clone this Element by wrapping a clone of its node.
   */
  public Object clone()
  {
    return new Element((IeNode)myNode.clone());
  }

  /**
   * Return a clone of this Element whose node is a deep clone of this
   * Element's node.
   */
  public Element deepClone()
  {
    // The shallow node clone is made and then replaced by a deep clone, so node state reaches the
    // result only through deepClone.
    Element clone= (Element)clone();
    if (clone != null)
      clone.setNode((IeNode)myNode.deepClone());
    return clone;
  }


  /**
   * Get the name of this Element.
   */
  public String getName()
  {
    return myNode.getName();
  }

  /**
   * Set the name of this Element.
   */
  public void setName(String name)
  {
    this.myNode.setName(name);
  }

  /**
   * Get the class name of this Element.
   */
  public String getClassName()
  {
    Object object= myNode.getMetaValue("Class");
    if (object != null)
      return object.toString();
    return null;
  }

  /**
   * Set the class name of this Element
   */
  public void setClassName(String name)
  {
    myNode.setMetaValue("Class", name);
  }

  /**
   * Set the binary stream of this Element.
   */
  public void setStream(byte[] stream)
  {
    myNode.setMetaValue("STREAM", stream);
  }

  /**
   * Set the binary stream of this Element to a String.
   */
  public void setStream(String stream)
  {
    // Uses the platform default charset, so the stored bytes vary with the JVM's locale.
    setStream(stream.getBytes());
  }

  /**
   * Set the binary stream of this Element to the stream contents of the given
   * File.
   * @exception IOException If the file can not be read.
   */
  public void setStream(File file)
    throws IOException
  {
    ByteArrayOutputStream baos= new ByteArrayOutputStream();
    byte buffer[]= new byte[1024];
    InputStream fin= new FileInputStream(file);
    while (true) {
      int count= fin.read(buffer);
      if (count == -1) break;
      baos.write(buffer, 0, count);
    }
    fin.close();
    setStream(baos.toByteArray());
    baos.close();
  }

  /**
   * Get the byte[] binary stream of this Element.
   */
  public byte[] getStream()
  {
    return (byte[])myNode.getMetaValue("STREAM");
  }

  /**
   * Set the error stream of this Element.
   */
  public void setErrorStream(byte[] stream)
  {
    myNode.setMetaValue("ERROR_STREAM", stream);
  }

  /**
   * Get the error stream of this Element.
   */
  public byte[] getErrorStream()
  {
    return (byte[])myNode.getMetaValue("ERROR_STREAM");
  }

  /**
   * Sets the mimetype of the binary stream.
   */
  public void setMimeType(String mime)
  {
    myNode.setMetaValue("MIMETYPE", mime);
  }

  /**
   * Get the mimetype of the binary stream.
   */
  public String getMimeType()
  {
    return (String)myNode.getMetaValue("MIMETYPE");
  }

  /**
   * Get the name/value pairs of this Element as an Enumeration of Atts.
   */
  public Enumeration getAtts()
  {
    Vector vector= new Vector();
    for (Enumeration e= myNode.getAtts(); e.hasMoreElements();)
      vector.addElement(new Att((IeAtt)e.nextElement()));
    return vector.elements();
  }

  /**
   * Get the first Att with the given name.
   */
  public Att getAtt(String name)
  {
    IeAtt ieAtt= myNode.getAtt(name);
    if (ieAtt != null)
      return new Att(ieAtt);
    else return null;
  }

  public Att getAtt(AttributeTypeIdentifier attributeTypeIdentifier)
  {
    IeAtt ieAtt= myNode.getAtt(attributeTypeIdentifier);
    if (ieAtt != null)
      return new Att(ieAtt);
    else return null;
  }

  /**
   * Get the first Att with the given meta key and value.
   */
  public Att getAttByMeta(String key, Object value)
  {
    IeAtt ieAtt= myNode.getAttByMeta(key, value);
    if (ieAtt != null)
      return new Att(ieAtt);
    else return null;
  }

  /**
   * Get the first value of the Datum in the first Att (in no particular order
   * ) with the given name.
   */
  public Object getValue(String name)
  {
    Vector vector= getValues(name, true);
    if (vector.size() < 1) return null;
    else return vector.elementAt(0);
  }

  /**
   * Return the value at the given index starting at 0 of an Att with the given
   * name in no particular order.
   */
  public Object getValueAt(String name, int index)
  {
    Vector vector= getValues(name, true);
    // A negative index passes this check and makes elementAt throw ArrayIndexOutOfBoundsException.
    if (vector.size() <= index) return null;
    else return vector.elementAt(index);
  }

  /**
   * Get the number of values of an Att with the given name.
   */
  public int getValueCount(String name)
  {
    return getValues(name, true).size();
  }

  /**
   * Get the value of the given AttributeIdentifier.
   */
  public Object getValue(AttributeIdentifier ati)
  {
    return myNode.getContent(ati);
  }

  /**
   * Get all of the values associated with the given name of all of the Atts.
   * The name is case insensitive.
   */
  public Vector getValuesIc(String name)
  {
    return getValues(name, true);
  }

  /**
   * Get all of the values associated with the given name of all of the Atts.
   * The name is case insensitive.
   */
  public Vector getValues(String name)
  {
    return getValues(name, true);
  }

  /**
   * Get all of the values associated with the given name of all of the Atts.
   * The name is case insensitive if ignore case is true.
   */
  public Vector getValues(String name, boolean ignoreCase)
  {
    Vector vector= new Vector();
    if (name == null) return vector;

    // walk through list
    for (Enumeration e= myNode.getAtts(); e.hasMoreElements();) {
      IeAtt ieAtt= (IeAtt)e.nextElement();
      if ((ignoreCase) ? (ieAtt.getName().equalsIgnoreCase(name)) :
            (ieAtt.getName().equals(name))) {
        for (Enumeration e2= ieAtt.getDatums(); e2.hasMoreElements();) {
          vector.addElement(((IeDatum)e2.nextElement()).rawValueOf());
        }
      }
    }
    return vector;
  }

  /**
   * Set the single name/value pair part of this Element.
   */
  public void setAtt(Att att)
  {
    myNode.removeAllAtts();
    myNode.addAtt(att.getAtt());
  }

  /**
   * Add a Att to this Element.
   */
  public void addAtt(com.lorvitec.object.factory.Att att)
  {
    IeAtt currentAtt= null;
    if (att.getAttributeTypeIdentifier()!=null) {
      currentAtt= myNode.getAtt(att.getAttributeTypeIdentifier());
    } else {
      currentAtt= myNode.getAtt(att.getName());
    }
    if (currentAtt != null) {  // add Att, but maintain one node per name
      Enumeration e= att.getAtt().getDatums();
      while (e.hasMoreElements())
        currentAtt.addDatum((IeDatum)e.nextElement());
    } else {
      myNode.addAtt(att.getAtt());
    }
  }

  /**
   * Remove the given Att from this Element.
   */
  public void removeAtt(com.lorvitec.object.factory.Att arg)
  {
    myNode.removeAtt(arg.getAtt());
  }

  /**
   * Remove the first Att in the Element with the given name.
   */
  public void removeAtt(String arg)
  {
    myNode.removeAtt(arg);
  }

  /**
   * Remove all Atts in this Element.
   */
  public void removeAtts()
  {
    myNode.removeAllAtts();
  }

  /**
   * Test for a given meta name and value pair.
   * @param key The meta name.
   * @param value The meta value.
   * @return True if the given value is found in the given meta key of one of
   * the meta entries.
   */
  public boolean containsMetaValue(String key, Object value)
  {
    return myNode.containsMetaValue(key, value);
  }

  /**
   * Get the meta names in this Element.
   */
  public Enumeration getMetaNames()
  {
    return myNode.getMetaNames();
  }

  /**
   * Get the meta values for a given meta name in this Element.
   */
  public Enumeration getMetaValues(String metaName)
  {
    return myNode.getMetaValues(metaName);
  }

  /**
   * This method will get a the meta value for a given metaName.  If this value
   * is null, and the metaName is "com.lorvitec.object.type" or
   * "com.lorvitec.object.id", then the fti or the ufid will be returned
   * respectively.
   * @param metaName The name of the meta value to retrieve.
   * @return The requested meta value.
   */
  public Object getMeta(String metaName)
  {
    Object metaValue= myNode.getMetaValue(metaName);
    // special handling of backwards compatible meta names.
    if (metaValue == null) {
      if (metaName.equalsIgnoreCase("com.lorvitec.object.type"))
        metaValue= myNode.getFti();
      else if (metaName.equalsIgnoreCase("com.lorvitec.object.id"))
        metaValue= myNode.getUfid();
    }
    return metaValue;
  }

  /**
   * Add a meta entry named "name" with the value "value".
   */
  public void addMeta(String name, String value)
  {
    myNode.addMeta(name, value);
  }

  /**
   * Set a meta entry named "name" with the value "value".
   */
  public void setMeta(String name, String value)
  {
    myNode.setMeta(name, value);
  }

  /**
   * Add a meta entry named "name" with the value "value".
   */
  public void addMeta(String name, Date value)
  {
    myNode.addMeta(name, value);
  }

  /**
   * Set a meta entry named "name" with the value "value".
   */
  public void setMeta(String name, Date value)
  {
    myNode.setMeta(name, value);
  }

  /**
   * Add a meta entry named "name" with the value "value".
   */
  public void addMeta(String name, Number value)
  {
    myNode.addMeta(name, value);
  }

  /**
   * Set a meta entry named "name" with the value "value".
   */
  public void setMeta(String name, Number value)
  {
    myNode.setMeta(name, value);
  }

  /**
   * Add a meta entry named "name" with the value "value".
   */
  public void addMeta(String name, byte[] value)
  {
    myNode.addMeta(name, value);
  }

  /**
   * Set a meta entry named "name" with the value "value".
   */
  public void setMeta(String name, byte[] value)
  {
    myNode.setMeta(name, value);
  }

  /**
   * @see IeNode
   */
  public void removeMeta(String name)
  {
    myNode.removeMeta(name);
  }

  /**
   * @see IeNode
   */
  public void removeMetaValue(String name, Object value)
  {
    myNode.removeMetaValue(name, value);
  }


  /**
   * Construct a new node structure from the given name and Att object.
   * @param aName The name of the Structure.  Optional.
   * @param anAtt The name/value pair.  Optional.
   */
  protected static IeNode newStructure(String aName, Att anAtt)
  {
    IeNode obj;
    if (aName != null) {
      obj= new IeNode(aName);
    } else {
      obj= new IeNode();
    }
    if (anAtt != null) {
      obj.addAtt(anAtt.getAtt());
    }
    return obj;
  }

  /**
   * Construct a new node structure from the given name.
   * @param aName The name of the Structure.  Optional.
   */
  protected static IeNode newStructure(String aName)
  {
    return newStructure(aName, null);
  }

  /**
   * Construct a new, empty node structure.
   */
  protected static IeNode newStructure()
  {
    return newStructure(null, null);
  }

  /**
   * Get the node of this Element.
   */
  public IeNode getNode()
  {
    return myNode;
  }

  /**
   * Set the node of this Element.
   */
  protected void setNode(IeNode node)
  {
    myNode= node;
  }

  public AttributeContainer getAttributeContainer()
  {
    return myNode;
  }

  public void setAttributeContainer(AttributeContainer aCnt)
  {
    if (aCnt instanceof IeNode)
      myNode= (IeNode)aCnt;
    else
      myNode= new IeNode(aCnt);
  }


  /**
   * Return the persistence identifier for this Element.
   * If it is not found locally, check the identifier for it.
   * Otherwise, return null.
   */
  public String getPersistenceIdentifier()
  {
    // A persistence id found only on the identifier is copied into the meta, so later calls read
    // it directly. A null result is not cached, so the lookup repeats on each call.
    if (myNode == null) return null;
    String persistenceIdentifier=
       (String)myNode.getMetaValue(PERSISTENCE_ID_KEY);
    if (persistenceIdentifier == null) {
      TypeInstanceIdentifier tii= (TypeInstanceIdentifier)getIdentifier();
      if (tii != null)
        persistenceIdentifier= tii.getPersistenceIdentifier();
      if (persistenceIdentifier != null)
        myNode.setMetaValue(PERSISTENCE_ID_KEY, persistenceIdentifier);
    }
    return persistenceIdentifier;
  }

  /**
   * Set the persistence identifier for this Element.
   */
  public void setPersistenceIdentifier(String persistenceIdentifier)
  {
    if (myNode != null)
      myNode.setMetaValue(PERSISTENCE_ID_KEY, persistenceIdentifier);
  }

  /**
   * Returns 0, meaning no ordering, whenever either side lacks an identifier or the other object
   * is not this Element class.
   */
  public int compareFreshness(com.lorlevik.core.meta.common.Element object)
    throws ComparisonImpossibleException
  {
    ElementIdentifier thisIdentifier= getIdentifier();
    com.lorlevik.core.meta.common.ElementIdentifier otherIdentifier= null;
    if ((object != null) && (thisIdentifier != null) && (object instanceof
       Element)) {
      otherIdentifier= ((Element)object).getIdentifier();
      return thisIdentifier.compareFreshness(otherIdentifier);
    } else return 0;
  }

  /**
   * Boolean "instanceOf" test.
   * @param definition The Definition to test against.  For example, if this
   * is a classic Element supposed to represent "ChangeItem", then pass in a
   * Definition for "ChangeItem".
   */
  public boolean isInstanceOf(Definition definition)
  {
    ElementIdentifier thisIdentifier= getIdentifier();
    if (thisIdentifier == null) return false;
    return (thisIdentifier.getDefinitionIdentifier().
       isDescendedFrom(definition.getIdentifier()));
  }

  /**
   * Boolean test if the <i>immediate</i> definition for this Element equals
   * the <i>immediate</i> definition for the provided Element.  So, for
   * example, if this is a Change Request and the parameter Element is a
   * Change Notice, then this will return false.  It would return true only if
   * both this Element and the parameter Element were Change Requests.
   */
  public boolean isDefinitionEquivalent(com.lorlevik.core.meta.common.Element ti)
  {
    ElementIdentifier thisIdentifier= getIdentifier();
    if ((ti == null) || (thisIdentifier == null)) return false;
    Object definitionIdentifier= thisIdentifier.getDefinitionIdentifier();
    return (definitionIdentifier.equals
       (ti.getIdentifier().getDefinitionIdentifier()));
  }

  /**
   * Boolean test if the identifiers of this Element and the given Element are
   * equal.
   * @param object Must be an Element.
   */
  public boolean equals(Object object)
  {
    if (object == this) return true;
    if ((object != null) && (object instanceof Element)) {
      ElementIdentifier thisIdentifier= getIdentifier();
      if (thisIdentifier != null)
        return thisIdentifier.equals(((Element)object).getIdentifier());
    }
    return false;
  }

  /**
   * Return this Element's ElementIdentifier's hash code.
   */
  public int hashCode()
  {
    // Since getIdentifier can build and cache an identifier from ufid and fti, the hash can change
    // once those are set. Avoid mutating an Element while it is a key in a hash collection.
    ElementIdentifier thisIdentifier= getIdentifier();
    if (thisIdentifier != null)
      return thisIdentifier.hashCode();
    else
      return super.hashCode();
  }

  public boolean isInitialized()
  {
    return (getIdentifier() != null);
  }

  /**
   * Resolves the identifier lazily in this order: the cached field, then the IDENTIFIER_KEY meta,
   * then one built from ufid and fti. A String meta value is parsed once and written back, so
   * later calls see the parsed object. If neither a meta value nor both ufid and fti exist, this
   * returns null and every identity-based method treats the Element as uninitialized.
   */
  public ElementIdentifier getIdentifier()
  {
    if (identifier == null) {
      Object object= myNode.getMetaValue(IDENTIFIER_KEY);
      if (object != null) {
        if (object instanceof String) {
          // a String identifier is parsed and stored back in parsed form.
          identifier= new IeTypeInstanceIdentifier((String)object);
          myNode.setMetaValue(IDENTIFIER_KEY, identifier);
        } else {
          identifier= (ElementIdentifier)object;
        }
      } else {
        String ufid= getUfid();
        String fti= getFti();
        if ((ufid != null) && (fti != null)) {
          IeTypeIdentifier ieDefinitionIdentifier= new IeTypeIdentifier(fti);
          IeInstanceIdentifier ieInstanceIdentifier= new IeInstanceIdentifier
             (ufid);
          // This goes through the TypeInstanceIdentifier overload, which also rewrites fti and
          // ufid on the node from the new identifier and caches it, so the next call returns at
          // the first check.
          setIdentifier(new IeTypeInstanceIdentifier
             (ieDefinitionIdentifier, ieInstanceIdentifier));
        }
      }
    }
    return identifier;
  }

  /**
   * This overload sets only the cache and the meta. Unlike the TypeInstanceIdentifier overload, it
   * does not update fti or ufid, so those may disagree with the identifier afterwards.
   */
  public void setIdentifier(ElementIdentifier elementIdentifier)
  {
    this.identifier= elementIdentifier;
    if (myNode != null)
      myNode.setMetaValue(IDENTIFIER_KEY, elementIdentifier);
  }



  /**
   * @see IeNode
   */
  public AttributeTypeIdentifier[] getAttributeTypeIdentifiers()
  {
    if (myNode != null)
      return myNode.getAttributeTypeIdentifiers();
    else return new AttributeTypeIdentifier[0];
  }

  /**
   * @see IeNode
   */
  public AttributeTypeIdentifier[] getAttributeTypeIdentifiers(String name)
  {
    if (myNode != null)
      return myNode.getAttributeTypeIdentifiers(name);
    else return new AttributeTypeIdentifier[0];
  }

  /**
   * @see IeNode
   */
  public AttributeIdentifier[] getAttributeIdentifiers()
  {
    if (myNode != null)
      return myNode.getAttributeIdentifiers();
    else return new AttributeIdentifier[0];
  }

  /**
   * @see IeNode
   */
  public AttributeIdentifier[] getAttributeIdentifiers(String key)
  {
    if (myNode != null)
      return myNode.getAttributeIdentifiers(key);
    else return new AttributeIdentifier[0];
  }


  /**
   * @see IeNode
   */
  public AttributeIdentifier[] getAttributeIdentifiers(State state)
  {
    // Returns null, not an empty array, when there is no node, unlike the neighbouring overloads.
    if (myNode != null)
      return myNode.getAttributeIdentifiers(state);
    return null;
  }


  public AttributeIdentifier[] getAttributeIdentifiers(AttributeTypeIdentifier
    attributeTypeIdentifier)
  {
    // The self association yields exactly one identifier whose context is this Element's own
    // identifier, with null as the middle argument. It does not depend on node content.
    if (isSelfAssociation(attributeTypeIdentifier)) {
      AttributeIdentifier attributeIdentifiers[]=
             new AttributeIdentifier[1];
      attributeIdentifiers[0]= new IeAssociationIdentifier(
             (AssociationTypeIdentifier)attributeTypeIdentifier, null,
             (TypeInstanceIdentifier)getIdentifier());
      return attributeIdentifiers;
    }
    if (myNode != null)
      return myNode.getAttributeIdentifiers(attributeTypeIdentifier);
    else return new AttributeIdentifier[0];
  }

  public AttributeIdentifier[] getAttributeIdentifiers(AttributeTypeIdentifier
    attributeTypeIdentifier, State cAfterState)
  {
    if (myNode != null)
      return myNode.getAttributeIdentifiers(attributeTypeIdentifier,
                                            cAfterState);
    return null;
  }

  public AttributeIdentifier[] getAttributeIdentifiers(AssociationIdentifier
     associationIdentifier)
  {
    if (myNode != null)
      return myNode.getAttributeIdentifiers(associationIdentifier);
    else return new AttributeIdentifier[0];
  }

  public AttributeIdentifier[] getAttributeIdentifiers(AssociationIdentifier
     aForwardAssociationIdentifier, State cAfterState)
  {
    if (myNode != null)
      return myNode.getAttributeIdentifiers
         (aForwardAssociationIdentifier, cAfterState);
    else return new AttributeIdentifier[0];
  }

  public AttributeIdentifier[] getAttributeIdentifiers(AssociationIdentifier
     ai, AttributeTypeIdentifier typeIdentifier, boolean resolved)
  {
    if (myNode != null)
      return myNode.getAttributeIdentifiers(ai, typeIdentifier, resolved);
    else return new AttributeIdentifier[0];
  }

  /**
   * @see IeNode
   */
  public AttributeIdentifier[] getAttributeIdentifiers(AssociationIdentifier
     ai, AttributeTypeIdentifier ti, boolean resolved, State cAfterState)
  {
    if (myNode != null)
      return myNode.getAttributeIdentifiers(ai, ti, resolved, cAfterState);
    else return new AttributeIdentifier[0];
  }

  public AssociationIdentifier[] getAssociationIdentifiers(
    TypeInstanceIdentifier aResolvedInstanceIdentifier)
  {
    if (myNode != null)
      return myNode.getAssociationIdentifiers(aResolvedInstanceIdentifier);
    else return new AssociationIdentifier[0];
  }

  public AssociationIdentifier[] getAssociationIdentifiers(TypeInstanceIdentifier
    aResolvedIdentifier, State cAfterState)
  {
    if (myNode != null)
      return myNode.getAssociationIdentifiers(aResolvedIdentifier,
                                              cAfterState);
    else return new AssociationIdentifier[0];
  }

  public AssociationIdentifier[] getAssociationIdentifiers(TypeIdentifier ti)
  {
    if (myNode != null)
      return myNode.getAssociationIdentifiers(ti);
    else return new AssociationIdentifier[0];
  }

  public AssociationIdentifier[] getAssociationIdentifiers(TypeIdentifier t,
    State cAfterState)
  {
    if (myNode != null)
      return myNode.getAssociationIdentifiers(t, cAfterState);
    else return new AssociationIdentifier[0];
  }

  /**
   * @see IeNode
   */
  public Object get(AttributeIdentifier attIdentifier)
  {
    if (isSelfAssociation(
       (AttributeTypeIdentifier)attIdentifier.getDefinitionIdentifier()))
      return getIdentifier();
    if (myNode != null)
      return myNode.get(attIdentifier);
    else return null;
  }

  public Object get(AttributeTypeIdentifier attributeTypeIdentifier)
  {
    if (isSelfAssociation(attributeTypeIdentifier))
      return getIdentifier();
    if (myNode != null)
      return myNode.get(attributeTypeIdentifier);
    else return null;
  }

  public Object getSingle(AttributeTypeIdentifier aAttributeTypeIdentifier)
  {
    if (isSelfAssociation(aAttributeTypeIdentifier))
      return getIdentifier();
    if (myNode != null)
      return myNode.getSingle(aAttributeTypeIdentifier);
    else return null;
  }

  public Object getSingle(String aKey)
  {
    if (myNode != null)
      return myNode.getSingle(aKey);
    else return null;
  }

  /**
   * A TypeInstance value under an AssociationIdentifier is merged into the node as related content
   * rather than stored as a plain value. In that case the given identifier is returned unchanged.
   * A null node is created on demand, so put never fails for lack of a node.
   */
  public AttributeIdentifier put(AttributeIdentifier attIdentifier, Object value)
     throws IllegalContentException, ConstraintException
  {
    // The definition identifier of the given AttributeIdentifier must be an
    // AttributeTypeIdentifier, or this cast throws ClassCastException. The same holds in remove,
    // purge and get.
    if (isSelfAssociation(
       (AttributeTypeIdentifier)attIdentifier.getDefinitionIdentifier()))
      return attIdentifier;
    if (myNode == null)
      myNode= newStructure(null, null);
    if ((value instanceof TypeInstance) && (attIdentifier instanceof
           AssociationIdentifier)) {
      merge((AttributeContainer)value, (AssociationIdentifier)attIdentifier);
      return attIdentifier;
    } else
      return myNode.put(attIdentifier, value);
  }

  /**
   * @see IeNode
   */
  public void remove(AttributeIdentifier attIdentifier)
    throws ConstraintException
  {
    if (isSelfAssociation(
       (AttributeTypeIdentifier)attIdentifier.getDefinitionIdentifier()))
      return;
    if (myNode != null)
      myNode.remove(attIdentifier);
  }

  public void remove(AttributeTypeIdentifier attributeTypeIdentifier)
    throws ConstraintException
  {
    if (isSelfAssociation(attributeTypeIdentifier)) return;
    if (myNode != null)
      myNode.remove(attributeTypeIdentifier);
  }

  /**
   * @see IeNode
   */
  public DefinitionDescriptor getDescriptor(DefinitionIdentifier
     definitionIdentifier)
  {
    if ((definitionIdentifier instanceof AttributeTypeIdentifier)
       && (isSelfAssociation((AttributeTypeIdentifier)definitionIdentifier)))
      return null;
    if (myNode != null)
      return myNode.getDescriptor(definitionIdentifier);
    else return null;
  }


  /**
   * @see IeNode
   */

  public com.lorlevik.core.meta.container.common.AttributeTypeSummary
    getAttributeTypeSummary(AttributeTypeIdentifier attributeTypeIdentifier)
  {
    if ((attributeTypeIdentifier == null) || (myNode == null)
            || (isSelfAssociation(attributeTypeIdentifier)))
      return null;
    return myNode.getAttributeTypeSummary(attributeTypeIdentifier);
  }

  public com.lorlevik.core.meta.container.common.AttributeTypeSummary
    getAttributeTypeSummary(String key)
  {
    // Does not guard against a null node, unlike most methods, and resolves the type identifier
    // relative to the current fti.
    IeAtt att= myNode.getAtt(key);
    if (att == null) return null;
    return getAttributeTypeSummary(att.getAttributeTypeIdentifier
                                       (getFti()));
  }

  /**
   * @see IeNode
   */
  public boolean isDirty()
  {
    if (myNode != null)
      return myNode.isDirty();
    else return false;
  }

  /**
   * @see IeNode
   */
  public boolean isContentOfState(AttributeIdentifier ai, State state)
  {
    if (myNode != null)
      return myNode.isContentOfState(ai, state);
    else return false;
  }

  /**
   * @see IeNode
   */
  public State getState(AttributeIdentifier attIdentifier)
  {
    if (myNode != null)
      return myNode.getState(attIdentifier);
    else return null;
  }

  public State getState(String key)
  {
    // A missing Att or an Att with no datum reports UNINITIALIZED rather than null.
    IeAtt att= myNode.getAtt(key);
    if (att == null) return State.UNINITIALIZED;
    IeDatum datum= att.firstDatum();
    if (datum == null) return State.UNINITIALIZED;
    return datum.getState();
  }

  public State getStateAt(String key, int index)
  {
    // The index addresses datums within the first Att with this name. An index out of range counts
    // as UNINITIALIZED only if getDatumAt returns null for it.
    IeAtt att= myNode.getAtt(key);
    if (att == null) return State.UNINITIALIZED;
    IeDatum datum= att.getDatumAt(index);
    if (datum == null) return State.UNINITIALIZED;
    return datum.getState();
  }

  /**
   * @see IeNode
   */
  public void acceptDefaultContent()
  {
    if (myNode != null)
      myNode.acceptDefaultContent();
  }

  public AttributeContainer clone(AttributeTypeIdentifier[] attributeTypeIdentifiers, boolean keepFirstOnly)
  {
    return null;
  }

  /**
   * This should clone this Object's content into an AttributeContainer.
   */
  public AttributeContainer clone(boolean attach)
  {
    // The new Element gets this identifier first, and then its node is replaced. The identifier
    // stays cached in the field, but the replacement node carries only the meta that myNode.clone
    // copied.
    Element element= new Element((TypeInstanceIdentifier)getIdentifier());
    if (myNode != null)
      element.setAttributeContainer(myNode.clone(attach));
    return element;
  }

  public AttributeContainer cloneWithNewCenter(TypeInstanceIdentifier
                                                   tti)
  {
    Element element= new Element(tti);
    if (myNode != null)
      element.setAttributeContainer(myNode.cloneWithNewCenter(tti));
    return element;
  }

  public AttributeContainer cloneWithNewUninitializedIdentifiers(HashMap map)
  {
    return null;
  }

  /**
   * This will merge the center attributes of an AttributeContainer into the
   * current Object.
   */
  public void merge(AttributeContainer from)
  {
    if ((myNode != null) && (from != null)) {
      if (from instanceof Element)
        from= ((Element)from).getAttributeContainer();
      if (from != null)
        myNode.merge(from);
    }
  }

  /**
   * Merge the given attribute container's content into this TypeInstance.
   * @param from The container to merge.  An Element is unwrapped to its node.
   * @param aForwardAssociationIdentifier The association anchor in the
   * center.
   */
  public void merge(AttributeContainer from, AssociationIdentifier
     aForwardAssociationIdentifier)
  {
    if ((myNode != null) && (from != null)) {
      if (from instanceof Element)
        from= ((Element)from).getAttributeContainer();
      if (from != null)
        myNode.merge(from, aForwardAssociationIdentifier);
    }
  }

  public void merge(AttributeContainer from, boolean overWriteLatest)
  {
    if ((myNode != null) && (from != null)) {
      if (from instanceof Element)
        from= ((Element)from).getAttributeContainer();
      if (from != null)
        myNode.merge(from, overWriteLatest);
    }
  }

  public void merge(AttributeContainer from, AssociationIdentifier
     associationIdentifier, boolean overWriteLatest)
  {
    if ((myNode != null) && (from != null)) {
      if (from instanceof Element)
        from= ((Element)from).getAttributeContainer();
      if (from != null)
        myNode.merge(from, associationIdentifier, overWriteLatest);
    }
  }


  public void merge(AttributeContainer from, boolean overwrite, boolean mergeCenterAtts)
  {
  }

  public void merge(AttributeContainer from, AssociationIdentifier aForwardAssociationIdentifier,
    boolean overWriteLatest, boolean mergeCenterAtt)
  {
  }

  public void merge(AttributeContainer from, AssociationIdentifier aForwardAssociationIdentifier,
    boolean overWriteLatest, boolean mergeCenterAtt, boolean mergeAssociations)
  {
  }

  public void mergeIgnoringState(AttributeContainer from)
  {
  }

  public AttributeContainer extract(TypeInstanceIdentifier identifier)
  {
    Element element= new Element(identifier);
    if (myNode != null)
      element.setAttributeContainer(myNode.extract(identifier));
    return element;
  }

  /**
   * extract objects of this typeIdentifier.
   */
  public AttributeContainer[] extract(TypeIdentifier typeIdentifier)
  {
    if (myNode == null)
      return new AttributeContainer[0];
    AttributeContainer[] containers= myNode.extract(typeIdentifier);
    AttributeContainer[] returnContainers= new AttributeContainer
       [containers.length];
    for (int i= 0; i < containers.length; i++) {
      AttributeIdentifier[] ids=
             containers[i].getAttributeIdentifiers();
      TypeInstanceIdentifier nii= null;
      if (ids.length > 0) {
        nii= ids[0].getContext();
        while (nii instanceof AssociationIdentifier)
          nii= ((AssociationIdentifier)nii).getContext();
      } else {
        nii= typeIdentifier.newTypeInstanceIdentifier();
      }
      returnContainers[i]=
             new Element(nii);
      ((Element)returnContainers[i]).setAttributeContainer(containers[i]);
    }
    return returnContainers;
  }

  public AttributeContainer extract(TypeInstanceIdentifier tii, boolean includeAssociations)
  {
    Element element= new Element(tii);
    if (myNode != null)
      element.setAttributeContainer(myNode.extract(tii, includeAssociations));
    return element;
  }

  public AttributeContainer[] extract(TypeIdentifier ti, boolean includeAssociations)
  {
    if (myNode == null)
      return new AttributeContainer[0];
    AttributeContainer[] containers= myNode.extract(ti, includeAssociations);
    AttributeContainer[] returnContainers= new AttributeContainer
       [containers.length];
    for (int i= 0; i < containers.length; i++) {
      AttributeIdentifier[] ids=
             containers[i].getAttributeIdentifiers();
      TypeInstanceIdentifier nii= null;
      if (ids.length > 0) {
        nii= ids[0].getContext();
        while (nii instanceof AssociationIdentifier)
          nii= ((AssociationIdentifier)nii).getContext();
      } else {
        nii= ti.newTypeInstanceIdentifier();
      }
      returnContainers[i]=
             new Element(nii);
      ((Element)returnContainers[i]).setAttributeContainer(containers[i]);
    }
    return returnContainers;
  }

  public AttributeContainer extractCopy(TypeInstanceIdentifier tii, boolean includeAssociations, boolean keepContainer)
  {
    Element element= new Element(tii);
    if (myNode != null)
      element.setAttributeContainer(myNode.extractCopy(tii, includeAssociations, keepContainer));
    return element;
  }

  public AttributeContainer extractCopy(TypeInstanceIdentifier ti, AttributeTypeIdentifier[] ids, boolean keepCenter)
  {
    return null;
  }

  public AttributeContainer[] extractCopies(TypeIdentifier ti, boolean includeAssociations, boolean keepContainer)
  {
    if (myNode == null)
      return new AttributeContainer[0];
    AttributeContainer[] containers= myNode.extractCopies(ti, includeAssociations, keepContainer);
    AttributeContainer[] returnContainers= new AttributeContainer [containers.length];
    for (int i= 0; i < containers.length; i++)
    {
      AttributeIdentifier[] ids= containers[i].getAttributeIdentifiers();
      TypeInstanceIdentifier nii= null;
      if (ids.length > 0)
      {
        nii= ids[0].getContext();
        while (nii instanceof AssociationIdentifier)
          nii= ((AssociationIdentifier)nii).getContext();
      }
      else
          nii= ti.newTypeInstanceIdentifier();
      returnContainers[i]= new Element(nii);
      ((Element)returnContainers[i]).setAttributeContainer(containers[i]);
    }
    return returnContainers;
  }

  /**
   * @see IeNode
   */
  public void purge(AttributeIdentifier attIdentifier)
  {
    if (isSelfAssociation(
       (AttributeTypeIdentifier)attIdentifier.getDefinitionIdentifier()))
      return;
    if (myNode != null)
      myNode.purge(attIdentifier);
  }

  public void purge(AttributeTypeIdentifier attributeTypeIdentifier)
  {
    if (isSelfAssociation(attributeTypeIdentifier)) return;
    if (myNode != null)
      myNode.purge(attributeTypeIdentifier);
  }

  /**
   * @see IeNode
   */
  public void purge(TypeInstanceIdentifier tti)
  {
    // When the purged identifier is this Element's own, the whole node is dropped, not just
    // matching content. After that, methods that do not guard against null, such as getName and
    // getAtt, throw NullPointerException.
    ElementIdentifier tti2= getIdentifier();
    if ((tti2 != null) && (tti2.equals(tti))) myNode= null;
    if (myNode != null)
      myNode.purge(tti);
  }

  public void purge(TypeInstanceIdentifier tii, TypeInstanceIdentifier[] ids)
  {
    ElementIdentifier tti2= getIdentifier();
    if ((tti2 != null) && (tti2.equals(tii))) myNode= null;
    if (myNode != null)
      myNode.purge(tii, ids);
  }

  /**
   * @see IeNode
   */
  public void purge(TypeIdentifier ti)
  {
    // Dropping the node here matches on the exact definition identifier, not on descendants.
    ElementIdentifier eid= getIdentifier();
    if ((eid != null) &&
           (eid.getDefinitionIdentifier().equals(ti)))
      myNode= null;
    if (myNode != null)
      myNode.purge(ti);
  }

  /**
   * @see IeNode
   */
  public void purgeDefaultContent()
  {
    if (myNode != null)
      myNode.purgeDefaultContent();
  }

  /**
   * @see IeNode
   */
  public void purgeNonDirtyContent()
  {
    if (myNode != null)
      myNode.purgeNonDirtyContent();
  }

  /**
   * @see IeNode
   */
  public void purgeDuplicateContent()
  {
    if (myNode != null)
      myNode.purgeDuplicateContent();
  }

  /**
   * @see IeNode
   */
  public void purgeAllContent()
  {
    if (myNode != null)
      myNode.purgeAllContent();
  }

  /**
   * @see IeNode
   */
  public void purgeAllBut(AttributeTypeIdentifier[] aAttributeIdentifierArray)
  {
    if (myNode != null)
      myNode.purgeAllBut(aAttributeIdentifierArray);
  }

  /**
   * @see IeNode
   */
  public void replaceContent(AttributeContainer aCnt)
  {
    // Always wraps the argument in a new IeNode, even if it already is one, unlike
    // setAttributeContainer. The cached identifier field is not cleared.
    myNode= new IeNode(aCnt);
  }

  public void replace(TypeInstanceIdentifier oldIdentifier, TypeInstanceIdentifier newIdentifier)
  {
  }

  public void replace(HashMap replacementMap)
  {
    // A null map is a no-op. Every entry must map TypeInstanceIdentifier to TypeInstanceIdentifier
    // or the casts throw.
    if (replacementMap == null)
      return;
    for (Iterator iter =  replacementMap.entrySet().iterator();iter.hasNext();)
    {
      Map.Entry entry= (Map.Entry)iter.next();
      TypeInstanceIdentifier oldTii= (TypeInstanceIdentifier)entry.getKey();
      TypeInstanceIdentifier newTii= (TypeInstanceIdentifier)entry.getValue();
      replace(oldTii, newTii);
    }
  }

  public void addReplacement(ElementIdentifier oldKey, ElementIdentifier newKey)
  {
  }

  /**
   * @see IeNode
   */
  public void addContentChangedListener(ContentChangedListener listener)
  {
    // Listener registration creates an empty node when none exists, so listeners survive a purge
    // that dropped the node only if they are registered again.
    if (myNode == null) myNode= newStructure(null, null);
    myNode.addContentChangedListener(listener);
  }

  /**
   * @see IeNode
   */
  public void removeContentChangedListener(ContentChangedListener listener)
  {
    if (myNode == null) myNode= newStructure(null, null);
    myNode.removeContentChangedListener(listener);
  }

  /**
   * @see IeNode
   */
  public AttributeContainer[] decompose(boolean duplicateCenters)
  {
    if (myNode != null)
      return myNode.decompose(duplicateCenters);
    else return null;
  }

  /**
   * @see IeNode
   */
  public HashMap getReplacements()
  {
    return null;
  }

  /**
   * @see IeNode
   */
  public void clearReplacements()
  {
  }

  /**
   * @see IeNode
   */
  public ConstraintContainer getConstraintContainer()
  {
    if (myNode != null)
      return myNode.getConstraintContainer();
    else return null;
  }

  /**
   * @see IeNode
   */
  public void setConstraintContainer(ConstraintContainer constraintContainer)
  {
    if (myNode != null)
      myNode.setConstraintContainer(constraintContainer);
  }

  /**
   * @see IeNode
   */
  public DescriptorContainer getDescriptorContainer()
  {
    if (myNode != null)
      return myNode.getDescriptorContainer();
    else return null;
  }

  /**
   * @see IeNode
   */
  public void setDescriptorContainer(DescriptorContainer container)
  {
    if (myNode != null)
      myNode.setDescriptorContainer(container);
  }

  public Object getInternal(AttributeIdentifier ati)
  {
    return null;
  }

  public AttributeIdentifier
    put(AttributeIdentifier ati, Object value, ConstraintContainer
    constraintContainer)
      throws com.lorlevik.core.meta.container.common.IllegalContentException,
             ConstraintException
  {
    // The constraint container is ignored, and the call behaves exactly like put without one.
    return put(ati, value);
  }

  public void remove(AttributeIdentifier ati,
     ConstraintContainer constraintContainer)
    throws ConstraintException
  {
  }

  public void remove(AttributeTypeIdentifier attributeTypeIdentifier,
     ConstraintContainer constraintContainer)
    throws ConstraintException
  {
  }

  public
    AttributeTypeSummary
      getAttributeTypeSummary(
          AttributeTypeIdentifier attributeTypeIdentifier,
          ConstraintContainer constraintContainer,
          DescriptorContainer descriptorContainer)
  {
    return null;
  }

  public
     com.lorlevik.core.meta.container.common.AttributeTypeSummary
     getAttributeTypeSummary
     (
         com.lorlevik.core.meta.common.AssociationIdentifier
           associationIdentifier,
         com.lorlevik.core.meta.common.AttributeTypeIdentifier
           attributeTypeIdentifier,
         boolean resolved
     )
  {
    return null;
  }

  public
     com.lorlevik.core.meta.container.common.AttributeTypeSummary
     getAttributeTypeSummary
     (
         com.lorlevik.core.meta.common.AssociationIdentifier
           associationIdentifier,
         com.lorlevik.core.meta.common.AttributeTypeIdentifier
           attributeTypeIdentifier,
         boolean resolved,
         ConstraintContainer constraintContainer,
         DescriptorContainer descriptorContainer
     )
  {
    return null;
  }

  public void acceptChanges()
  {
  }

  public void setState(AttributeIdentifier ati, State state)
  {
  }

  public com.lorlevik.core.meta.common.AttributeIdentifier[]
    getAttributeIdentifiers(TypeInstanceIdentifier forwardAssociationIdentifier)
  {
    return new com.lorlevik.core.meta.common.AttributeIdentifier[]{};
  }

  public com.lorlevik.core.meta.common.AttributeIdentifier[]
    getAttributeIdentifiers(TypeInstanceIdentifier
      forwardAssociationIdentifier, State cAfterState)
  {
    return new com.lorlevik.core.meta.common.AttributeIdentifier[]{};
  }

  public TypeInstance[] find(TypeIdentifier type,
     AttributeContainerSet acs)
  {
    return new TypeInstance[]{};
  }

  public void purge(TypeInstanceIdentifier[] identifiers)
  {
    // A null array throws NullPointerException, and each entry may drop the whole node if it
    // matches this identifier.
    for (int i= 0; i < identifiers.length; i++)
      purge(identifiers[i]);
  }

  public boolean containsTii(TypeInstanceIdentifier aIdentifier)
  {
	return false;
  }


  public void purge(AttributeIdentifier[] attIdentifiers)
  {
    for (int i= 0; i < attIdentifiers.length; i++)
      purge(attIdentifiers[i]);
  }
  
  /**
   * A "this" role names the Element itself, compared case-insensitively. Such associations are
   * answered from the identifier and are never stored in the node, which is why put, remove and
   * purge skip them. getRole() must be non-null for any AssociationTypeIdentifier passed in.
   */
  private boolean isSelfAssociation(AttributeTypeIdentifier attributeTypeIdentifier)
  {
    return ((attributeTypeIdentifier instanceof AssociationTypeIdentifier) &&
            ((AssociationTypeIdentifier)attributeTypeIdentifier).getRole().equalsIgnoreCase(SELF_ASSOCIATION_ROLE));
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    // The first hex value is the identity hash, and the second is the identifier-based hash. They
    // differ once an identifier exists.
    StringBuffer sb= new StringBuffer();
    sb.append(Element.class.getName());
    sb.append("%");
    sb.append(Integer.toHexString(super.hashCode()));
    sb.append("\nINSTANCEIDENTIFIER=");
    sb.append(getIdentifier());
    sb.append("\nHASHCODE=");
    sb.append(Integer.toHexString(hashCode()));
    sb.append("\nNODE=");
    if (myNode != null)
      sb.append(myNode.toString());
    return sb.toString();
  }
}
