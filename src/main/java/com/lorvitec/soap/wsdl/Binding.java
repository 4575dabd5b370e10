package com.lorvitec.soap.wsdl;

import org.w3c.dom.Element;

/**
 * Wraps a WSDL binding element. It keeps the binding's name, plus the style and transport of its
 * SOAP binding child.
 */
public class Binding
extends ElementContainer
{
  private Element binding = null;
  private String name = null;
  private String style = null;
  private String transport = null;

  /**
   * Constructor for Binding.
   */
  public Binding(ElementContainer parent, Element binding)
  {
    super(parent, binding);
    setElement(binding);
  }

  /**
   * Return the binding's name.
   *
   * @return the binding's name.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Return the binding's style
   *
   * @return the binding's style.
   */
  public String getStyle()
  {
     return style;
  }

  /**
   * Return the binding's transport URI
   * 
   * @return the transport URI
   */
  public String getTransport()
  {
     return transport;
  }

  /**
   * Set the binding to the given element and parse it to configure this
   * object.
   * 
   * @param binding the binding element
   */
  public void setElement(Element binding)
  {
    // Reset first so that a re-parse of an element lacking an attribute does not keep values from
    // the previous element.
    transport = null;
    style = null;
    name = null;
    this.binding = binding;

    name = getAttribute(this.binding, "name", WSDL);

    // Only a direct SOAP binding child counts. If there is none, style and transport stay null.
    Element soapBinding = 
      findImmediateChild(this.binding, "binding", null, SOAP);
    if (soapBinding != null) {
      style = getAttribute(soapBinding, "style", SOAP);
      transport = getAttribute(soapBinding, "transport", SOAP);
    }
  }
}
