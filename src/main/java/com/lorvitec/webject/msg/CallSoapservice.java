/*
 * Makes the inherited remote call default to a named SOAP handler class.
 */
package com.lorvitec.webject.msg;

public class CallSoapservice extends CallRemoteprocedure {
  public CallSoapservice() {
    DEFAULT_HANDLER = "com.lorvitec.webject.msg.DefaultSOAPDocumentHandler";
  }
}
