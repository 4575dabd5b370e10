/*
 * Builds an Att from the children of an attribute element. A Name child creates the Att and makes
 * it this handler's value, and ContentType sets how later string values are converted. Value,
 * Values and Meta children add values or meta values to that Att. Each child is parsed by a nested
 * handler on the inherited stack, and its result is applied when it finishes. Value, Values and
 * Meta act on att, so Name must come before them; ContentType affects only values parsed after it.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.object.IeAtt;
import com.lorvitec.object.factory.Att;
import com.lorvitec.soap.util.SOAPUtils;
import com.lorlevik.core.meta.container.common.State;

import java.util.Enumeration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IEAttributeDeserializer extends NestingObjectDeserializer {
  /**
   * Collects text that appears directly in this element, outside any child.
   */
  private StringBuffer chars = new StringBuffer();
  private String contentType = null;
  private Att att = null;

  public IEAttributeDeserializer() throws SAXException {
    super(null);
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
    // The first start tag is this element itself and only sets the handler's name.
    if(name == null) {
      setName(localName);
      return;
    }

    SAXObjectDeserializer deserializer = null;

    if(!handlerStack.isEmpty()) {
      deserializer = (SAXObjectDeserializer)handlerStack.peek();
    }
    else {
      // For SOAP versions above 1.0, Values and Meta are parsed as arrays with justObjects false.
      // Their results are then SAXObjectDeserializer arrays whose members still carry attributes
      // such as State.
      if (SOAP_VERSION>1.0) {
        if("Values".equals(localName)) {
          // values of any object type
          deserializer = new ArrayDeserializer("java.lang.Object", -1, false);
        }
        else if("Meta".equals(localName)) {
          // single-value list of 'Att'
          deserializer = new ArrayDeserializer("LORVITEC_ATTRIBUTE", -1, false);
        }
      }

      if (deserializer == null)
        deserializer = SAXUtils.getHandler(uri, localName, qName, attrs, null, false);

      handlerStack.push(deserializer);
    }

    if(deserializer != null) {
      // A new child handler receives its own start tag first, which gives it its name.
      deserializer.startElement(uri, localName, qName, attrs);
    }
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    if(handlerStack.isEmpty()) {
      finished = localName.equals(getName());
    }
    else {
      SAXObjectDeserializer handler = (SAXObjectDeserializer)handlerStack.peek();

      handler.endElement(uri, localName, qName);

      if (handler.finished()) {
        handlerStack.pop();

        if ("Name".equals(localName)) {
          att = new Att((String)handler.getValue());

          setValue(att);
        }
        else if ("ContentType".equals(localName))
          contentType = (String)handler.getValue();
        else if ("Value".equals(localName)) {
          // A State attribute in the message namespace is parsed with fromExternalForm and stored
          // with the value.
          String strValState = handler.getAttributeValue("http://www.lorlevik.com/lorvitec/soap/rpc/message/", "State");

          if (strValState != null) {
            State valState = new State().fromExternalForm(strValState);

            // With a content type set, the string value is converted by SOAPUtils.deserialize;
            // otherwise the raw value is added.
            att.addValue((contentType != null) ? SOAPUtils.deserialize((String)handler.getValue(), contentType) : handler.getValue(), valState);
          }
          else
            att.addValue((contentType != null) ? SOAPUtils.deserialize((String)handler.getValue(), contentType) : handler.getValue());
        }
        else if ("Values".equals(localName)) {
          // This cast relies on Values having been parsed with justObjects false, as chosen at the
          // start tag.
          SAXObjectDeserializer[] values = (SAXObjectDeserializer[])handler.getValue();

          for (int i=0; i<values.length; i++) {
            String strValState = values[i].getAttributeValue("http://www.lorlevik.com/lorvitec/soap/rpc/message/", "State");

            if (strValState != null) {
              State valState = new State().fromExternalForm(strValState);

              att.addValue((contentType != null) ? SOAPUtils.deserialize((String)values[i].getValue(), contentType) : values[i].getValue(), valState);
            }
            else
              att.addValue((contentType != null) ? SOAPUtils.deserialize((String)values[i].getValue(), contentType) : values[i].getValue());
          }
        }
        else if ("Meta".equals(localName)) {
          SAXObjectDeserializer[] metas = (SAXObjectDeserializer[])handler.getValue();
  
          // Every value of each meta Att is added under that meta's name to the underlying IeAtt.
          IeAtt attImpl = att.getAtt();

          for (int i=0; metas != null && i<metas.length; i++) {
            Att meta = (Att)metas[i].getValue();

            String metaName = meta.getName();
    
            Enumeration metaValuesEnum = meta.getValues();
    
            while (metaValuesEnum.hasMoreElements())
              attImpl.addMetaValue(metaName, metaValuesEnum.nextElement());
          }
        }
      }
    }

    if (finished) {
    }
  }
}
