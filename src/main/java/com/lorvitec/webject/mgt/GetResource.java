package com.lorvitec.webject.mgt;

import com.lorvitec.au.DirectoryPropertyInputStream;
import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IENotFoundException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.util.IEException;
import com.lorvitec.util.Url;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * GetResource returns the resource bundle (or property file) values in the current virtual machine.
 */
public class GetResource extends com.lorvitec.webject.Webject {

  /**
   * Reads a Java ResourceBundle (BUNDLE) or a .rbInfo property source (PROPERTIES) into one
   * element. The group's "bundle" meta is set to name_locale, for example "msgs_en_US".
   */
  public com.lorvitec.object.factory.Task invoke(com.lorvitec.object.factory.Task task) throws com.lorvitec.util.IEException {
    com.lorvitec.object.factory.Webject webject = task.getWebject();
    com.lorvitec.object.factory.Group group = null;
    java.lang.String groupName = webject.paramValue("GROUP_OUT","bundle");
    String properties = webject.paramValue("PROPERTIES",null);
    String bundle = webject.paramValue("BUNDLE",null);

    // Only one of PROPERTIES and BUNDLE may be set.
    if (bundle!=null&&properties!=null)
      throw new IESyntaxException("com.lorvitec.util.IEResource","176",null);

    if (properties!=null) {
      // Try to find a locale specific property file first, then a generic one.
      group = null;
      // The locale-specific source is tried first. Its IEException is swallowed, and the finally
      // block then falls back to the source with no locale suffix.
      try {
        group = getResourceFromProperties(properties,groupName,IELocaleFinder.getLocale().toString());
      } catch (IEException e) {
      } finally {
        if (group==null)
          group = getResourceFromProperties(properties,groupName,null);
      }
    } else {
      // When neither parameter is set, the error names BUNDLE as the missing parameter.
      if (bundle!=null)
        group = getResourceFromBundle(bundle,groupName);
      else
        throw new IESyntaxException("com.lorvitec.util.IEResource","116",new Object[] {"Get-Resource","BUNDLE"});
    }
    group.getGroup().setMetaValue("bundle",(bundle!=null?bundle:properties)+"_"+IELocaleFinder.getLocale());
    com.lorvitec.object.factory.Task outTask = new com.lorvitec.object.factory.Task();
    outTask.addVdb(group);
    return outTask;
  }

  private com.lorvitec.object.factory.Group getResourceFromBundle(String bundleName,String groupName) throws IEException {
    com.lorvitec.object.factory.Group group = null;
    ResourceBundle rb = null;
    try {
      // A missing bundle is reported as IENotFoundException.
      rb = ResourceBundle.getBundle(bundleName,IELocaleFinder.getLocale());
    } catch (MissingResourceException e) {
      throw new IENotFoundException(e);
    }

    Hashtable fieldKeys = new Hashtable();

    // The first time around we take the constant values from the bundle passed in by the user, unless it
    // is the same class as the bundle that was loaded.
    if (!bundleName.equals(rb.getClass().getName()))
      getFieldKeys(fieldKeys,bundleName);

    // On our second pass, we look at the localized class.  This might replace or supplement our field list.
    getFieldKeys(fieldKeys,rb.getClass().getName());

    // Now that we have, if it exists, the constants files we use them to set the meta id attribute
    // of our result group.  This lets us map the values back to the constants.  We don't care which
    // file we get it from.
    group = new com.lorvitec.object.factory.Group(groupName);
    com.lorvitec.object.factory.Element element = new com.lorvitec.object.factory.Element();
    group.setElement(element);
    Enumeration rbKeys = rb.getKeys();

    while (rbKeys.hasMoreElements()) {
      String key = (String)rbKeys.nextElement();
      com.lorvitec.object.factory.Att attribute = new com.lorvitec.object.factory.Att(key,rb.getString(key));

      // fieldKeys maps a constant's string value to its field name, and that name becomes the
      // attribute's "id" meta.
      String value = (String)fieldKeys.get(key);
      if (value!=null)
        attribute.addMeta("id",value);

      element.addAtt(attribute);
    }
    return group;
  }

  /**
   * Collects the public String-valued fields of className into fieldKeys. A class that cannot be
   * loaded or created adds nothing, and unreadable or non-String fields are skipped. A later pass
   * overwrites earlier entries that have the same value.
   */
  private void getFieldKeys(Hashtable fieldKeys,String className) {
    if (fieldKeys==null||className==null)
      return;

    Class bundle = null;
    Object bundleInstance = null;

    try {
      bundle = Class.forName(className);
      bundleInstance = bundle.newInstance(); // instance used to read the field values
    } catch (Throwable t) {}

    if (bundle!=null&&bundleInstance!=null) {
      Field fields[] = bundle.getFields();
      for (int i=0;i<fields.length;i++) {
        try {
          String k = (String)fields[i].get(bundleInstance);
          if (k!=null)
            fieldKeys.put(k,fields[i].getName());
        } catch (Exception e) {}
      }
    }
  }

