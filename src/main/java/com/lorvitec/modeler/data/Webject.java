/*
 * Wraps a webject tag, keeping its name and type as attributes and its param children as Parameter
 * objects, and links it to the WebjectDesc that describes it. findWebjectDesc chooses that
 * description from the service list by name, narrowed by the INSTANCE parameter. getWizard opens a
 * WebjectWizard only once that link is set.
 */
package com.lorvitec.modeler.data;

import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.PromptDialog;
import com.lorvitec.modeler.data.wizard.WebjectWizard;
import com.lorvitec.modeler.ifc.TagWizard;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Webject extends Tag
{
  /**
   * Null until a description is matched, and while it is null getWizard returns null.
   */
  private WebjectDesc webjectDesc = null;

  public Webject(String name, String type) {
    super("webject", "ie");
    addAttribute(new Attribute("name", name));
    addAttribute(new Attribute("type", type));
  }

  /**
   * Child tags named exactly "param" go through addParameter, so they take this tag's namespace.
   * All other content is added unchanged.
   */
  public Webject(Tag tag) {
    super(tag.getName(), tag.getNameSpaceIdentifier());

    Enumeration enum1 = tag.getAttributes();
    while (enum1.hasMoreElements()) {
      addAttribute( (Attribute) enum1.nextElement());
    }

    enum1 = tag.getContents();
    while (enum1.hasMoreElements()) {
      Object obj = enum1.nextElement();
      if (obj instanceof Tag) {
        Tag tmp = (Tag) obj;
        String name = tmp.getName();
        if (name != null && name.equals("param"))
          addParameter(new Parameter( (Tag) obj));
        else {
          addContent(obj);
        }
      }
      else {
        addContent(obj);
      }

    }
  }

  /**
   * Updates the existing attribute in place and adds one only when it is absent. setWebjectType
   * follows the same rule.
   */
  public void setWebjectName(String name) {
    Attribute attr = getAttribute("name");
    if (attr != null) {
      attr.setData(name);
    }
    else {
      addAttribute(new Attribute("name", name));
    }
  }

  public String getWebjectName() {
    String rc = null;
    Attribute attr = getAttribute("name");
    if (attr != null) {
      rc = attr.getData();
    }
    return rc;
  }

  public void setWebjectType(String type) {
    Attribute attr = getAttribute("type");
    if (attr != null) {
      attr.setData(type);
    }
    else {
      addAttribute(new Attribute("type", type));
    }
  }

  public String getWebjectType() {
    String rc = null;
    Attribute attr = getAttribute("type");
    if (attr != null) {
      rc = attr.getData();
    }
    return rc;
  }

  /**
   * Scans the contents on each call. Parameter objects are returned as they are, while raw tags
   * named "param" are wrapped in a new Parameter each time.
   */
  public Enumeration getParameters() {
    Vector parms = new Vector();
    Enumeration enum1 = getContents();
    while (enum1.hasMoreElements()) {
      Object obj = enum1.nextElement();
      if (obj instanceof Parameter) {
        parms.add(obj);
      }
      else if (obj instanceof Tag) {
        Tag tag = (Tag) obj;
        String name = tag.getName();
        if (name != null && name.equals("param")) {
          parms.add(new Parameter(tag));
        }
      }
    }
    return parms.elements();
  }

  /**
   * Names are compared ignoring case, and unnamed parameters are skipped. getParameter takes the
   * first match in content order.
   */
  public Enumeration getParameters(String parmName) {
    Vector rc = new Vector();
    Enumeration enum1 = getParameters();
    while (enum1.hasMoreElements()) {
      Parameter p = (Parameter) enum1.nextElement();
      String name = p.getNameValue();
      if (name != null && name.equalsIgnoreCase(parmName)) {
        rc.add(p);
      }
    }
    return rc.elements();
  }

  public Parameter getParameter(String parmName) {
    Parameter rc = null;
    Enumeration enum1 = getParameters(parmName);
    if (enum1 != null && enum1.hasMoreElements()) {
      rc = (Parameter) enum1.nextElement();
    }
    return rc;
  }

  public boolean hasParameter(Parameter p) {
    if (p == null) {
      return false;
    }

    Enumeration e = getParameters();
    while (e.hasMoreElements()) {
      Parameter tmp = (Parameter) e.nextElement();
      if (p.equals(tmp)) {
        return true;
      }
    }
    return false;
  }

  /**
   * An unparsed tag simply gets the parameter appended. A parsed tag gets it inserted after its
   * last child tag, so the new parameter sits beside the others.
   */
  public void addParameter(Parameter parm) {
    parm.setNameSpaceIdentifier(getNameSpaceIdentifier());
    if (getParsed()) {
      int csize = getContentSize();
      // An empty parsed tag gets a newline first and is marked to indent its end tag.
      if (csize == 0) {
        getIndent();
        getTab();
        addContent("\n");
        addContent(parm);
        setIndentEnd(true);
        return;
      }

      // find last parm
      int insertionIndex = csize - 1;
      // Walks back from the end, and a parsed tag also skips the item after it. Example: for
      // [text, param, text] the param is at index 1, so a parsed param gives index 3. When no tag
      // is found the index stays csize - 1.
      for (int i = csize - 1; i >= 0; --i) {
        Object obj = getContentAt(i);
        if (obj instanceof Tag) { // this finds parms as well
          Tag tag = (Tag) obj;
          insertionIndex = (i + (tag.getParsed() ? 2 : 1));
          break;
        }
      }
      addContentAt(parm, insertionIndex);
      return;
    }
    addContent(parm);
  }

  /**
   * Gives text such as "Create-Object (OBJ)", and a missing name or type shows as "null".
   */
  public String toString() {
    return getWebjectName() + " (" + getWebjectType() + ")";
  }

  public void setWebjectDesc(WebjectDesc obj) {
    webjectDesc = obj;
  }

  public WebjectDesc getWebjectDesc() {
    return webjectDesc;
  }

  /**
   * Leaves the webject unchanged when it has no name, when nothing matches, or when the user
   * cancels the prompt.
   */
  public static void findWebjectDesc(Webject w, Vector services, boolean
                                     handleAmbiguity) throws
      AmbiguousTagException {
    if (w == null) {
      return;
    }

    String webjectName = w.getWebjectName();
    if (webjectName == null) {
      return;
    }

    String webjectType = w.getWebjectType();
    if (webjectType == null) {
      webjectType = "";
    }
    Parameter p = w.getParameter("INSTANCE");
    String serviceName = (p != null ? p.getDataValue() : null);
    // A value starting with "${" or "$(" is a variable reference, so the parameter's default value
    // is used as the service name.
    if (serviceName != null && (serviceName.startsWith("${") ||
                                serviceName.startsWith("$("))) {
      serviceName = p.getDefaultValue();
    }

    // Special case for "Windchill Adapter" INSTANCE parameters
    // <%=NamingService...>
    if (serviceName != null &&
        (serviceName.startsWith("<%=NamingService") ||
         serviceName.startsWith("<%=com.lorvitec.au.NamingService"))
        ) {
      // A NamingService expression cannot be matched by service name. The first same-named
      // description in any service of the fixed adapter type is used, and the method returns at
      // once.
      for (int i = 0; i < services.size(); i++) {
        Service service = (Service) services.elementAt(i);
        if ("Windchill Adapter".equals(service.getServiceType())) {
          Vector descs = service.getWebjectDescs();
          for (int j = 0; j < descs.size(); j++) {
            WebjectDesc obj = (WebjectDesc) descs.elementAt(j);
            if (webjectName.equalsIgnoreCase(obj.getName())) {
              w.setWebjectDesc(obj);
              return;
            }
          }
        }
      }
    }

    // narrow the search to the named service if it has webject descriptions
    Vector candidates = null;
    // ADM webjects skip this narrowing. The first service whose name equals the INSTANCE value
    // ends the search and becomes the only candidate if it has webject descriptions; otherwise all
    // services stay candidates.
    if (!webjectType.equals("ADM") && serviceName != null) {
      for (int i = 0; i < services.size(); i++) {
        Service service = (Service) services.elementAt(i);
        if (serviceName.equals(service.getServiceName())) {
          Vector descs = service.getWebjectDescs();
          if (descs != null && descs.size() > 0) {
            candidates = new Vector();
            candidates.add(service);
          }
          break;
        }
      }
    }
    if (candidates == null) {
      candidates = services;
    }

    if (candidates == null) {
      return;
    }

    // Example: a "GRP" webject without INSTANCE never matches a description that declares
    // INSTANCE. OBJ and ACT webjects are not filtered by this check.
    boolean skipINSTANCEParmCheck = !(webjectType.equalsIgnoreCase("OBJ") ||
                                      webjectType.equalsIgnoreCase("ACT")) &&
        w.getParameter("INSTANCE") == null;

    // Keyed by service type, so when two services share a type only the later match is kept. The
    // map's size is the number of distinct types that offer the name.
    Hashtable matches = new Hashtable();
    for (int i = 0; i < candidates.size(); i++) {
      Service service = (Service) candidates.elementAt(i);
      Vector webjectDescs = service.getWebjectDescs();

      for (int j = 0; j < webjectDescs.size(); j++) {
        WebjectDesc wd = (WebjectDesc) webjectDescs.elementAt(j);
        if (skipINSTANCEParmCheck &&
            wd.getParameterDesc("INSTANCE") != null) {
          continue;
        }
        if (webjectName.equalsIgnoreCase(wd.getName())) { // found it!
          if (!matches.contains(wd)) {
            matches.put(service.getServiceType(), wd);
          }
        }
      }
    }

    if (matches.isEmpty()) {
      return;
    }
    else if (matches.size() == 1) {
      WebjectDesc obj = (WebjectDesc) matches.get(matches.keys().nextElement());
      w.setWebjectDesc(obj);
    }
    else if (!handleAmbiguity) {
      throw new AmbiguousTagException();
    }
    else {
      String[] list = new String[matches.size()];
      Enumeration enum1 = matches.keys();
      for (int i = 0; i < matches.size() && enum1.hasMoreElements(); ++i) {
        list[i] = (String) enum1.nextElement();
      }
      // The user picks one of the listed service types, and that type's description is used.
      String serviceType = PromptDialog.prompt(ModelerPreferences.getFrame(),
                                       "PICKWEBJECT_SERVICETYPE",
                                       null, list);
      if (serviceType == null) {
        return;
      }
      WebjectDesc wd = (WebjectDesc) matches.get(serviceType);
      w.setWebjectDesc(wd);
    }
  }

  public TagWizard getWizard(boolean handleAmbiguity) throws
      AmbiguousTagException {
    findWebjectDesc(this, Service.lookupServices(), handleAmbiguity);
    if (getWebjectDesc() == null) {
      return null;
    }
    return new WebjectWizard(ModelerPreferences.getFrame(),
                             "Webject (" + getWebjectName() + ")", true, this);

  }

  /**
   * Passes true, so several matches prompt the user instead of throwing.
   */
  public TagWizard getWizard() {
    try {
      return getWizard(true);
    }
    catch (AmbiguousTagException exc) {
      return null;
    }
  }

}
