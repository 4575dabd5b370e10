/*
 * Builds RPC-style SOAP request messages from a webject's parameters and its WSDL, and turns SOAP
 * responses into groups of elements. generateRequest must run first, because it stores the task,
 * webject, operation and endpoint in fields that getURLEndpoint and processResponse read later.
 * Request arguments come either from PARAM name=value pairs checked against the input message
 * parts, or from a named input group walked recursively into child elements. A response is read
 * from the first element inside the body's first element, with href references followed. It is
 * then converted either from its xsi:type attributes alone or, when output validation is on, by
 * the output message's schema.
 */
package com.lorvitec.webject.msg;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.soap.SOAPMessageHandler;
import com.lorvitec.soap.util.SOAPUtils;
import com.lorvitec.soap.wsdl.Definitions;
import com.lorvitec.soap.wsdl.Message;
import com.lorvitec.soap.wsdl.Operation;
import com.lorvitec.soap.wsdl.Part;
import com.lorvitec.soap.wsdl.Port;
import com.lorvitec.soap.wsdl.SchemaElement;
import com.lorvitec.soap.wsdl.Service;
import com.lorvitec.util.Base64;

import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

public class DefaultSOAPMessageHandler implements SOAPMessageHandler {
  /* Remote Procedure Call parameters */
  protected static final String PARM_WSDL           = "WSDL";
  protected static final String PARM_OPERATION      = "OPERATION";
  protected static final String PARM_GROUPOUT       = "GROUP_OUT";
  protected static final String PARM_GROUPIN        = "GROUP_IN";
  protected static final String PARM_SERVICE        = "SERVICE";
  protected static final String PARM_PORT           = "PORT";
  protected static final String PARM_PARAM          = "PARAM";
  protected static final String VALIDATE_OUT        = "VALIDATE_OUTPUT";

  /* handle embedded url authentication */
  protected static final String PARM_DBUSER         = "DBUSER";
  protected static final String PARM_PASSWORD       = "PASSWD";
  protected static final String PARM_AUTHORIZATION  = "AUTHORIZATION";

  protected static final String RESOURCE = "com.lorvitec.util.IEResource";
  protected static final String WEBJECT  = "Call-RemoteProcedure";

  /**
   * Meta key on an Att. When the attribute has any meta value under this key, addRequestElement
   * writes it as a SOAP array even if it holds a single value.
   */
  public static final String META_ISARRAY   = "com.lorvitec.soap.Array";

  /**
   * Set by generateRequest. w is also read by getURLEndpoint and processResponse, so
   * generateRequest must be called before either of them.
   */
  protected Task  task      = null;
  protected Webject w       = null;
  /**
   * Both are resolved from the chosen WSDL port in generateRequest. processResponse uses operation
   * only when VALIDATE_OUTPUT is on.
   */
  protected Operation operation = null;
  protected String endpoint     = null;