  private com.lorvitec.object.factory.Group getResourceFromProperties(String properties, String groupName, String localeString) throws IEException {
    com.lorvitec.object.factory.Group group = null;

    // Get the properties from a property file
    try {
      Properties props = new Properties();
      int i3 = properties.indexOf("://");
      // For a path with no scheme, "_locale.rbInfo" is appended unless the path already ends in
      // .rbInfo. For example, "res/msg" with en_US becomes "res/msg_en_US.rbInfo".
      if (i3 == -1 && !properties.startsWith("jar:")) {
        if (!properties.endsWith(".rbInfo"))
          properties = properties + ((localeString!=null)?"_"+localeString:"") + ".rbInfo";
        if (properties.startsWith("file:/")) properties = properties.substring(5);
        // The template root and the path are joined with exactly one '/'. An empty root turns a
        // relative path into an absolute one: "msg.rbInfo" becomes "/msg.rbInfo".
        String systemTemplateRoot = System.getProperty("com.lorvitec.taskProcessor.templateRoot", "");
        if (systemTemplateRoot.endsWith("/")) {
          if (properties.charAt(0) == '/') {
            properties = systemTemplateRoot + properties.substring(1);
          } else {
            properties = systemTemplateRoot + properties;
          }
        } else {
          if (properties.charAt(0) == '/') {
            properties = systemTemplateRoot + properties;
          } else {
            properties = systemTemplateRoot + '/' + properties;
          }
        }
        FileInputStream inputStream = new FileInputStream(properties);
        props.load(inputStream);
        inputStream.close();
      } else if (i3 != -1 && properties.substring(0, i3).equalsIgnoreCase("ldap")) {
        if (properties.indexOf('?')==-1)
          properties += "?ptcProperty,seeAlso?base?objectClass=ptcResourceBundle";

        // The locale is selected by prefixing "cn=<locale>," to the DN, not by changing the name.
        if (localeString!=null) {
          Url url = new Url(properties);
          url.setDn("cn="+localeString+","+url.getDn());
          properties = url.toString();
        }

        DirectoryPropertyInputStream directoryPropertyInputStream = new DirectoryPropertyInputStream(properties);
        props.load(directoryPropertyInputStream);
        directoryPropertyInputStream.close();
      } else {
        if (!properties.endsWith(".rbInfo"))
          properties = properties + ((localeString!=null)?"_"+localeString:"") + ".rbInfo";
        java.io.InputStream urlStream = (new URL(properties)).openStream();
        try {
          props.load(urlStream);
        } finally {
          urlStream.close();
        }
      }

      // Check to see if the property file was empty
      if (props.size() < 1) {
        throw new IEFatalException("com.lorvitec.util.IEResource", "149", new Object[] { properties });
      }

      // Loop through the properties and find their values
      group = new com.lorvitec.object.factory.Group(groupName);
      com.lorvitec.object.factory.Element element = new com.lorvitec.object.factory.Element();
      group.setElement(element);
      // Entries are read as 0.value / 0.constant, 1.value and so on, until the first missing
      // value, so a gap in the numbering ends the list. Each attribute is named by its index. The
      // index is incremented after reading the constant, which is why the attribute name uses
      // index - 1.
      int index = 0;
      String value = props.getProperty(index + ".value", null);
      String constant = props.getProperty(index++ + ".constant", null);
      while (value != null) {
        com.lorvitec.object.factory.Att attribute = new com.lorvitec.object.factory.Att(index - 1 + "", value);
        if (constant != null)
          attribute.addMeta("id",constant);
        element.addAtt(attribute);
        value = props.getProperty(index + ".value", null);
        constant = props.getProperty(index++ + ".constant", null);
      }
      if (group.getElementCount() < 1) {
        throw new IEFatalException("com.lorvitec.util.IEResource", "149", new Object[] { properties });
      }
    } catch (FileNotFoundException e) {
      throw new IENotFoundException(e);
    } catch (Exception e) {
      // Just rethrow if this is one of ours.
      if (e instanceof IEException)
        throw (IEException)e;
      throw new IEFatalException(e);
    }

    return group;
  }
}
