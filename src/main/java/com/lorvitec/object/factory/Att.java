/*
 * Wraps one IeAtt, a named attribute whose values are held as an ordered list of IeDatum objects,
 * each with its own State. The constructors build that IeAtt through newStructure and may add a
 * first datum. The set, add and state methods then edit the datum list in place, and the meta
 * methods pass straight through. Set operations mark the new datum CHANGED and plain add
 * operations mark it UNCHANGED, which lets the states show which values were edited. toXML walks
 * the datums in order and writes one XML element per value, with state and metadata when asked.
 */
package com.lorvitec.object.factory;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeAtt;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.XML;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.container.common.State;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Convenience wrapper over the Lorvitec Attribute class.
 */
public class Att implements Cloneable, java.io.Serializable
{
  /**
   * The wrapped attribute. Every accessor delegates to it, so it must be set before any other
   * method runs; clone shares it rather than copying it.
   */
  private IeAtt myAtt;

  public Att(String name, Object value)
  {
    this(newStructure(name, value));
  }

  public Att(String name, boolean value)
  {
    this(newStructure(name, new Boolean(value)));
  }

  public Att(String name, String value)
  {
    this(newStructure(name, value));
  }

  public Att(String name, Number value)
  {
    this(newStructure(name, value));
  }

  public Att(String name, Date value)
  {
    this(newStructure(name, value));
  }

  public Att(String name, byte[] value)
  {
    this(newStructure(name, value));
  }
  
  /**
   * Constructor which additionally sets the IeDatum's state.
   * @param name String - the attribute name
   * @param value -  Object - the attribute value
   * @param state State - the state
   */
  public Att(String name, Object value, State state)
  {
    // Starts with an empty attribute so the single datum can get its state before it is added,
    // instead of keeping whatever state IeDatum.newIeDatum gives it.
    this(newStructure(name));
    IeDatum datum = IeDatum.newIeDatum(value);
    datum.setState(state);
    myAtt.addDatum(datum);
  }

  /**
   * Constructor which additionally sets the AttributeTypeIdentifier.
   * @param name String - the attribute name
   * @param identifier - AttributeIdentifier
   * @param value -  Object - the attribute value
   */
  public Att(String name, AttributeIdentifier identifier, Object value)
  {
    this(newStructure(name));
    // The attribute type comes from the identifier's definition identifier. The cast throws
    // ClassCastException if that object is not an AttributeTypeIdentifier, and a null identifier
    // throws NullPointerException.
    myAtt.setAttributeTypeIdentifier((AttributeTypeIdentifier)identifier.getDefinitionIdentifier());
    IeDatum datum = IeDatum.newIeDatum(identifier, value);
    myAtt.addDatum(datum);
  }

  /**
   * Constructor which additionally sets the AttributeTypeIdentifier and IeDatum's state.
   * @param name String - the attribute name
   * @param identifier - AttributeIdentifier
   * @param value -  Object - the attribute value
   * @param state State - the state
   */
  public Att(String name, AttributeIdentifier identifier, Object value, State state)
  {
    this(newStructure(name));
    myAtt.setAttributeTypeIdentifier((AttributeTypeIdentifier)identifier.getDefinitionIdentifier());
    IeDatum datum = IeDatum.newIeDatum(identifier, value);
    datum.setState(state);
    myAtt.addDatum(datum);
  }

  /**
   * Constructor which just creates a new IeAtt with the given name.
   * @param name the attribute name
   */
  public Att(String name)
  {
    this(newStructure(name));
  }

  /**
   * Constructor which just assigns the IeAtt to the new instance. 
   */
  public Att(IeAtt att)
  {
    // Keeps the caller's IeAtt by reference, so changes made through this wrapper are seen by
    // every other holder of that object.
    setAtt(att);
  }

  /**
   * Prints the Att to XML
   */
  public void toXML(PrintWriter p)
  {
    toXML(p, false);
  }

