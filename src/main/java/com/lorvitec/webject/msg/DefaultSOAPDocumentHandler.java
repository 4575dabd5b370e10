package com.lorvitec.webject.msg;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.soap.wsdl.Definitions;
import com.lorvitec.soap.wsdl.Message;
import com.lorvitec.soap.wsdl.Port;
import com.lorvitec.soap.wsdl.Service;

import java.util.Enumeration;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

/**
 * The default handler of Call-Soapservice: a document-style exchange. The request body holds one
 * document element, named after the first part of the operation's input message (else after the
 * operation), whose children come from the GROUP_IN group or from the PARAM name=value pairs, as
 * literal elements. The reply's first body element is the document that becomes the output group.
 * The WSDL, SERVICE, PORT, OPERATION, GROUP_OUT and credential parameters are those of
 * DefaultSOAPMessageHandler.
 */
public class DefaultSOAPDocumentHandler extends DefaultSOAPMessageHandler {

  /**
   * Stores task and w in fields that processResponse reads later, so this must run first on the
   * same handler instance. WSDL and OPERATION are required (syntax error 116).
   */
  public SOAPMessage generateRequest(Task task) throws Exception {
    this.task = task;
    w = task.getWebject();
    String wsdl = w.paramValue(PARM_WSDL, null);
    if (wsdl == null)
      throw new IESyntaxException(RESOURCE, "116", new Object[] { w.getName(), PARM_WSDL});
    String operationName = w.paramValue(PARM_OPERATION, null);
    if (operationName == null)
      throw new IESyntaxException(RESOURCE, "116", new Object[] { w.getName(), PARM_OPERATION});
    Definitions defs = null;
    try {
      defs = Definitions.getInstance(wsdl);
    } catch (Exception e) {
      throw new IEFatalException(e);
    }
    if (defs.getServiceCount() == 0)
      throw new IEFatalException(RESOURCE, "217", new Object[] { wsdl });
    String serviceName = w.paramValue(PARM_SERVICE, null);
    // SERVICE may be left out only when the WSDL defines exactly one service.
    if (defs.getServiceCount() > 1 && serviceName == null)
      throw new IEFatalException(RESOURCE, "218", new Object[] { wsdl });
    Service service = (serviceName != null)? defs.getService(serviceName) : defs.getService(0);
    String portName = w.paramValue(PARM_PORT, null);
    // Likewise, PORT may be left out only when the service has a single port.
    if (service.getPortCount() > 1 && portName == null)
      throw new IEFatalException(RESOURCE, "219", new Object[] { wsdl });
    Port port = (portName != null)? service.getPort(portName) : service.getPort(0);
    String codingStyle = port.getBinding().getStyle();
    // Only document-style bindings are accepted; a binding with no style is rejected too.
    if (codingStyle == null || !codingStyle.equals("document"))
      throw new IEFatalException(RESOURCE, "220", new Object[] { service.getName(), codingStyle });
    // The endpoint and operation are kept in fields for the rest of the exchange.
    endpoint = port.getAddress();
    operation = port.getOperation(operationName);
    if (operation == null)
      throw new IEFatalException(RESOURCE, "221", new Object[] { service.getName(), operationName });
    Message input = operation.getInputMessage();
    if (input == null)
      throw new IEFatalException(RESOURCE, "222", new Object[] { operationName });

    SOAPMessage message = MessageFactory.newInstance().createMessage();
    // The SOAPAction MIME header is set only when the WSDL gives one.
    String soapAction = operation.getSoapAction();
    if (soapAction != null)
      message.getMimeHeaders().setHeader("SOAPAction", soapAction);
    SOAPEnvelope env = message.getSOAPPart().getEnvelope();
    // Typed values of a GROUP_IN group carry xsi:type attributes.
    env.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    env.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
    // The header is removed, so the request carries only a body.
    SOAPHeader header = env.getHeader();
    if (header != null)
      header.detachNode();
    SOAPBody body = env.getBody();

    // With input parts [order, ...] the document element is "order"; an input with no parts uses
    // the operation name.
    String docName = (input.getPartCount() > 0) ? input.getPart(0).getName() : operation.getName();
    String ns = input.getUseNS();
    // With a namespace, the element is qualified with the prefix LORVITEC bound to it; otherwise
    // it is unqualified.
    SOAPElement doc = (ns != null) ? body.addChildElement(docName, "LORVITEC", ns) : body.addChildElement(docName);

    // GROUP_IN takes precedence; PARAM values are ignored when it is given.
    String groupName = w.paramValue(PARM_GROUPIN, null);
    if (groupName != null) {
      Group vdb = this.task.getVdb(groupName);
      if (vdb == null)
        throw new IEFatalException(RESOURCE, "230", new Object[] { groupName });
      buildRequestFromGroup(doc, message, vdb);
    } else {
      Enumeration en = w.paramValues(PARM_PARAM);
      while (en != null && en.hasMoreElements()) {
        String param = (String) en.nextElement();
        // Splits at the first '=': "a=b=c" gives element a with text "b=c", and "a=" gives empty
        // text.
        int ndx = param.indexOf('=');
        if (ndx == -1)
          throw new IESyntaxException(RESOURCE, "224", new Object[] { param });
        doc.addChildElement(param.substring(0, ndx)).addTextNode(param.substring(ndx+1));
      }
    }
    // Brings MIME headers and content in line with the changes above before the message is sent.
    message.saveChanges();
    return message;
  }

  /**
   * The first body element of the reply is the document; an empty reply gives an empty group.
   */
  public Task processResponse(SOAPMessage message) throws Exception {
    // A missing response goes to the superclass handling.
    if (message == null)
      return super.processResponse(null);
    SOAPBody responseBody = message.getSOAPPart().getEnvelope().getBody();
    if (responseBody.hasFault()) {
      SOAPFault fault = responseBody.getFault();
      // A SOAP fault becomes a fatal error with the text "faultcode:faultstring".
      throw new IEFatalException(fault.getFaultCode() + ":" + fault.getFaultString());
    }
    SOAPElement doc = nextSOAPElement(responseBody.getChildElements());
    // A body with no element gives error 231.
    if (doc == null)
      throw new IEFatalException(RESOURCE, "231", null);
    Task task = new Task();
    // The output group is named by GROUP_OUT, default "rpcOutput"; w is the webject stored by
    // generateRequest.
    task.addVdb(buildUnvalidatedResponseGroup(w.paramValue(PARM_GROUPOUT, "rpcOutput"), doc, message));
    return task;
  }
}
