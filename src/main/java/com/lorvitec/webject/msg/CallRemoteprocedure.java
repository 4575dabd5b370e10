package com.lorvitec.webject.msg;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.object.factory.Task;
import com.lorvitec.soap.SOAPMessageHandler;
import com.lorvitec.util.IEException;
import com.lorvitec.webject.Webject;

import java.net.URL;

import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPMessage;

/**
 * Calls a remote SOAP procedure: a SOAPMessageHandler (the HANDLER parameter, else the default
 * handler) builds the request from the webject, the request is sent to the handler's endpoint and
 * the handler turns the response into the output task.
 */
public class CallRemoteprocedure extends Webject {
  protected static final String PARM_HANDLER = "HANDLER";

  protected String DEFAULT_HANDLER = "com.lorvitec.webject.msg.DefaultSOAPMessageHandler";

  public Task invoke(Task task) throws IEException {
    String handlerClass = task.getWebject().paramValue(PARM_HANDLER, DEFAULT_HANDLER);
    try {
      // The class is loaded by name and needs a public no-argument constructor; a failure here
      // becomes an IEFatalException below.
      SOAPMessageHandler handler = (SOAPMessageHandler) Class.forName(handlerClass).newInstance();
      SOAPMessage request = handler.generateRequest(task);
      URL endpoint = handler.getURLEndpoint();
      SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
      SOAPMessage response = null;
      // The connection is closed even when the call throws, so processResponse gets the response
      // only after the connection is gone.
      try {
        response = connection.call(request, endpoint);
      } finally {
        connection.close();
      }
      return handler.processResponse(response);
    } catch (Exception e) {
      // IEExceptions from the handler pass through unchanged; any other exception is wrapped as
      // fatal.
      if (e instanceof IEException)
        throw (IEException) e;
      throw new IEFatalException(e);
    }
  }
}