  public SOAPMessage generateRequest(Task task) throws Exception {
    this.task = task;
    w = task.getWebject();
    // Determine the WSDL for the service...
    String wsdl = w.paramValue(PARM_WSDL, null);
    if (wsdl == null)
      throw new IESyntaxException(RESOURCE, "116", new Object[] { w.getName(), PARM_WSDL});
    // Now determine which operation is we are calling....
    String operationName = w.paramValue(PARM_OPERATION, null);
    if (operationName == null)
      throw new IESyntaxException(RESOURCE, "116", new Object[] { w.getName(), PARM_OPERATION});
    // User could choose not to specify the service to make a call from.  In which case we are
    // going to force them into it....
    Definitions defs = null;
    // Any error while loading the WSDL is wrapped in a fatal exception.
    try {
      defs = Definitions.getInstance(wsdl);
    } catch (Exception e) {
      throw new IEFatalException(e);
    }
    if (defs.getServiceCount() == 0)
      throw new IEFatalException(RESOURCE, "217", new Object[] { wsdl });
    String serviceName = w.paramValue(PARM_SERVICE, null);
    // SERVICE may be omitted only when the WSDL defines exactly one service, and PORT below may be
    // omitted only when the service has exactly one port.
    if (defs.getServiceCount() > 1 && serviceName == null)
      throw new IEFatalException(RESOURCE, "218", new Object[] { wsdl });
    Service service = (serviceName != null)? defs.getService(serviceName) : defs.getService(0);
    String portName = w.paramValue(PARM_PORT, null);
    if (service.getPortCount() > 1 && portName == null)
      throw new IEFatalException(RESOURCE, "219", new Object[] { wsdl });
    Port port = (portName != null)? service.getPort(portName) : service.getPort(0);
    String codingStyle = port.getBinding().getStyle();
    // Only rpc-style bindings are accepted, because the body is built as an operation element that
    // wraps one child per argument.
    if (codingStyle == null || !codingStyle.equals("rpc"))
      throw new IEFatalException(RESOURCE, "220", new Object[] { service.getName(), codingStyle });
    // Specify the endpoint using the information collected from the WSDL for the service port
    endpoint = port.getAddress();
    operation = port.getOperation(operationName);
    if (operation == null)
      throw new IEFatalException(RESOURCE, "221", new Object[] { service.getName(), operationName });
    Message input = operation.getInputMessage();
    if (input == null)
      throw new IEFatalException(RESOURCE, "222", new Object[] { operationName });
    // Now we simply add the name and value pairs in the PARAM parameter....
    String groupName = w.paramValue(PARM_GROUPIN, null);
    // We can use the PARAM parameter
    Hashtable<String,Vector<String>> args = null;
    // Without GROUP_IN, the arguments come from PARAM values and args is filled. With GROUP_IN,
    // args stays null, and that null later selects the group-based body.
    if (groupName == null) {
      // Only simple parts can be supplied through the PARAM parameter
      for (int i = 0; i < input.getPartCount(); i++) {
        Part part = input.getPart(i);
        if (part.isComplex()) {
          throw new IEFatalException(RESOURCE, "223", new Object[] { part.getName() });
        }
      }
      // The table is keyed by part name, and each key holds every value given for that part.
      args = new Hashtable<String,Vector<String>>(input.getPartCount());
      // Now we start gathering the input....
      Enumeration en = w.paramValues(PARM_PARAM);
      while (en != null && en.hasMoreElements()) {
        String param = (String) en.nextElement();
        // The split is at the first '=', so the value may itself contain '='. For example, 'q=a=b'
        // gives name 'q' and value 'a=b'.
        int ndx = param.indexOf('=');
        if (ndx == -1)
          throw new IESyntaxException(RESOURCE, "224", new Object[] { param });
        String name  = param.substring(0, ndx);
        String value = param.substring(ndx+1);
        // Now check the the names and values types against what they actually are....
        Part part = input.getPart(name);
        if (part == null)
          throw new IEFatalException(RESOURCE, "225", new Object[] { name });
        // Validate that we can actually put the value supplied in the PARAM
        // parameter into the type it is supposed to go into....
        try {
          // The recast result is discarded. The call only checks that the text converts to the
          // part's type, and the raw string is what gets stored and sent.
          SOAPUtils.recastObject(part.getIeType(), value);
        } catch (Exception e) {
          throw new IEFatalException(e, RESOURCE, "226", new Object[] { value, SOAPUtils.typeToString(part.getIeType()) });
        }
        // We need to capture all the values now - because we may have multiple values per name
        Vector<String> nameVals = args.get(name);
        if (nameVals == null) {
          nameVals = new Vector<String>(1); args.put(name, nameVals);
        }
        nameVals.add(value);
      }
      // Now, after we have collected all the values, we want to count up the values that are in there
      // and make sure our numbers of the correct....
      for (int i = 0; i < input.getPartCount(); i++) {
        Part part = input.getPart(i);
        int min = part.getMinOccurs();
        int max = part.getMaxOccurs();
        // Get the vector and see how many values it has...
        Vector<String> vals = args.get(part.getName());
        // A part that received no PARAM value is allowed only when its minOccurs is 0.
        if (vals == null) {
          if (min != 0)
            throw new IEFatalException(RESOURCE, "227", new Object[] { part.getName() });
        } else {
          int size = vals.size();
          // Example: with minOccurs 1 and maxOccurs 2, three values report the maximum of 2. A
          // count of zero cannot reach this point, because an absent name takes the branch above.
          if (size < min || size > max)
            if (size < min)
              throw new IEFatalException(RESOURCE, "228", new Object[] { "" + min, part.getName() });
            else
              throw new IEFatalException(RESOURCE, "229", new Object[] { "" + max, part.getName() });
        }
      }
    }
    MessageFactory mf = MessageFactory.newInstance();
    SOAPMessage message = mf.createMessage();
    SOAPPart part1 = message.getSOAPPart();
    // The SOAPAction MIME header comes from the WSDL operation and is set only when the operation
    // defines one.
    String soapAction = operation.getSoapAction();
    // Only add the SOAPAction mime header if there is action to map into a 
    // the header.
    if (soapAction != null)
      message.getMimeHeaders().setHeader("SOAPAction", soapAction); 

    SOAPEnvelope env = part1.getEnvelope();
    // If we need to add the encoding style....
    Name qn = env.getElementName();
    // encodingStyle is created with the envelope's own prefix and namespace URI, so it is
    // qualified the same way as the envelope element.
    env.addAttribute(env.createName("encodingStyle", qn.getPrefix(), qn.getURI()), "http://schemas.xmlsoap.org/soap/encoding/");
    // Now we make sure we have our name spaces for the SOAP messages....
    env.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    env.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
    env.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");

    // Any default header is removed, so the request carries only a body.
    SOAPHeader header = env.getHeader();
    if (header != null)
      header.detachNode();
    SOAPBody body = env.getBody();

    SOAPElement e = null;
    // With a namespace on the input message, the operation element is qualified with the
    // LORVITEC prefix. Otherwise it is left unqualified.
    String ns = input.getUseNS();
    if (ns != null) {
      e = body.addChildElement(operation.getName(), "LORVITEC", ns);
    } else {
      e = body.addChildElement(operation.getName());
    }
    // A null args means GROUP_IN was given, and the wc namespace is declared only on this path.
    if (args == null) {
      env.addNamespaceDeclaration("wc", "http://www.lorlevik.com/lorvitec/soap/rpc/message/");
      Group vdb = this.task.getVdb(groupName);
      if (vdb == null)
        throw new IEFatalException(RESOURCE, "230", new Object[] { groupName });
      // Build the request from the elements of the input group
      buildRequestFromGroup(e, message, vdb);
    } else {
      // We need to walk through each part and get the correct order for all of the different
      // parameter on the SOAP message....
      for (int ndx = 0; ndx < input.getPartCount(); ndx++) {
        // Children are written in WSDL part order, not PARAM order. Each value becomes its own
        // element whose xsi:type is 'xsd:' plus the part's type name, so a part named count with
        // values [1, 2] yields two count elements in that order.
        Part part = input.getPart(ndx);
        String name = part.getName();
        Vector<String> vals = args.get(name);
        for (int valNdx = 0; vals != null && valNdx < vals.size(); valNdx ++) {
          SOAPElement temp = e.addChildElement(name);
          temp.addAttribute(env.createName("type", "xsi", "http://www.w3.org/2001/XMLSchema-instance"), "xsd:" + SOAPUtils.typeToString(part.getIeType()));
          temp.addTextNode(vals.elementAt(valNdx));
        }
      }
    }
    // Now we have built the message properly - so we can intelligently save our changes....
    message.saveChanges();
    return message;
  }
  
