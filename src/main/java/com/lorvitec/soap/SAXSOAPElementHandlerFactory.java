package com.lorvitec.soap;

/**
 * Supplies SAX element handlers for the types of one SOAP class (the SAX parser looks for a
 * class named SAXHandlerFactory in the package of the SOAP class in use). A null handler leaves
 * the element to the default deserializers.
 */
public interface SAXSOAPElementHandlerFactory
{
  /**
   * Returning null leaves elements of that name or type to the default deserializers.
   */
  public SAXSOAPElementHandler getPrimitiveElementHandler(String name, boolean isArray);

  public SAXSOAPElementHandler getBeanElementHandler(String type, boolean isArray);
}
