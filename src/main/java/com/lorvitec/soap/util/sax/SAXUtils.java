/*
 * Keeps per-thread parse state in a ThreadLocal: the handler factory, optional element handlers
 * supplied by the SOAP class in use, and the current BodyDeserializer. start() installs a fresh
 * state and end() clears it, while state() lazily creates a default state when none is set.
 * getHandler picks an element's deserializer in two steps. It first tries the element handlers for
 * a non-nil element whose array type or xsi:type they accept, and otherwise asks the
 * ConnectorHandlerFactory. The attribute helpers read the xsi and SOAP-ENC attributes that these
 * choices rely on.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.soap.SAXSOAPElementHandler;
import com.lorvitec.soap.SAXSOAPElementHandlerFactory;
import com.lorvitec.soap.util.SOAPUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// State of the SAX parse running on this thread, and the attribute helpers of the deserializers
public class SAXUtils {
  public static final boolean DEBUG = Boolean.getBoolean("com.lorvitec.soap.sax.debug");

  static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
  static final String ENC_NS = "http://schemas.xmlsoap.org/soap/encoding/";
  static final String IE_NS  = "http://www.lorlevik.com/lorvitec/soap/rpc/message/";

  private static class State {
    /**
     * Every new state, default or from start(), uses a ConnectorHandlerFactory as the fallback.
     */
    HandlerFactory factory = new ConnectorHandlerFactory();
    SAXSOAPElementHandlerFactory elementHandlers = null;
    BodyDeserializer body = null;
  }

  /**
   * One state per thread, so parses on different threads do not see each other's body or handlers.
   */
  private static final ThreadLocal STATE = new ThreadLocal();

  private static State state() {
    State s = (State)STATE.get();

    if (s == null) {
      s = new State();
      STATE.set(s);
    }

    return s;
  }

  // begins a parse: the handler factory of the SOAP class in use (<package>.SAXHandlerFactory) is looked up
  static void start() {
    // Always replaces the thread's state, dropping any body set earlier on this thread.
    State s = new State();
    String soapClass = SOAPUtils.getSoapClass();

    if (soapClass != null) {
      try {
        // Loaded by the name SOAP class plus ".SAXHandlerFactory" with its no-arg constructor; any
        // failure leaves elementHandlers null, and all lookups then go to the factory.
        Object f = Class.forName(soapClass + ".SAXHandlerFactory").newInstance();
        // An object of any other type is ignored in the same way.
        if (f instanceof SAXSOAPElementHandlerFactory) s.elementHandlers = (SAXSOAPElementHandlerFactory)f;
      }
      catch (Throwable t) {
        if (DEBUG) t.printStackTrace(System.err);
      }
    }

    STATE.set(s);
  }

  static void end() {
    // After this, the next state() call creates a new default state without element handlers.
    STATE.set(null);
  }

  static void setBody(BodyDeserializer body) {
    state().body = body;
  }

  static BodyDeserializer getBody() {
    return state().body;
  }

  public static boolean isNull(Attributes attrs) {
    if (attrs == null) return false;
    // Only nil="true" or null="1" in the xsi namespace count, so nil="1" is not nil; null
    // attributes give false.
    return "true".equals(attrs.getValue(XSI_NS, "nil")) || "1".equals(attrs.getValue(XSI_NS, "null"));
  }

  // whether the element carries an IE state
  public static boolean hasState(Attributes attrs) {
    return attrs != null && attrs.getValue(IE_NS, "State") != null;
  }

  // the xsi:type, without its prefix
  public static String getType(Attributes attrs) {
    String type = (attrs != null) ? attrs.getValue(XSI_NS, "type") : null;

    // E.g. "xsd:int" gives "int"; with no colon indexOf returns -1, so the whole value is kept.
    return (type == null) ? null : type.substring(type.indexOf(':') + 1);
  }

  // the SOAP-ENC:arrayType, as it is
  public static String getArrayType(Attributes attrs) {
    return (attrs != null) ? attrs.getValue(ENC_NS, "arrayType") : null;
  }

  public static SAXObjectDeserializer getHandler(String namespace, String elementName, String qName, Attributes attrs) throws SAXException {
    return getHandler(namespace, elementName, qName, attrs, null, true);
  }

  public static SAXObjectDeserializer getHandler(String namespace, String elementName, String qName, Attributes attrs, String type, boolean justObjects) throws SAXException {
    State s = state();

    // the handlers of the SOAP class come first
    if (s.elementHandlers != null && !isNull(attrs)) {
      // An expected type passed in overrides the element's own xsi:type.
      String t = (type != null) ? type : getType(attrs);
      String arrayType = getArrayType(attrs);
      SAXSOAPElementHandler handler = null;

      if (arrayType != null) {
        // The member type is taken from the array type; a member type whose code is 0 gets a bean
        // handler, any other a primitive handler looked up by element name.
        String memberType = SOAPUtils.getArrayType(arrayType);
        handler = (SOAPUtils.stringToType(memberType) == 0) ? s.elementHandlers.getBeanElementHandler(memberType, true) :
                                                              s.elementHandlers.getPrimitiveElementHandler(elementName, true);
      }
      else if (t != null && !"Array".equals(t) && !t.startsWith("ArrayOf")) {
        // "Array" and ArrayOf types never reach the element handlers; code 0 gets a bean handler,
        // and codes below 19 a primitive one.
        int code = SOAPUtils.stringToType(t);

        if (code == 0) handler = s.elementHandlers.getBeanElementHandler(t, false);
        else if (code < 19) handler = s.elementHandlers.getPrimitiveElementHandler(elementName, false);
      }

      // A null from the element handlers falls through to the default factory.
      if (handler != null) return setSAXSOAPElementHandler(handler);
    }

    return s.factory.getHandler(namespace, elementName, qName, attrs, type, justObjects);
  }

  public static SAXObjectDeserializer setSAXSOAPElementHandler(SAXSOAPElementHandler handler) {
    return new SOAPElementHandlerDeserializer(handler);
  }
}