  /**
   * Returns the WSDL port address as a URL, adding credentials for http and https addresses. It
   * returns null when no endpoint has been set yet or when the address cannot be parsed.
   */
  public URL getURLEndpoint() {
    String u = endpoint;
    if (u == null)
      return null;
    if (u.startsWith("http://") || u.startsWith("https://")) {
      String user = w.paramValue(PARM_DBUSER, null);
      String passwd = w.paramValue(PARM_PASSWORD, null);
      // AUTHORIZATION is read only when neither DBUSER nor PASSWD is set. A 'Basic ' value is
      // Base64-decoded and split at the first colon into user and password, and a decoded value
      // without a colon is ignored.
      if (user == null && passwd == null) {
        String authorization = w.paramValue(PARM_AUTHORIZATION, null);
        if (authorization != null && authorization.startsWith("Basic ")) {
          authorization = authorization.substring("Basic ".length());
          String authValues = Base64.decode(authorization);
          int ndx = authValues.indexOf(':');
          if (ndx != -1) {
            user   = authValues.substring(0, ndx);
            passwd = authValues.substring(ndx+1);
          }
        }
      }
      // Both user and password are needed. If only one of them is set, the address is used
      // unchanged.
      if (user != null && passwd != null) {
        try {
          URL url = new URL(u); 
          String path = url.getPath(); int port = url.getPort();
          StringBuffer buf = new StringBuffer(u.length());
          buf.append(url.getProtocol()).append("://");
          buf.append(user).append(":");
          buf.append(passwd).append("@");
          buf.append(url.getHost()).append(port == -1? "" : ":" +port);
          // A leading slash in the path is dropped before one slash is appended, so an empty path
          // still ends in '/'.
          buf.append("/").append(path.startsWith("/")? path.substring(1) : path );
          u = buf.toString();
        } catch (MalformedURLException mue) {
          // On a parse error the stack trace is printed and u keeps the original address, which
          // the final parse below then turns into null.
          mue.printStackTrace(System.err);
        }
      }
    }
    try {
      return new URL(u);
    } catch (MalformedURLException mue) {
      return null;
    }
  }