  /**
   * Prints the Att to XML
   */
  public void toXML(PrintWriter p, boolean showMeta)
  {
    // showState keeps the caller's flag, while showMeta is narrowed to whether any meta names
    // exist. For example, with showMeta true and no metadata, states are still written but the
    // plain element form is used.
    Enumeration e = myAtt.getDatums();
    boolean showState = showMeta;
    if (showMeta) showMeta = myAtt.getMetaNames().hasMoreElements();
    while(e.hasMoreElements()) {
      String stateForm = null; 
      IeDatum datum = (IeDatum)e.nextElement();
      Object value = datum.rawValueOf();

      if(showState) {
        State state = datum.getState();
        if(state != null) {
          // UNCHANGED and UNINITIALIZED states are not written.
          if(!state.equals(State.UNCHANGED) && !state.equals(State.UNINITIALIZED)) {
            stateForm = state.toExternalForm();
          }}}
      String name = getName();
      // An empty name gets a placeholder so the element still has a tag or NAME to print.
      if (name.equals("")) name = "Unknown-Attribute-Name";
      int javaType = XML.javaType(value);
      String convertValue = XML.javaToXML(value, javaType, showMeta);
      // Names that XML.validTag rejects are written as a generic wc:Attribute element carrying the
      // name in a NAME attribute, instead of being used as the tag itself.
      boolean validTag = XML.validTag(name);
      if (showMeta && myAtt.getMetaNames().hasMoreElements()) {
        if (validTag) {
          p.print("    <" + XML.normalizeXml(name));
          if (stateForm != null) p.print(" STATE=\"" + stateForm +"\"");
          if (convertValue != null) {
            XML.printType(p, javaType, value);

             p.print(">");
            // Converted text for types below 7 is escaped with normalizeXml; higher types are
            // printed as XML.javaToXML returned them.
            if(javaType < 7)
             p.print(XML.normalizeXml(convertValue));
            else
             p.print(convertValue);
          }
          else p.print(" NIL=\"true\">");      
          // Metadata is written inside the element after the value, or after NIL="true">, so even
          // a null value gets an open and a close tag on this path.
          XML.toXMLMetas(myAtt, 0, p);
          p.println("</" + XML.normalizeXml(name) + ">");
        }
        else {
          p.println("    <wc:Attribute NAME=\"" + XML.normalizeXml(name) + "\"");
          if (stateForm != null)p.print(" STATE=\"" + stateForm +"\"");
          if (convertValue != null){
              XML.printType(p, javaType, value);          
              p.print(">");
              if(javaType < 7) p.print(XML.normalizeXml(convertValue));
              else p.print(convertValue);
          }
          else p.print(" NIL=\"true\">");

          XML.toXMLMetas(myAtt, 0, p);
          p.println("</wc:Attribute>");
        }
        // Metadata is written with the first value only.
        showMeta = false;
        
      }
      else {
        // Without metadata, a null value becomes a self-closing element with NIL="true"; any other
        // value sits between open and close tags.
        if (validTag) {
          p.print("    <" + XML.normalizeXml(name));
          if (stateForm != null) p.print(" STATE=\"" + stateForm +"\"");
          if (convertValue != null) {
            XML.printType(p, javaType, value);
            if(javaType < 7){
              p.print(">");
              p.print(XML.normalizeXml(convertValue));
            } else{
              p.print(">");
              p.print(convertValue);
            }
        p.println("</" + XML.normalizeXml(name) + ">");
          }
          else p.println(" NIL=\"true\"/>");
        }
        else {
          p.print("    <wc:Attribute NAME=\"" + XML.normalizeXml(name) + "\"");
          if (stateForm != null)p.print(" STATE=\"" + stateForm +"\"");
          if (convertValue != null) {
            XML.printType(p, javaType, value);
            if(javaType < 7){
              p.print(">");
              p.print(XML.normalizeXml(convertValue));
            }
            else{
              p.print(">");
              p.print(convertValue);
            }
        p.println("</wc:Attribute>");
        }
          else p.println(" NIL=\"true\"/>");
        }
      }  
    }
  }
  
