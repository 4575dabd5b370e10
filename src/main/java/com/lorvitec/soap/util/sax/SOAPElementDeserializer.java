/*
 * Rebuilds an XML subtree as a SAAJ SOAPElement while parsing. The top-level instance creates an
 * empty message, adds its element to that message's body, and may load a SOAPElementHandler class
 * named by its type. Each child element gets a private instance linked to its parent, which adds
 * its element under the parent's element. At the top-level end tag, collected text is added and
 * the element is converted to an object by the handler or by SOAPUtils, which becomes the value.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.soap.SOAPElementHandler;
import com.lorvitec.soap.util.SOAPUtils;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SOAPElementDeserializer extends NestingObjectDeserializer {
  /**
   * Null for the top-level instance; set for each child instance.
   */
  private SOAPElementDeserializer parent = null;

  private SOAPElementHandler handler = null;
  private StringBuffer chars = new StringBuffer();

  private SOAPMessage msg = null;
  private SOAPElement elm = null;

  public SOAPElementDeserializer(String type) throws SAXException {
    super(type);

    if (type != null) {
      try {
        msg = SOAPUtils.newEmptyMessage();
  
        // Only a type with code 0 loads a handler class, through its no-argument constructor.
        if (SOAPUtils.stringToType(type) == 0)
          handler = (SOAPElementHandler)Class.forName(type).newInstance();
      }
      catch (Exception e) {
        throw new SAXException(e);
      }
    }
  }

  private SOAPElementDeserializer(SOAPElementDeserializer parent) {
    super(null);

    this.parent = parent;
  }

  public void characters(char[] ch, int start, int length) throws SAXException {
    if(!handlerStack.isEmpty()) {
      ((SAXObjectDeserializer)handlerStack.peek()).characters(ch, start, length);
    }
    else {
      chars.append(new String(ch, start, length));
    }
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    if(name == null) {
      setName(localName);

      try {     
        // A prefixed qName puts the element in the namespace uri with that prefix; without a colon
        // only the local name is used.
        int colon = qName.indexOf(':');
  
        if (parent == null) {
          SOAPBody body = msg.getSOAPBody();
  
          elm = (colon == -1) ? body.addChildElement(localName) :
                                body.addChildElement(localName, qName.substring(0, colon), uri);
        }
        else {
          // The parent's value is its SOAPElement, set in its own startElement before any child
          // arrives.
          SOAPElement pelm = (SOAPElement)parent.getValue();
  
          elm = (colon == -1) ? pelm.addChildElement(localName) :
                pelm.addChildElement(localName, qName.substring(0, colon), uri);
        }

        int size = (attrs != null) ? attrs.getLength() : 0;

        for (int i=0; i<size; i++) {
          String inQName = attrs.getQName(i);
          String inLocalName = attrs.getLocalName(i);
          String inURI = attrs.getURI(i);

          Name name = null;

          // An attribute without a namespace URI is named by its local name only.
          if(inURI == null) name = SOAPUtils.SOAP_FACTORY.createName(inLocalName);
          else {
            int cix = inQName.indexOf(':');
    
            name = (cix == -1) ? SOAPUtils.SOAP_FACTORY.createName(inLocalName) :
                                 SOAPUtils.SOAP_FACTORY.createName(inLocalName, inQName.substring(0, cix), inURI);
          }
  
          elm.addAttribute(name, attrs.getValue(i));
        }

        // The element is the value while parsing so children can attach to it.
        setValue(elm);

        return;
      }
      catch (Exception e) {
        throw new SAXException(e);
      }
    }

    SAXObjectDeserializer handler = null;

    if(!handlerStack.isEmpty()) handler = (SAXObjectDeserializer)handlerStack.peek();
    else {
      handler = new SOAPElementDeserializer(this);

      handlerStack.push(handler);
    }

    if(handler != null) handler.startElement(uri, localName, qName, attrs);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    if(handlerStack.isEmpty()) finished = localName.equals(getName());
    else {
      SAXObjectDeserializer handler = (SAXObjectDeserializer)handlerStack.peek();

      handler.endElement(uri, localName, qName);
  
      if (handler.finished()) {
        handlerStack.pop();
      }
    }

    if(finished) {
      try {
        // Text is collected only outside child elements and is added once, after all children, so
        // in mixed content it follows the child elements.
        if (chars.length() > 0) elm.addTextNode(chars.toString());
    
        // This refers to the SOAPElementHandler field. Child instances have no handler and a
        // parent, so their value stays the element.
        if (handler != null) {
          setValue(handler.elementToObject(elm, msg));
        }
        else if (parent == null) setValue(SOAPUtils.elementToObject(elm, msg));
      }
      catch(Exception e) {
        throw new SAXException(e);
      }
    }
  }
}