  public Task processResponse(SOAPMessage message) throws Exception {
    // If we didn't get a message back, then we return back a task that will
    // simply have an empty output group.
    if (message == null) {
      Task task = new Task();
      // With no response message, the result is a task holding one empty group named by GROUP_OUT,
      // or rpcOutput by default.
      task.addVdb(new Group(w.paramValue(PARM_GROUPOUT, "rpcOutput")));
      return task;
    }
    // Otherwise - we have an actual message - digest it...
    SOAPBody responseBody = message.getSOAPPart().getEnvelope().getBody();
    // A SOAP fault becomes a fatal exception whose text is the fault code and the fault string
    // joined by a colon.
    if (responseBody.hasFault()) {
      SOAPFault fault = responseBody.getFault();
      throw new IEFatalException(fault.getFaultCode() + ":" + fault.getFaultString());
    }
    // Now we have a response from the call procedure....
    SOAPElement body = nextSOAPElement(responseBody.getChildElements());
    if (body == null)
      throw new IEFatalException(RESOURCE, "231", null);
    // If we have a body, then we have a result...
    SOAPElement result = nextSOAPElement(body.getChildElements());
    if (result == null)
      throw new IEFatalException(RESOURCE, "232", null);
    Task task = new Task();
    // Validation runs only when VALIDATE_OUTPUT is true and generateRequest has set an operation.
    // Otherwise output stays null and buildResponseGroup picks the unvalidated builder.
    Message output = (operation != null && com.lorvitec.webject.Webject.booleanParam(w, VALIDATE_OUT, false))
        ? operation.getOutputMessage() : null;
    task.addVdb(buildResponseGroup(w.paramValue(PARM_GROUPOUT, "rpcOutput"), result, output, message));
    return task;
  }

  /**
   * Each element of the group writes its attributes as children directly under the operation
   * element, in group order. A null root or group writes nothing.
   */
  protected void buildRequestFromGroup(SOAPElement root, SOAPMessage message, Group in) throws Exception {
    if (root == null || in == null)
      return;
    // Now we need to walk through all of the elements and attributes
    // and construct elements and attributes based on them....
    for (int i = 0; i < in.getElementCount(); i++)
      addRequestElement(root, message, in.getElementAt(i));
  }

