/*
 * Builds a schema group from the input group in one of two MODEs, adding one output element per
 * input element. In attributes mode, each output attribute lists the Java class names of the input
 * attribute's non-null values. In type_hierarchy mode, each output element carries a type
 * attribute and, when a CLIMBER class is named, a chain of parent elements for that type's
 * hierarchy. The id and type come from a named attribute, else a named meta value, else the
 * element's own ufid and fti; a parameter that is set wins even when the element lacks that value.
 */
package com.lorvitec.webject.mgt;

import com.lorvitec.au.delegateprovider.TypeHierarchy;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.procunit.webject.GroupWebjectException;
import com.lorvitec.util.IEException;

import java.util.Enumeration;

/** 
 * This webject generates an information grouping that is compatible with schema Webjects, where the input is 
 * typically a bunch of Elements, each representing a type, key and a list of attributes represents its elements, or
 * type attributes.
 */

public class GenerateSchema extends com.lorvitec.webject.Webject {

private static final String RESOURCE = "com.lorvitec.util.IEResource";

public com.lorvitec.object.factory.Task invoke(com.lorvitec.object.factory.Task task) throws com.lorvitec.util.IEException {
  com.lorvitec.object.factory.Webject webject = task.getWebject();
  com.lorvitec.object.factory.Group groupIn = task.getGroupIn();
  if (groupIn == null)
    throw new com.lorvitec.procunit.webject.GroupWebjectException(webject,RESOURCE,"4",null);
  com.lorvitec.object.factory.Group groupOut;
  java.lang.String group_out = webject.paramValue("GROUP_OUT","schema");
  java.lang.String typeAttribute = webject.paramValue("TYPE_ATTRIBUTE");
  java.lang.String metaTypeAttribute = webject.paramValue("TYPE_META_ATTRIBUTE");
  java.lang.String idAttribute = webject.paramValue("ID_ATTRIBUTE");
  java.lang.String idMetaAttribute = webject.paramValue("ID_META_ATTRIBUTE");
  java.lang.String climberString = webject.paramValue("CLIMBER");
  TypeHierarchy climber = null;
  // The CLIMBER value is a class name instantiated once by reflection; any failure, including a
  // class that is not a TypeHierarchy, is wrapped in an IEException.
  if (!climberString.equals("")) {
    try {
      climber = (TypeHierarchy) Class.forName(climberString).newInstance();
    } catch (Exception e) { throw new IEException(e); }
  }
  
  java.lang.String mode = webject.paramValue("MODE","attributes"); 
  // Mode names are compared ignoring case, and any other value fails with message 117 before any
  // output is built.
  if (!mode.equalsIgnoreCase("attributes") && !mode.equalsIgnoreCase("type_hierarchy"))
    throw new  com.lorvitec.procunit.webject.GroupWebjectException(webject,RESOURCE,"117",new java.lang.Object[] {"MODE", mode});
                                                                                                

  
  groupOut = new com.lorvitec.object.factory.Group(group_out);

  if (mode.equalsIgnoreCase("attributes")) { // build list of attributes for each object
    for (Enumeration e = groupIn.getElements(); e.hasMoreElements();) {  
      com.lorvitec.object.factory.Element elementOut = new com.lorvitec.object.factory.Element();
      Element element = (com.lorvitec.object.factory.Element) e.nextElement();
      String ufid = element.getUfid();
      // A set ID_ATTRIBUTE overrides ID_META_ATTRIBUTE; if the chosen source yields null, the
      // output element gets no ufid instead of falling back.
      if (!idAttribute.equals("")) 
        ufid = (String) element.getValue(idAttribute);
      else
      if (!idMetaAttribute.equals("")) 
        ufid = (String) element.getMeta(idMetaAttribute);
      if (ufid != null)
        elementOut.setUfid(ufid);

      for (Enumeration a = element.getAtts(); a.hasMoreElements();) {
        com.lorvitec.object.factory.Att _a = (com.lorvitec.object.factory.Att) a.nextElement();
        java.lang.String  attName = _a.getName();
        com.lorvitec.object.factory.Att attInstancesOut = new com.lorvitec.object.factory.Att(attName);
        int nValues = 0;
        for (Enumeration vs = _a.getValues(); vs.hasMoreElements();) {
          java.lang.Object v = vs.nextElement();
          if (v != null) {
            // Adds one entry per non-null value, so duplicates stay: Integer values 3, null and 5
            // give two java.lang.Integer entries.
            attInstancesOut.addValue(v.getClass().getName());
            ++nValues;
          }
        }
        // Attributes whose values are all null are left out of the output element.
        if (nValues > 0)
          elementOut.addAtt(attInstancesOut);
      }
      groupOut.addElement(elementOut);
    }
    
  } else { 
    int gSize = groupIn.getElementCount();
    for (int i=0; i< gSize; i++) { // for each object...
      Element elementIn = groupIn.getElementAt(i);

      Element elementOut = new Element();

      String ufid = elementIn.getUfid();
      // Unlike attributes mode, the chosen id is also copied into the output element, as an
      // attribute or a meta value.
      if (!idAttribute.equals("")) {
        ufid = (String) elementIn.getValue(idAttribute);
        Att ufidAtt = new Att(idAttribute, ufid);
        elementOut.addAtt(ufidAtt);
      } else if (!idMetaAttribute.equals("")) {
        ufid = (String) elementIn.getMeta(idMetaAttribute);
        elementOut.addMeta(idMetaAttribute, ufid);
      }
      if (ufid != null)
        elementOut.setUfid(ufid);

      String fti = elementIn.getFti();
      if (!typeAttribute.equals("")) {
        fti = (String) elementIn.getValue(typeAttribute);
      } else if (!metaTypeAttribute.equals("")) {
        fti = (String) elementIn.getMeta(metaTypeAttribute);
        elementOut.addMeta(metaTypeAttribute, fti);
      }
      // An element with no resolvable type stops the whole run, with its index and the group name
      // in the message.
      if (fti == null) 
        throw new GroupWebjectException(webject, RESOURCE, "192", new Object[] {String.valueOf(i), groupIn.getName()});
      elementOut.setFti(fti);
      Att typeAtt = new Att("type", fti);
      elementOut.addAtt(typeAtt);
      if (climber != null) {
        // The same climber is reused for every element, so the hierarchy is rebuilt for each fti
        // before its size and names are read.
        climber.createTypeHierarchy(fti);
        int hsize = climber.numTypesInHierarchy();
        Element currentElement = elementOut;
        Element parentElement;
        // Index 0 gets no element of its own, since the output element already holds fti as its
        // type. For a hierarchy of three names, the chain is fti, then an element typed
        // typeNameAt(1), then one typed typeNameAt(2), each linked by a parent attribute whose
        // value is the next element.
        for (int j=1; j< hsize; j++) {
          parentElement = new Element();
          
          Att ta = new Att("type", climber.typeNameAt(j));
          parentElement.addAtt(ta);
          Att parentAtt = new Att("parent",parentElement);
          currentElement.addAtt(parentAtt);
          currentElement = parentElement;
        }
      }
      groupOut.addElement(elementOut);
    }
  }
  // The result task carries only the schema group.
  com.lorvitec.object.factory.Task taskOut = new com.lorvitec.object.factory.Task();
  taskOut.addVdb(groupOut);
  return taskOut;
}
}