  // AttributeTypeIdentifier methods

  public String getName()
  {
    return myAtt.getName();
  }

  public void setName(String name)
  {
    myAtt.setName(name);
  }

  public AttributeTypeIdentifier getAttributeTypeIdentifier()
  {
    return myAtt.getAttributeTypeIdentifier();
  }

  public AttributeTypeIdentifier getAttributeTypeIdentifier(String value)
  {
    return myAtt.getAttributeTypeIdentifier(value);
  }

  public void setAttributeTypeIdentifier(AttributeTypeIdentifier attTypeId)
  {
    myAtt.setAttributeTypeIdentifier(attTypeId);
  }

  /**
   * Copies the raw values into a new Vector, so the returned enumeration does not change when
   * datums are later added or removed.
   */
  public Enumeration getValues()
  {
    Vector v = new Vector();
    Enumeration e = myAtt.getDatums();
    while(e.hasMoreElements()) {
      v.addElement(((IeDatum)e.nextElement()).rawValueOf());
    }
    return v.elements();
  }

  public Object getValue()
  {
    // Returns the first IeDatum itself, not the unwrapped value that getRawValue gives.
    return myAtt.firstDatum();
  }

  public int getValueCount()
  {
    return myAtt.getDatumCount();
  }

  public Object getRawValue()
  {
    IeDatum datum = myAtt.firstDatum();
    // Gives null when the attribute has no values.
    return datum == null ? null : datum.rawValueOf();
  }

  public Object getRawValueAt(int index)
  {
    IeDatum datum = myAtt.getDatumAt(index);
    // Gives null whenever getDatumAt yields no datum for the index.
    return datum == null ? null : datum.rawValueOf();
  }

  public void setRawValue(Object value)
  {
    // The replacement is marked CHANGED before setDatum stores it, so toXML writes a STATE
    // attribute for it.
    IeDatum newDatum = IeDatum.newIeDatum(value);
    newDatum.setState(State.CHANGED);
    myAtt.setDatum(newDatum);
  }

  public void setRawValueAt(Object value, int index)
  {
    // The same as setRawValue, but the datum at the given index is replaced.
    IeDatum newDatum = IeDatum.newIeDatum(value);
    newDatum.setState(State.CHANGED);
    myAtt.setDatumAt(newDatum, index);
  }

  public void setValue(Object value){
    setRawValue(value);
  }
  public void setValue(String value){
    setRawValue(value);
  }
  public void setValue(boolean value){
    setRawValue(new Boolean(value));
  }
  public void setValue(Number value){
    setRawValue(value);
  }
  public void setValue(Date value){
    setRawValue(value);
  }
  public void setValue(byte[] value){
    setRawValue(value);
  }

  public void addRawValue(Object value)
  {
    IeDatum newDatum = IeDatum.newIeDatum(value);
    // Added values are marked UNCHANGED, unlike setRawValue, so toXML writes them without a STATE
    // attribute.
    newDatum.setState(State.UNCHANGED);
    myAtt.addDatum(newDatum);
  }