  /**
   * Writes every attribute of one element as a child of root, recursing into nested elements.
   */
  protected void addRequestElement(SOAPElement root, SOAPMessage message, Element e) throws Exception {
    if (root == null || e == null)
      return;
    SOAPEnvelope envelop = message.getSOAPPart().getEnvelope();
    Enumeration en = e.getAtts();
    while (en != null && en.hasMoreElements()) {
      Att   att  = (Att)  en.nextElement();
      String name = att.getName();
      Enumeration en2 = att.getValues();
      // Attributes with no values produce no child element at all.
      if (en2 == null || !en2.hasMoreElements())
        continue;
      Object o = en2.nextElement();
      boolean isArray = false;
      Enumeration metaValues = att.getMetaValues(META_ISARRAY);
      if (metaValues != null && metaValues.hasMoreElements())
        isArray = true;
      // An attribute is written as an array when it carries the array meta key or has more than
      // one value. For example, two nested values give arrayType 'xsd:anyType[2]'.
      if (isArray || att.getValueCount() != 1) {
        // Only the first value's type decides the branch. If it is an Element, every remaining
        // value is cast to Element as well.
        if (o instanceof Element)  {
          SOAPElement temp = root.addChildElement(name);
          temp.addAttribute(envelop.createName("type", "xsi", "http://www.w3.org/2001/XMLSchema-instance"),
                            "SOAP-ENC:Array");
          temp.addAttribute(envelop.createName("arrayType", "SOAP-ENC","http://schemas.xmlsoap.org/soap/encoding/"),
                            "xsd:anyType[" + att.getValueCount() + "]");
          addRequestElement(temp, message, (Element)o);
          while(en2.hasMoreElements()) {  
            addRequestElement(temp, message, (Element) en2.nextElement());
          } 
        } 
        else {
          // For simple values, a typed array is created from the first value's runtime class, so
          // String values give a String[] of length getValueCount(). It is filled in enumeration
          // order and handed to SOAPUtils.objectToElement.
          Object[] value = (Object[]) Array.newInstance(o.getClass(), att.getValueCount());
          int index = 0;
          value[index++] = o;
          while(en2.hasMoreElements()) {
            o = en2.nextElement();
            value[index++] = o;
          }
          SOAPUtils.objectToElement(name, value, root, message);
        }
      } 
      else {
        if (o instanceof Element) {
          // A single nested element gets its own child, named after the attribute, and its
          // attributes are written beneath it.
          addRequestElement(root.addChildElement(name), message, (Element) o);
        } else {
          SOAPUtils.objectToElement(name, o, root, message);
        }
      }
    }
  }

  /**
   * When conversion fails, this falls back to the value's string form and logs the message only if
   * verbose error logging is on, so a conversion failure does not stop response parsing.
   */
  protected Object recastObject(int type, Object value) {
    try {
      return SOAPUtils.recastObject(type, value);
    } catch (Throwable t) {
      if (LogWriter.log.verboseError)
        LogWriter.log.println("error", t.getMessage());  
      return value.toString();
    }
  }

  /**
   * Advances the caller's iterator past non-element nodes such as text and returns the next
   * SOAPElement, or null when the iterator is exhausted. Callers loop by calling it repeatedly on
   * the same iterator.
   */
  protected SOAPElement nextSOAPElement(Iterator it) {
    SOAPElement element = null;
    while(it.hasNext()) {
      Object o = it.next();
      if (o instanceof SOAPElement) {
        element = (SOAPElement) o; break;
      }
    }
    return element;
  }

  /**
   * Resolves a SOAP-encoding href by stripping a leading '#' and searching for a matching id. An
   * element without an href is returned as it is. For example, href '#id3' matches a body child
   * whose id is 'id3', and finding no match throws.
   */
  protected SOAPElement followHref(SOAPElement element, SOAPEnvelope env, SOAPBody body) throws Exception {
    String href  = element.getAttributeValue(env.createName("href"));
    if (href == null)
      return element;
    // Only references to elements within the body are resolved
    if (href.startsWith("#"))
      href = href.substring(1);
    // Only unqualified href and id attributes are compared, and only the body's direct children
    // are searched.
    Name hrefName = env.createName("id");
    Iterator it2 = body.getChildElements();
    SOAPElement e2 = null;
    while ((e2 = nextSOAPElement(it2)) != null) {
       String v = e2.getAttributeValue(hrefName);
       if (v != null && v.equals(href)) {
         return e2;
       }
    }
    throw new IEFatalException("unable to follow href '" + href + "'");
  }

  protected SOAPElement firstSOAPElement(SOAPElement element) {
    return nextSOAPElement(element.getChildElements());
  }

