package com.lorvitec.soap;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * This interface is implemented by an object that knows how to go
 * between a SOAPMessage SOAPElement and a Java object.
 *
 */
public interface SOAPElementHandler
{
  /**
   * Populate an object with data contained in a SOAP element.
   *
   * @param element    The SOAP element containing the data.  This object
   *                   may be the name of the java object, but is not
   *                   required to be
   * @param message    The outer Soap message.
   * @exception SOAPException  If something goes wrong.
   *
   * @return           the instantiated java object.
   */
  public Object elementToObject(SOAPElement element,
                                SOAPMessage message)
     throws SOAPException;

  /**
   * Converts a Java object into a SOAP element called name, added under parent, and returns that
   * element.
   */
  public SOAPElement objectToElement(String name,
				     Object obj,
				     SOAPElement parent,
				        SOAPMessage message)
    throws SOAPException;
}