  public void addValue(Object value){
    addRawValue(value);
  }
  public void addValue(String value){
    addRawValue(value);
  }
  public void addValue(boolean value){
    addRawValue(new Boolean(value));
  }
  public void addValue(Number value){
    addRawValue(value);
  }
  public void addValue(Date value){
    addRawValue(value);
  }
  public void addValue(byte[] value){
    addRawValue(value);
  }
  public void addValue(Object value, State state)
  {
    // Unlike the other addValue overloads, this one goes through addUniqueValue and uses the
    // caller's state.
    IeDatum newDatum = IeDatum.newIeDatum(value);
    newDatum.setState(state);
    myAtt.addUniqueValue(newDatum);
  }
  public void addUniqueValue(Object value)
  {
    // No state is set here, so the datum keeps whatever IeDatum.newIeDatum gives it.
    myAtt.addUniqueValue(IeDatum.newIeDatum(value));
  }
  public void addUniqueValue(AttributeIdentifier identifier, Object value)
  {
    myAtt.addUniqueValue(IeDatum.newIeDatum(identifier, value));
  }
  public void addUniqueValue(AttributeIdentifier identifier, Object value, State state)
  {
    IeDatum newDatum = IeDatum.newIeDatum(identifier, value);
    newDatum.setState(state);
    myAtt.addUniqueValue(newDatum);
  }
  public void removeValue(IeDatum value)
  {
    // Takes an IeDatum object, such as one from getValue, and not a raw value.
    myAtt.removeChild(value);
  }
  public void removeAllValues()
  {
    myAtt.removeAllDatums();
  }

  // IeDatum methods

  public State getState()
  {
    IeDatum datum = myAtt.firstDatum();
    // An attribute with no values reports UNINITIALIZED instead of null.
    return datum == null ? State.UNINITIALIZED : datum.getState();
  }

  public State getState(int index)
  {
    IeDatum datum = myAtt.getDatumAt(index);
    return datum == null ? State.UNINITIALIZED : datum.getState();
  }

  public void setState(State state)
  {
    IeDatum datum = myAtt.firstDatum();
    // Does nothing when there are no values; no datum is created to hold the state.
    if(datum == null)
      return;
    datum.setState(state);
  }

  public void setStateAt(State state, int index)
  {
    IeDatum datum = myAtt.getDatumAt(index);
    if(datum == null)
      return;
    datum.setState(state);
  }

  // IeMeta methods

  public boolean containsMetaValue(String name, Object value)
  {
    return myAtt.containsMetaValue(name, value);
  }

  public Enumeration getMetaNames()
  {
    return myAtt.getMetaNames();
  }

  public Enumeration getMetaValues(String name)
  {
    return myAtt.getMetaValues(name);
  }

  public void addMeta(String key, String value)
  {
    myAtt.addMeta(key, value);
  }

  public void addMeta(String key, Date value)
  {
    myAtt.addMeta(key, value);
  }

  public void addMeta(String key, Number value)
  {
    myAtt.addMeta(key, value);
  }

  public void addMeta(String key, byte[] value)
  {
    myAtt.addMeta(key, value);
  }

  // IeComposite methods

  public void addDatum(IeDatum datum)
  {
    myAtt.addDatum(datum);
  }

  private Enumeration getDatums()
  {
    return myAtt.getDatums();
  }
  
  // other methods

  protected static IeAtt newStructure(String name, Object value)
  {
    // Builds a new IeAtt holding one datum for the value; the single-value constructors use it.
    IeAtt newAtt =  new IeAtt(name);
    newAtt.addDatum(IeDatum.newIeDatum(value));
    return newAtt;
  }

  protected static IeAtt newStructure(String name)
  {
    return new IeAtt(name);
  }
  
  public IeAtt getAtt()
  {
    return myAtt;
  }

  protected void setAtt(IeAtt att)
  {
    myAtt = att;
  }

  public Object clone()
  {
    try {
      // Shallow copy: the clone shares myAtt with this object, so edits through either one affect
      // both. Because the class implements Cloneable this catch is not expected to run, and if it
      // did, null would be returned.
      return super.clone();
    } catch(CloneNotSupportedException ex) {
      LogWriter.log.println("error", ex);
      return null;
    }
  }

  public Att deepClone()
  {
    Att a = (Att)clone();
    // Gives the shallow copy its own deep copy of the IeAtt; a null from clone is returned as is.
    if (a != null) a.setAtt((IeAtt)myAtt.deepClone());
    return a;
  }
}