  /**
   * Returns true when at least one child is an element. Text-only content gives false, and that is
   * what separates simple values from nested structures in the builders below.
   */
  protected boolean hasSubElements(SOAPElement elem) {
    if (elem == null)
      return false;
    Iterator it = elem.getChildElements();
    while (it != null && it.hasNext()) {
      Object o = it.next();
      if (o instanceof SOAPElement)
        return true;
    }
    return false;
  }

  /**
   * Any attribute whose local name is arrayType marks an array, whatever its prefix or value.
   */
  protected boolean isArray(SOAPElement element) throws Exception { 
    Iterator it = element.getAllAttributes();
    while (it.hasNext()) {
      Name name = (Name) it.next();
      String localName = name.getLocalName();
      if (localName != null && localName.equals("arrayType"))
        return true;
    }
    return false;
  }
  
  /**
   * Reads the first attribute whose local name is type, drops any prefix up to the colon and maps
   * the rest with SOAPUtils.stringToType, so 'xsd:int' looks up 'int'. The loop stops at that
   * first type attribute even when it is blank. The type stays 0 when there is no type attribute
   * or it is blank, and the raw text is then returned.
   */
  protected Object getValue(SOAPElement element) throws Exception { 
    int type = 0;
    Iterator it = element.getAllAttributes();
    while (it.hasNext()) {
      Name name = (Name) it.next();
      String localName = name.getLocalName();
      if (localName != null && localName.equals("type")) {
        String t = element.getAttributeValue(name);
        if (t != null && !t.trim().equals("")) {
          int ndx = t.indexOf(':');
          type = SOAPUtils.stringToType((ndx != -1)? t.substring(ndx+1) : t);
        }
        break;
      }
    }
    if (type == 0) {
      return element.getValue();
    }
    return recastObject(type, element.getValue());
  }

  protected Group buildResponseGroup(String name, SOAPElement element, Message mesgOut, SOAPMessage message) throws Exception {
    // If we don't have a output message defined, then we will simple attempt
    // to blindly accept what ever you have thrown at us....
    if (mesgOut == null)
      return buildUnvalidatedResponseGroup(name, element, message);
    return buildValidatedResponseGroup(name, element, mesgOut, message);
  }

  /**
   * Turns one response element into an Element. Each child element becomes an Att named by its
   * local name, holding a nested Element if it has children, its typed value if not, or a list of
   * values for arrays. A leaf element itself becomes a single Att.
   */
  protected Element createUnvalidatedElement(SOAPElement subElem, SOAPEnvelope env, SOAPBody body) throws Exception {
    subElem = followHref(subElem, env, body);
    Element element_ = new Element();
    // If we have sub-elements for this group - then we treat them as nested elements
    if (hasSubElements(subElem)) {
      // Process all the sub-elements for this element....
      Iterator children = subElem.getChildElements();
      SOAPElement el;
      while ((el = nextSOAPElement(children)) != null) {
        if (isArray(el)) {
          Att array = new Att(el.getElementName().getLocalName()); 
          element_.addAtt(array);
          SOAPElement first = firstSOAPElement(el);
          // An empty array still leaves its Att on the element, with no values.
          if (first == null)
            continue;
          // Whether array items become nested Elements or plain values is decided from the first
          // item alone and applied to every item.
          boolean hasSubElements = hasSubElements(first);
          Iterator it = el.getChildElements();
          SOAPElement value = nextSOAPElement(it);
          while(value != null) {
            Object o = null;
            // If the value has sub elements, then it should be a Element.....
            if (hasSubElements) {
              o = createUnvalidatedElement(value, env, body);
            } else {
              o = getValue(value);
            }
            array.addValue(o);
            value = nextSOAPElement(it);  
          }
        } else if (hasSubElements(el)) {
          element_.addAtt(new Att(el.getElementName().getLocalName(), 
                                  createUnvalidatedElement(el, env, body)));
        } else {
          element_.addAtt(new Att(el.getElementName().getLocalName(), getValue(el)));
        }
      } 
    } else { // Just add a simple attribute to the element........
      element_.addAtt(new Att(subElem.getElementName().getLocalName(), getValue(subElem)));
    }
    return element_;
  }

