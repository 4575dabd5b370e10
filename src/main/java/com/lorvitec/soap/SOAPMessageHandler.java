package com.lorvitec.soap;

import com.lorvitec.object.factory.Task;

import java.net.URL;

import javax.xml.soap.SOAPMessage;

/**
 * This interface is implemented by an object that knows how to 
 * handle SOAP messages.
 * 
 */
public interface SOAPMessageHandler
{
  /**
   * Generate a SOAP request message.
   * 
   * @param task The Task derived from the method call
   * @return the constructed SOAP request
   * @exception Exception thrown if any errors occur
   */
  public SOAPMessage generateRequest(Task task) throws Exception;
  
  /**
   * Process a SOAP response from the SOAP service and map
   * it back to a Task.
   *  
	 * @param soapResponse The SOAP response message content
   * @return the Info*Engine task
   * @exception Exception thrown if any errors occur
   */
  public Task processResponse(SOAPMessage soapResponse) throws Exception;
  
  /**
   * @return the URL to the SOAP service
   */
  public URL getURLEndpoint();
}
