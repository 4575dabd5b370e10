/*
 * Implemented by objects that write themselves out through an XmlWriter.
 */
package com.sm.javax.xmlx;

public interface XmlWriteable {

  public void writeToXml(XmlWriter xmlWriter);

}
