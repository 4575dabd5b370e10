package com.lorvitec.soap.util.sax;

import com.lorvitec.soap.SAXSOAPElementHandler;
import com.lorvitec.soap.util.SOAPUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Chooses the deserializer for one element; the checks run in order: nil, then lightweight types,
 * then class or primitive types, then arrays, then the fallback.
 */
public class ConnectorHandlerFactory extends HandlerFactory {
  protected final double soapVersion = SOAPUtils.getVersion();

  ConnectorHandlerFactory() {
  }

  /**
   * A non-null type is forced on the element and overrides any type attribute it carries.
   */
  SAXObjectDeserializer getHandler(String namespace, String elementName, String qName, Attributes attrs, String type, boolean justObjects) throws SAXException {
    SAXObjectDeserializer handler = null;

    try {
      if (SAXUtils.isNull(attrs)) {
        // base type is nil - nothing to parse
        // it's possible that 'type' is an object but we don't have access to it
        handler = new SAXObjectDeserializer();

        // the elementName is the variable name associated with this object
        // handlers know what 'varname' their 'value' is attached to
        handler.setName(elementName);

        // explicitly set null value since the test in endElement uses 'null'
        // as an indicator to know that the handler isn't finished
        handler.setValue(null);

        // certain elements in the OUT direction may have attribute values that
        // hold the 'state' of the element - copy them to the handler in case
        // the handler is interested
        if (SAXUtils.hasState(attrs)) handler.setAttributes(attrs);

        return handler;
      }
  
      // if no explicit type is forced-on us
      if (type == null) type = SAXUtils.getType(attrs);

      // Only for versions above 1.0, and only while the Body is parsing a parameter, is the
      // parameter map consulted.
      if (type == null && soapVersion > 1.0) {
        // SOAP v2 uses the parameter metadata to provide type values
        // for items being sent from client to connector
        BodyDeserializer body = SAXUtils.getBody();

        // if we can, use the parameter metadata to figure out the type
        if (body != null && body.parsingParameter()) {
          // allowing for arrays of primitive types
          type = (String)SOAPUtils.getParameterMap().get(elementName);
          // A bracket after at least one character marks an array type, rewritten as "ArrayOf"
          // plus its member type so the array branch below takes it.
          if (type != null && type.indexOf('[') > 0) type = "ArrayOf" + SOAPUtils.getArrayType(type);
        }
      }

      if (type != null) {
        int typeCode = SOAPUtils.stringToType(type);

        // The switch covers the whole range, so handler is always set before setAttributes is
        // called.
        if (typeCode >= 19 && typeCode <= 22) {
          // Lightweight Objects
          switch (typeCode) {
            case 19:
              handler = new LWCollectionDeserializer();
              break;
            case 20:
              handler = new LWGroupDeserializer();
              break;
            case 21:
              handler = new LWElementDeserializer();
              break;
            case 22:
              handler = new LWAttributeDeserializer();
              break;
          }

          // certain elements in the OUT direction may have attribute values that
          // hold the 'state' of the element - copy them to the handler in case
          // the handler is interested
          if (SAXUtils.hasState(attrs)) handler.setAttributes(attrs);

          return handler;
        }
      }

      // 'Array' and 'ArrayOf<arraytype>' are handled as arrays below
      if (type != null && !type.equals("Array") && !type.startsWith("ArrayOf")) {
        int typeCode = SOAPUtils.stringToType(type);

        // A code of 0 is not a built-in type, so type is treated as a class name.
        if (typeCode == 0) {
          // see if it's a SOAPElementHandler
          boolean isSEH = false;

          try {
            isSEH = SOAPUtils.isSOAPElementHandler(type);
          }
          catch (Exception e) {
            throw new SAXException(e);
          }

          if (isSEH) {
            // see if it's a SAXSOAPElementHandler
            boolean isSAXSEH = false;

            try {
              // If the class cannot be loaded it counts as not a SAXSOAPElementHandler.
              isSAXSEH = SAXSOAPElementHandler.class.isAssignableFrom(Class.forName(type));
            }
            catch (Exception e) {}

            // need to handle the IE as a SOAPElement but cause it to pass it off
            // to the SAXSOAPElementHandler
            handler = (isSAXSEH) ? (SAXObjectDeserializer)new SOAPElementHandlerDeserializer(type) :
                                   new SOAPElementDeserializer(type);
          }
          else {
            // not a SOAPElementHandler so parse it as a bean
            handler = new BeanDeserializer(type);
          }
        }
        else {
          // primitive type
          handler = new PrimitiveDeserializer(typeCode);
        }

        // certain elements in the OUT direction may have attribute values that
        // hold the 'state' of the element - copy them to the handler in case
        // the handler is interested
        if (handler != null && SAXUtils.hasState(attrs)) {
          handler.setAttributes(attrs);
        }

        return handler;
      }

      // 'type' for a connector array is 'ArrayOf<arraytype>'
      boolean connectorArray = type != null && type.startsWith("ArrayOf");
      // The SOAP-encoding arrayType attribute, when present, wins over an "ArrayOf" type.
      String arrayType = attrs.getValue("http://schemas.xmlsoap.org/soap/encoding/", "arrayType");

      // an 'arrayType' attribute must override 'ArrayOf<type>'
      if (arrayType != null) connectorArray = false;

      // normalize this into 'type' the 'arrayType' attribute value
      type = (arrayType != null) ? arrayType : ((connectorArray) ? type.substring(7) : null);

      if (type != null) {
        String memberType = (connectorArray) ? type : SOAPUtils.getArrayType(type);

        // Mapping to Object makes member handlers take no forced type and use each member's own
        // type attribute.
        if ("anyType".equals(memberType)) memberType = "java.lang.Object";

        // Connector arrays carry no size, so -1 selects the growable list.
        int dim = (connectorArray) ? (-1): SOAPUtils.getArrayDim(type);

        handler = new ArrayDeserializer(memberType, dim, justObjects);
      }

      if (handler == null) {
        // Elements with no usable type or array information fall back to this code.
        handler = new PrimitiveDeserializer(17);
      }

      // certain elements in the OUT direction may have attribute values that
      // hold the 'state' of the element - copy them to the handler in case
      // the handler is interested
      if (handler != null && SAXUtils.hasState(attrs)) {
        handler.setAttributes(attrs);
      }

      return handler;
    } finally {
      // Runs from finally, so the choice is logged even when an exception is thrown.
      if (SAXUtils.DEBUG)
        System.out.println("IEHandlerFactory: elementName='" + elementName + "' type='" + type +
                           "' handler='" + ((handler != null) ? handler.getClass().getName() : "NULL") + "'");
    }
  }
}
