/*
 * Reads properties from the JVM or from a SOURCE given as a file path, an ldap URL or any other
 * URL, and returns them as the attributes of a single element in one output group. Keys containing
 * password or secret, in any case, are always dropped. When ATTRIBUTE parameters are given, only
 * keys that match one of them, ignoring case, are kept.
 */
package com.lorvitec.webject.mgt;

import com.lorvitec.au.DirectoryPropertyInputStream;
import com.lorvitec.util.IEException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * GetProperties returns a list of the currently defined properties in the current virtual machine,
 * or of the properties read from the given SOURCE.
 */
public class GetProperties extends com.lorvitec.webject.Webject {

  public com.lorvitec.object.factory.Task invoke(com.lorvitec.object.factory.Task task) throws com.lorvitec.util.IEException {
    com.lorvitec.object.factory.Webject webject = task.getWebject();
    String source    = webject.paramValue("SOURCE");
    String groupName = webject.paramValue("GROUP_OUT","properties");
    Vector attributes = null;

    Enumeration paramValues = webject.paramValues("ATTRIBUTE");
    if ( paramValues.hasMoreElements() ) {
      attributes = new Vector();
      while ( paramValues.hasMoreElements() )
        attributes.addElement(paramValues.nextElement());
    }

    com.lorvitec.object.factory.Group group = new com.lorvitec.object.factory.Group(groupName);
    com.lorvitec.object.factory.Element element = new com.lorvitec.object.factory.Element();

    // Get the properties from the environment or the property file
    Properties properties = null;
    // An empty SOURCE means the JVM's own system properties.
    if (source.equals(""))
      properties = System.getProperties();
    else {
      try {
        source = source.trim();
        properties = new Properties();
        int i3 = source.indexOf("://");
        // No scheme separator and no jar: prefix means a local file; file:/tmp/app.properties
        // loses its first five characters and becomes /tmp/app.properties.
        if (i3==-1&&!source.startsWith("jar:")) {
          if ( source.startsWith("file:/") ) source = source.substring(5);
          FileInputStream inputStream = new FileInputStream(source);
          properties.load(inputStream);
          inputStream.close();
        } else if (i3!=-1&&source.substring(0,i3).equalsIgnoreCase("ldap")) {
          // An ldap URL without a query gets a default attribute list, subtree scope and object
          // class filter.
          if (source.indexOf('?')==-1)
            source += "?ptcProperty,seeAlso?sub?objectClass=ptcApplicationProperties";
          DirectoryPropertyInputStream directoryPropertyInputStream = new DirectoryPropertyInputStream(source);
          properties.load(directoryPropertyInputStream);
          directoryPropertyInputStream.close();
        } else {
          // Everything else, jar: URLs included, is opened through java.net.URL.
          InputStream urlStream = (new URL(source)).openStream();
          try {
            properties.load(urlStream);
          } finally {
            urlStream.close();
          }
        }
      } catch (Exception e) {
        // Just rethrow if this is one of ours.
        if (e instanceof IEException)
          throw (IEException)e;
        // Other failures, such as a missing file or a malformed URL, are wrapped in an
        // IEException.
        throw new IEException(e);
      }
    }

    // Find the values for the requested properties
    Enumeration keys = properties.propertyNames();
    if (attributes == null) {
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        String keyLowerCase = key.toLowerCase();
        // A key like db.Password is dropped, because its lower-cased form contains password.
        if (keyLowerCase.indexOf("password") == -1 && keyLowerCase.indexOf("secret") == -1)
          element.addAtt(new com.lorvitec.object.factory.Att(key, properties.getProperty(key)));
      }
    } else {
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        String keyLowerCase = key.toLowerCase();
        if (keyLowerCase.indexOf("password") == -1 && keyLowerCase.indexOf("secret") == -1) {
          for (int i = 0; i < attributes.size(); ++i) {
            // The attribute keeps the key's own spelling, so ATTRIBUTE=JAVA.VERSION yields an
            // attribute named java.version.
            if (key.equalsIgnoreCase((String)attributes.elementAt(i))) {
              element.addAtt(new com.lorvitec.object.factory.Att(key, properties.getProperty(key)));
              break;
            }
          }
        }
      }
    }

    // Return the properties in a group
    group.addElement(element);
    com.lorvitec.object.factory.Task outTask = new com.lorvitec.object.factory.Task();
    outTask.addVdb(group);
    return outTask;
  }

}
