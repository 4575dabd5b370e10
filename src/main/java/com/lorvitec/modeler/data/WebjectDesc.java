/*
 * Describes one webject that a service offers: its name, type, optional use value and its
 * parameter descriptions, kept in the order they were added. It can build a skeleton Webject and
 * check a Webject for missing required parameters. As a Comparator it orders descriptions by name,
 * ignoring case.
 */
package com.lorvitec.modeler.data;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

public class WebjectDesc implements Comparator
{
  private String name;
  private String type;
  private String use;
  /**
   * getParameterDescs returns this Vector itself, so changes made through that Vector change this
   * description.
   */
  Vector paramDescs = new Vector();

  //----------------------------------------------------------------------
  public WebjectDesc(String name, String type)
  {
    this.name = name;
    this.type = type;
  }

  //----------------------------------------------------------------------
  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  //----------------------------------------------------------------------
  public void setType(String type)
  {
    this.type = type;
  }

  public String getType()
  {
    return type;
  }

  //----------------------------------------------------------------------
  public void setUse(String use)
  {
    this.use = use;
  }

  public String getUse()
  {
    return use;
  }

  //----------------------------------------------------------------------
  public void addParameterDesc(ParameterDesc obj)
  {
    if (obj == null) {
      return;
    }
    paramDescs.addElement(obj);
  }

  //----------------------------------------------------------------------
  public Webject getMinimumRequiredWebject()
  {
    // The result gets only the name, the type, the use value and, when INSTANCE is required, an
    // empty INSTANCE parameter. Other required parameters are not added, and the result is already
    // linked to this description.
    Webject rc = new Webject(getName(), getType());
    rc.setWebjectDesc(this);

    String use = getUse();
    if (use != null) {
      rc.addAttribute(new Attribute("use", use));
    }

    Enumeration enum1 = paramDescs.elements();
    while (enum1.hasMoreElements()) {
      ParameterDesc pd = (ParameterDesc) enum1.nextElement();
      if (pd.isRequired() && pd.getName().equalsIgnoreCase("INSTANCE")) {
        rc.addParameter(new Parameter(pd.getName(), ""));
      }
    }

    return rc;
  }

  //----------------------------------------------------------------------
  public Vector getParameterDescs()
  {
    return paramDescs;
  }

  //----------------------------------------------------------------------
  public Vector getRequiredParameterDescs()
  {
    // Built fresh on each call, keeping the order in which descriptions were added.
    // getOptionalParameterDescs returns the remaining ones.
    Vector rc = new Vector();
    Enumeration enum1 = paramDescs.elements();
    while (enum1.hasMoreElements()) {
      ParameterDesc pd = (ParameterDesc) enum1.nextElement();
      if (pd.isRequired()) {
        rc.addElement(pd);
      }
    }
    return rc;
  }

  //----------------------------------------------------------------------
  public Vector getOptionalParameterDescs()
  {
    Vector rc = new Vector();
    Enumeration enum1 = paramDescs.elements();
    while (enum1.hasMoreElements()) {
      ParameterDesc pd = (ParameterDesc) enum1.nextElement();
      if (!pd.isRequired()) {
        rc.addElement(pd);
      }
    }
    return rc;
  }

  //----------------------------------------------------------------------
  public ParameterDesc getParameterDesc(String name)
  {
    // A null or empty name finds nothing. Otherwise the first description whose name matches
    // ignoring case is returned.
    if (name == null || "".equals(name)) {
      return null;
    }
    Enumeration enum1 = paramDescs.elements();
    while (enum1.hasMoreElements()) {
      ParameterDesc pd = (ParameterDesc) enum1.nextElement();
      if (name.equalsIgnoreCase(pd.getName())) {
        return pd;
      }
    }
    return null;
  }

  //----------------------------------------------------------------------
  public void validateWebject(Webject webject) throws BadWebjectException
  {
    if (webject == null) {
      return;
    }
    // This name check is case-sensitive and quietly ignores other webjects, while the parameter
    // lookup below ignores case. Example: a required "WHERE" is satisfied by a parameter named
    // "where".
    if (!getName().equals(webject.getWebjectName())) {
      // not the same webject
      return;
    }

    Enumeration enum1 = paramDescs.elements();
    while (enum1.hasMoreElements()) {
      ParameterDesc pd = (ParameterDesc) enum1.nextElement();
      Parameter parm = webject.getParameter(pd.getName());
      // Stops at the first missing required parameter, in description order, and names it in the
      // exception message.
      if (pd.isRequired() &&
          parm == null) {
        throw new BadWebjectException("webject \"" + getName() +
                                      "\" missing required parameter \"" +
                                      pd.getName() +
                                      "\"");
      }
    }
  }

  //----------------------------------------------------------------------
  public String toString()
  {
    return getName();
  }

  //----------------------------------------------------------------------
  public int compare(Object objA, Object objB)
  {
    // Both arguments must be WebjectDesc objects with non-null names, or IllegalArgumentException
    // is thrown. The result follows compareToIgnoreCase, so "query" and "Query" compare equal.
    if (objA == null ||     // not null
        !(objA instanceof WebjectDesc) || // instance of WebjectDesc
        objB == null ||     // not null
        !(objB instanceof WebjectDesc)) { // instance of WebjectDesc
      throw new IllegalArgumentException();
    }
    WebjectDesc wdA = (WebjectDesc) objA;
    WebjectDesc wdB = (WebjectDesc) objB;

    String a = wdA.getName();
    String b = wdB.getName();

    if (a == null || // is non-null name
        b == null) { // is non-null name
      throw new IllegalArgumentException();
    }

    return a.compareToIgnoreCase(b);
  }
}