  /**
   * An array result gives one group element per item, and any other result gives a group with a
   * single element.
   */
  protected Group buildUnvalidatedResponseGroup(String name, SOAPElement element, SOAPMessage message) throws Exception {
    Group group = new Group(name);
    SOAPEnvelope env = message.getSOAPPart().getEnvelope();
    SOAPBody body = message.getSOAPPart().getEnvelope().getBody();
    element = followHref(element, env, body);
    if (isArray(element)) {
      Iterator it = element.getChildElements();
      SOAPElement child = nextSOAPElement(it);
      while (child != null) {
        group.addElement(createUnvalidatedElement(child, env, body));
        child = nextSOAPElement(it);
      }
    } else {
      group.setElement(createUnvalidatedElement(element, env,  body));
    }
    return group;
  }

  /**
   * Shapes the result using only the first part of the output message. A simple part gives one
   * element holding one Att named after the part, and an array schema gives one element per child.
   * A complex schema gives one element built from the schema, and anything else leaves the group
   * empty.
   */
  protected Group buildValidatedResponseGroup(String name, SOAPElement element, Message mesgOut, SOAPMessage message) throws Exception {
    SOAPElement el = null;
    Element element_ = null;
    Group group     = new Group(name);
    SOAPEnvelope env = message.getSOAPPart().getEnvelope();
    SOAPBody body = message.getSOAPPart().getEnvelope().getBody();
    Part part = mesgOut.getPart(0);
    if (part == null)
      return group;
    SchemaElement schema = part.getSchema();
    if (!part.isComplex()) {
      element_ = new Element();
      group.setElement(element_);
      element = followHref(element, env, body);
      element_.addAtt(new Att(part.getName(), SOAPUtils.recastObject(part.getIeType(), element.getValue())));
    } else if (schema != null && schema.isArray()) {
      Iterator it = element.getChildElements();
      while ((el = nextSOAPElement(it)) != null) {
        // Each array item is dereferenced before conversion, because encoded arrays may hold href
        // references to body-level elements.
        el = followHref(el, env, body);
        if (schema.isComplex()) {
          group.addElement(createIEElement(schema.getComplexType(), el));
        } else {
          element_ = new Element();
          group.addElement(element_);
          element_.addAtt(new Att(schema.getName(), SOAPUtils.recastObject(schema.getIeType(), el.getValue())));
        } 
      } 
    } else if (schema != null && schema.isComplex()) {
      group.setElement(createIEElement(schema, followHref(element, env, body)));
    }
    return group;
  }

  /**
   * Maps each child to an Att by matching the child's local name to a schema sub-element, and a
   * child with no matching schema element throws. Array sub-elements collect each grandchild as a
   * value, complex ones recurse, and simple ones are recast to the schema type.
   */
  protected Element createIEElement(SchemaElement schema, SOAPElement element) throws Exception {
    Iterator it = null;
    Element element_ = new Element();
    it = element.getChildElements();
    SOAPElement e = null;
    SOAPElement el2 = null;
    while ((e = nextSOAPElement(it)) != null) {
      String name = e.getElementName().getLocalName();
      if (name == null)
        continue;
      SchemaElement schema2 = schema.getSubElement(name);
      if (schema2 != null && schema2.isArray()) {
        Att attArray = new Att(name);
        Iterator it2 = e.getChildElements();
        while((el2 = nextSOAPElement(it2)) != null) {
          if (schema2.isComplex()) {
            attArray.addValue(createIEElement(schema2.getComplexType(), el2));
          } else {
            attArray.addValue(SOAPUtils.recastObject(schema2.getIeType(), el2.getValue()));
          }
        }
        element_.addAtt(attArray);
      } else if (schema2 == null) {
        throw new IEFatalException("unable to find schema element with name '" + name + "'");  
      } else if (schema2.isComplex()) {
        element_.addAtt(new Att(name, createIEElement(schema2, e)));
      } else {
        element_.addAtt(new Att(name, SOAPUtils.recastObject(schema2.getIeType(), e.getValue())));
      }
    }
    return element_;
  }    
}
