package com.lorvitec.connector;

import com.lorvitec.soap.util.SOAPUtils;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceWarning;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

/**
 *  A Component Interaction to create an execution of a function on an Integration Server.
 *
 */
public class IeInteraction
  implements Interaction
{
  private IeConnection cx = null;
  private Log log = null;
  /**
   * Optional hooks for a static method: when set, it is invoked with (key, value, element,
   * message) in place of SOAPUtils.objectToElement for each non-attachment parameter.
   */
  private Method SERIALIZE_METHOD=null;
  /**
   * Optional hook for a static method: when set, it is invoked with the response message in place
   * of SOAPUtils.deserialize.
   */
  private Method DESERIALIZE_METHOD=null;

  /**
   *  Create a new Interaction instance.
   *
   *  @param cx the connection to which this interaction is to operate
   *
   */
  IeInteraction (IeConnection cx, Log log){
       this.cx = cx;
       this.log = log;
  }

  void setSerializeMethod(Method m) {
     SERIALIZE_METHOD = m;
  }

  void setDeserializeMethod(Method m) {
     DESERIALIZE_METHOD = m;
  }

  /** Clear all warnings on this Connection.  After this method returns, getWarnings returns null until a new warning is
   *  reported for this Interaction.
   *
   */
  public void clearWarnings()
    throws ResourceException
  {
    if (log.debug())
    { log.debugLog ("IeInteraction.clearWarnings ()");
    }

    // not meaningful for IeInteraction
  }

  /** Close this Interaction.
   *
   *  Any resources held by this Interaction are immediately released.
   *
   */
  public void close()
    throws ResourceException
  {
    if (log.debug())
    { log.debugLog ("IeInteraction.close ()");
    }
  }

  /**
   *  Execute the specified function, using the specified InteractionSpec, and return the results.
   *
   *  @param spec specifies the interaction to take with the Integration Server
   *  @param input specifies the input parameters for the execution
   *  @return the results of the execution
   *  @exception ResourceException Failed to execute the function
   */
  public Record execute(InteractionSpec spec, Record input)
    throws ResourceException
  { if (log.debug())
    { StringBuffer sb = new StringBuffer();
      sb.append ("IeInteraction.execute ( '").append (spec).append ("', '").append(input).append("' )");
      log.debugLog (sb.toString());
    }

    // Any other InteractionSpec type fails here with a ClassCastException, which the outer catch
    // wraps into a ResourceException.
    IeInteractionSpec fSpec = (IeInteractionSpec)spec;
    try
    { java.lang.Object recParm0 = null;

      SOAPMessage request;
      try
      {
        if (log.statistics()) log.startStat(this);

        //
        // Convert the record to a Hashtable
        //
        Hashtable msgprops = getParams(input);

        //
        // if some of the arguments are data streams or data stream arrays then create
        // a mime multipart message.
        //
        IeConnectionRequestInfo cRequestInfo = cx.getPhysicalConnection().getRequestInfo();

        // One DataSource or DataSource[] value is enough to switch to a multipart message; the
        // scan stops at the first one found.
        boolean attachFiles = false;
        Enumeration e = msgprops.keys();
        while (e.hasMoreElements()) {
           java.lang.Object val = msgprops.get((String)e.nextElement());
           if (val instanceof javax.activation.DataSource) {
              attachFiles = true;
              break;
           }
           if (val instanceof javax.activation.DataSource[]) {
              attachFiles = true;
              break;
           }
        }

        // A local, non-saved message is only used when there is nothing to attach and no signing.
        // Both attachments and signing need the message built by newEmptyMessage.
        if (attachFiles == false && (cRequestInfo == null || cRequestInfo.signRequests() == false)) {
           request = SOAPUtils.newEmptyLocalMessage();    // construct a non-saved SOAP message
        }
        else {
           request = SOAPUtils.newEmptyMessage(); // construct message, setup Content-Type
        }

        SOAPPart sp = request.getSOAPPart();
        // The SOAPAction header is cleared and then set again, so the action always has the form
        // "urn:ie-soap-rpc:class!function" in quotes.
        sp.removeMimeHeader("SOAPAction");
        request.getMimeHeaders().setHeader("SOAPAction", "\"urn:ie-soap-rpc:"+fSpec.getClassName()+"!"+fSpec.getFunctionName()+"\"");
        SOAPEnvelope env = sp.getEnvelope();

        if (cRequestInfo != null) {
           Locale locale = cRequestInfo.getLocale();
           if (locale != null) {
              // The locale is sent with '-' in place of '_', so en_US becomes "en-US".
              env.getHeader().addHeaderElement(
                 env.createName("Accept-Language","wc", "http://www.vendor.example/lorvitec/soap/rpc/message/")
              ).addTextNode(locale.toString().replace('_','-'));
           }
           Principal user = cRequestInfo.getAuthUser();
           if (user != null) {
              env.getHeader().addHeaderElement(
                 env.createName("auth-user","wc", "http://www.vendor.example/lorvitec/soap/rpc/message/")
              ).addTextNode(user.getName());
           }
        }

        SOAPBody sb = env.getBody();
        SOAPElement parmsElement = sb.addChildElement(env.createName(fSpec.getFunctionName(),"wc","http://www.vendor.example/lorvitec/soap/rpc/message/"));

        // Serialization runs inside doPrivileged. A null element together with a recorded
        // exception means the Serializer failed, and that exception is rethrown here.
        PrivilegedAction serializer = new Serializer(request,parmsElement,msgprops);
        parmsElement = (SOAPElement)AccessController.doPrivileged(serializer);
        if (parmsElement == null && ((Serializer)serializer).getThrown() != null) {
          throw ((Serializer)serializer).getThrown();
        }

        // service session attributes
        // if the service is being sequentially executed with another service in the same
        // session set the id of the service session & the instance id.
        IeManagedConnection ieMC = cx.getIeManagedConnection();
        // Session id and instance are only written while the local transaction is in state 1.
        // Either value is left out when it is null.
        IeSPILocalTransaction t = (IeSPILocalTransaction) ieMC.getLocalTransaction();
        if (t.getState() == 1) {
           String session_id = t.getSessionId();
           if (session_id != null) {
              SOAPElement el = parmsElement.addChildElement("session_id");
              el.addTextNode(session_id);
           }
           session_id = t.getSessionInstance();
           if (session_id != null) {
              SOAPElement el = parmsElement.addChildElement("session_instance");
              el.addTextNode(session_id);
           }
        }

        // Attachments are added after the body is serialized. The Serializer skips DataSource
        // values, so each file appears only as a MIME part and never in the body.
        if (attachFiles) {
           Enumeration keys = msgprops.keys();
           while (keys.hasMoreElements()) {
              String k = (String)keys.nextElement();
              java.lang.Object val = msgprops.get(k);
              if (val instanceof javax.activation.DataSource) {
                 javax.activation.DataSource fileSource = (javax.activation.DataSource)val;
                 attach(request,k,fileSource);
              }
              else if (val instanceof javax.activation.DataSource[]) {
                 javax.activation.DataSource[] fileSources = (javax.activation.DataSource[])val;
                 for (int i=0;i<fileSources.length;i++) {
                    javax.activation.DataSource fileSource = fileSources[i];
                    attach(request,k,fileSource);
                 }
              }
           }
        }

        // Unlike the check above, cRequestInfo is dereferenced here without a null test, so a null
        // request info fails at this point.
        if (cRequestInfo.signRequests()) {
           // Signing happens after headers, body and attachments are in place, because anything
           // added later would not be covered by the signature. The SOAPAction header is then set
           // again and server-side SAX parsing is turned off for signed messages.
           request = digitallySign(request);
           request.getSOAPPart().removeMimeHeader("SOAPAction");
           request.getMimeHeaders().setHeader("SOAPAction", "\"urn:ie-soap-rpc:"+fSpec.getClassName()+"!"+fSpec.getFunctionName()+"\"");
           request.getMimeHeaders().setHeader("X-lorvitec-soap-sax","false");
        }
        else if (attachFiles == false) {
           // if there are no attachments then set the http header so the
           // server side will parse with the sax parser.
           String value = cRequestInfo.getProperty("com.lorvitec.soap.serverSideSax","true");
           // This server-side SAX header is only sent for unsigned messages without attachments.
           // It defaults to "true" unless the property overrides it.
           request.getMimeHeaders().setHeader("X-lorvitec-soap-sax",value);
        }

        request.getMimeHeaders().setHeader("User-Agent", cRequestInfo.getProperty("UserAgent","LorviTec-JCA"));
        String mimeHeaders = cRequestInfo.getProperty("com.lorvitec.soap.mimeHeaders");
        if (mimeHeaders != null) {
           // Each token must have the form "Name: value", split on the first colon. Tokens with no
           // colon, or with the colon first, are ignored. The separator defaults to ",".
           StringTokenizer st = new StringTokenizer(
              mimeHeaders,
              cRequestInfo.getProperty("com.lorvitec.soap.mimeHeadersDelim",",")
           );
           javax.xml.soap.MimeHeaders httpHeaders = request.getMimeHeaders();
           while (st.hasMoreTokens()) {
              String nameValuePair = st.nextToken();
              int posColon = nameValuePair.indexOf(':');
              if (posColon > 0) {
                 httpHeaders.setHeader(
                    nameValuePair.substring(0,posColon).trim(),
                    nameValuePair.substring(posColon+1).trim()
                 );
              }
           }
        }

      }
      finally {
        if (log.statistics()) log.endStat(this,"IeInteraction: {0} ms to create SOAP request");
      }

      try {
        if (log.statistics()) log.startStat(this);

        final SOAPMessage savedMessage = request;

        // saveChanges runs privileged. Any exception is returned rather than thrown, then rethrown
        // outside, so the outer catch still wraps it.
        PrivilegedAction PA = new PrivilegedAction() {
           public java.lang.Object run() {
              try {
                 SOAPUtils.saveChanges(savedMessage);
                 return( null );
              }
              catch ( Exception e ) {
                 return( e );
              }
           }
        };

        Exception e = (Exception) AccessController.doPrivileged( PA );
        if (e != null) {
           throw( e );
        }
      }
      finally {
        if (log.statistics()) log.endStat(this,"IeInteraction: {0} ms to save changes to SOAP request.");
      }

      SOAPMessage response = null;
      try {
        if (log.statistics()) log.startStat(this);
        response = cx.getPhysicalConnection().invoke(request);
      }
      finally {
        if (log.statistics()) log.endStat(this,"IeInteraction: {0} ms to invoke");
      }



      Object result = null;    // final object returned by Service execution...  either InputStream or document OBJECT.
      IeInteractionResult ir = new IeInteractionResult(); // wraps the result and is returned to caller.

      SOAPBody respBody = null;
      try {
        if (log.statistics()) log.startStat(this);
        PrivilegedAction PA = new GetBody( response );
        // If GetBody fails it returns null and records the exception, which is rethrown before
        // respBody is used.
        respBody = (SOAPBody)AccessController.doPrivileged(PA);

        //
        // Let's throw the Exception returned by GetBody if it exists.
        //
        if (((GetBody)PA).getThrown() != null) {
          throw((GetBody)PA).getThrown();
        }
      }
      finally {
        if (log.statistics()) log.endStat(this,"IeInteraction: {0} ms to deserialize SOAP response.");
      }

      // A SOAP fault becomes a ResourceException that carries only the fault string. The fault
      // code is only logged.
      if (respBody.hasFault()) {
        SOAPFault sf = respBody.getFault();
        if (log.error()) {
          log.errorLog("IeInteraction.execute() -- a fault occurred --");
          log.errorLog("  faultCode: "+sf.getFaultCode());
          log.errorLog("faultString: "+sf.getFaultString());
        }
        throw new ResourceException(sf.getFaultString());

      }
      else { // no fault; process the result of the interaction…
         java.util.Iterator aIter = response.getAttachments();

         // When the response has attachments, the result is an InputStream over the first one
         // only, and the body is not deserialized.
         if ((aIter != null) && aIter.hasNext()){
            AttachmentPart part = (AttachmentPart) aIter.next();
            ir.setResult(part.getDataHandler().getInputStream());
         }
         else {
            //
            // Run the deserializer under a privileged block.
            //
            PrivilegedAction deserializer = new Deserializer( response );
            result = AccessController.doPrivileged(deserializer);

            //
            // Let's throw the Exception returned by the deserializer if it exists.
            //
            if (result == null && ((Deserializer)deserializer).getThrown() != null) {
               // The thrown exception is only checked when the result is null, so a deserializer
               // that returns a value is treated as successful.
               throw((Deserializer)deserializer).getThrown();
            }

            // Only a String that contains "<wc:COLLECTION" goes through XMLHandler. Any other
            // result is returned unchanged.
            if (
                  result != null  &&
                  result instanceof java.lang.String  &&
                  ((java.lang.String)result).indexOf("<wc:COLLECTION") != -1
            )
            { try
              { try
                { if (log.statistics()) log.startStat(this);
                  result = XMLHandler.process((String)result,log);
                }
                finally
                { if (log.statistics()) log.endStat(this,"IeInteraction.execute: {0} ms to process XML");
                }
              }
              catch (Exception e)
              { throw new ResourceException (e.getLocalizedMessage(), e);
              }
            }

            ir.setResult(result);

         }// if ( aIter != null )...
      }//if (!respBody.hasFault())...

      return ir;
    }//try...
    catch (Exception e)
    { log.errorLog(e);
      // Every failure leaves this method as a ResourceException. Failures that are not
      // ResourceExceptions are wrapped with their localized message.
      if (e instanceof ResourceException)
        throw (ResourceException) e;
      else
        throw new ResourceException (e.getLocalizedMessage(), e);
    }//try/catch...
  }

  private void attach(SOAPMessage msg, String key, javax.activation.DataSource fdsource) throws Exception {
    AttachmentPart attachmentPart = msg.createAttachmentPart(new javax.activation.DataHandler(fdsource));
    // The key becomes the form-data name and the source name becomes the filename, both quoted
    // without escaping.
    attachmentPart.setMimeHeader("Content-Disposition","form-data; name=\""+key+"\"; filename=\""+fdsource.getName()+"\"");
    msg.addAttachmentPart(attachmentPart);
  }

  /**
   * The message is signed in place with SHA-1 digests. The signature covers every header element,
   * given ids "header0", "header1" and so on, plus the body with id "Body". The Signature element
   * is added after the references are collected, so it is not one of them.
   */
  private SOAPMessage digitallySign(SOAPMessage msg) throws Exception {
    long startTime = System.currentTimeMillis();
    XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
    DigestMethod dm = fac.newDigestMethod(DigestMethod.SHA1,null);
    SOAPEnvelope env = msg.getSOAPPart().getEnvelope();
    env.addNamespaceDeclaration("SOAP-SEC", "http://schemas.xmlsoap.org/soap/security/2000-12");
    javax.xml.soap.SOAPBody body = env.getBody();
    SOAPHeader header = env.getHeader();
    java.util.Iterator iter = (java.util.Iterator)header.getChildElements();
    int idNum = 0;
    java.util.List refs = new java.util.ArrayList(10);
    while (iter != null && iter.hasNext()) {
       java.lang.Object node = iter.next();
       if (node instanceof SOAPHeaderElement) {
          SOAPHeaderElement hdrElem = (SOAPHeaderElement)node;
          String id = "header"+(idNum++);
          hdrElem.addAttribute(env.createName("id",null,null),id);
          refs.add(fac.newReference("#"+id,dm));
       }
    }
    body.addAttribute(env.createName("id",null,null),"Body");
    refs.add(fac.newReference("#Body",dm));
    SOAPHeaderElement signature = header.addHeaderElement(env.createName("Signature","SOAP-SEC","http://schemas.xmlsoap.org/soap/security/2000-12"));

    IeConnectionRequestInfo cRequestInfo = cx.getPhysicalConnection().getRequestInfo();
    SignedInfo si = fac.newSignedInfo(
        fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE_WITH_COMMENTS, (C14NMethodParameterSpec)null),
        fac.newSignatureMethod(cRequestInfo.getProperty("signatureMethodURI",SignatureMethod.RSA_SHA1),null),
        refs
    );
    //
    // Create the KeyInfo containing the X509Data.
    //
    X509Certificate cert = cRequestInfo.getCertificate();
    KeyInfoFactory kif = fac.getKeyInfoFactory();
    // The KeyInfo carries only the single certificate from the request info.
    KeyInfo ki = kif.newKeyInfo(java.util.Collections.singletonList(kif.newX509Data(java.util.Collections.singletonList(cert))));

    DOMSignContext dsc = new DOMSignContext(cRequestInfo.getPrivateKey(), signature);
    XMLSignature xSig = fac.newXMLSignature(si,ki);
    xSig.sign(dsc);
    if (log.statistics()) log.statLog("IeInteraction.digitallySign(): "+(System.currentTimeMillis()-startTime)+" ms");
    return msg;
  }

    /**
     * Execute the specified function, using the specified InteractionSpec.
     * This method is not supported for IeInteraction.
     * @param spec specifies the interaction to take with the Integration Server
     * @param input specifies the input parameters for the execution
     * @param output specifies the output
     * @exception NotSupportedException if called
     */
    public boolean execute(InteractionSpec spec, Record input, Record output)
    throws ResourceException
    {
      throw new NotSupportedException ("execute with input and output record not supported");
    }

  /** Return a reference to the connection associated with this Interaction.
   *
   *  @return a reference to the connection associated with this Interaction
   */
  public Connection getConnection()
  {
    if (log.debug())
    { log.debugLog ("IeInteraction.getConnection ()");
    }

    return this.cx;
  }

  /** Return the first warning associated with this Interaction.
   *
   *  <p> Interactions are not required to report warnings; if there are no warnings associated with this Interaction, null
   *      is returned.
   *  <p> Note that this method is used to access warnings reported on the Interaction itself.  The Connection, and Resources
   *      reachable from that Connection, may report additional warnings.  Those can be accessed from the Connection itself.
   *  <p> Connection warnings should not be returned by this method.
   *
   *  @return the first warning associated with this Interaction
   */
  public ResourceWarning getWarnings() throws ResourceException
  { if (log.debug())
    { log.debugLog ("IeInteraction.getWarnings ()");
    }

    return null;
  }

  /** Get parms from a record.
   *  Used with execute(InteractionSpec, Record)
   *
   *  @param input the record holding the service operation parms.
   */
  private Hashtable getParams(Record input) {
    // A null input gives an empty table. Record types other than Mapped and Indexed also give an
    // empty table.
    Hashtable hashArgs = new Hashtable();
    if (input == null) return(hashArgs);

    if (input instanceof javax.resource.cci.MappedRecord) {
      javax.resource.cci.MappedRecord mr = (javax.resource.cci.MappedRecord) input;
      Set e = (mr.keySet());
      Iterator i = e.iterator();
      while (i.hasNext()) {
        Object key = i.next();
        Object value = (mr.get(key));
        // Keys are stored through toString(). If two keys have the same string, the later one
        // replaces the earlier.
        hashArgs.put(key.toString(),value);
      }//while...
    }
    else if (input instanceof javax.resource.cci.IndexedRecord) {
      String nameValuePair = null;
      int pos = -1;
      String key = null;
      Object value = null;

      javax.resource.cci.IndexedRecord ir = (javax.resource.cci.IndexedRecord)input;
      java.util.ListIterator iter = ir.listIterator();
      while (iter.hasNext()) {
        java.lang.Object o = iter.next();
        if (o instanceof java.lang.String) {
          nameValuePair = (java.lang.String) o;
          // Only String entries of the form "key=value" are used, split on the first '=', so
          // "a=b=c" gives key "a" and value "b=c". Other entries are skipped.
          pos = nameValuePair.indexOf('=');
          if (pos != -1) {
            key = nameValuePair.substring(0,pos);
            value = nameValuePair.substring(pos+1);
            hashArgs.put(key,value);
          }
        }
      }
    }
    return hashArgs;
  }

  private void getBeanParams(Record input, java.util.Vector propList) {
  }

  private class Serializer
    implements PrivilegedAction
  {
     SOAPMessage m;
     SOAPElement request;
     Hashtable parms;
     Exception thrown;

     Serializer(SOAPMessage msg,SOAPElement elementToWrite, Hashtable props) {
        m = msg;
        request = elementToWrite;
        parms = props;
     }

     public java.lang.Object run() {
        try {
           Enumeration keys = parms.keys();
           while (keys.hasMoreElements()) {
              String key = (String)keys.nextElement();
              java.lang.Object val = parms.get(key);
              // Attachment values are skipped here and added as MIME parts by execute.
              if (val instanceof javax.activation.DataSource) continue;
              if (val instanceof javax.activation.DataSource[]) continue;
              if (SERIALIZE_METHOD != null) {
                 SERIALIZE_METHOD.invoke(null,new Object[]{key,val,request,m});
              }
              else {
                 SOAPUtils.objectToElement(key,val,request,m);
              }
           }
           return request;
        }
        catch (Exception e) {
           // On failure the element is returned as null and the exception is kept, so the caller
           // can tell failure apart through getThrown.
           request = null;
           this.thrown = e;
           if (log.error()) {
              log.errorLog(e); // $JL-EXC$
           }
        }
        return request;
     }

     public Exception getThrown() {
        return this.thrown;
     }

  }//class Serializer...

  private class Deserializer
    implements PrivilegedAction
  {
     SOAPMessage msg;
     Exception thrown;

     Deserializer(SOAPMessage message) {
        msg = message;
     }

     public java.lang.Object run() {
        java.lang.Object result = null;
        try {
           result = (DESERIALIZE_METHOD!=null?DESERIALIZE_METHOD.invoke(null,new Object[]{msg}):SOAPUtils.deserialize(msg));
           return result;
        }
        catch (Exception e) {
           this.thrown = e;
           if (log.error()) {
              log.errorLog(e); // $JL-EXC$
           }
        }
        return result;
     }

     public Exception getThrown() {
        return this.thrown;
     }

   }//class Deserializer...

  private class GetBody
    implements PrivilegedAction
  {
    SOAPMessage msg;
    Exception thrown;

    GetBody(SOAPMessage message) {
       msg = message;
    }

    public java.lang.Object run() {
      javax.xml.soap.SOAPBody result = null;
      try {
        result = SOAPUtils.getSOAPBody(msg);
        return result;
      }
      catch (Exception e) {
        this.thrown = e;
        if (log.error()) {
          log.errorLog(e); // $JL-EXC$
        }
      }
      return null;
    }

    public Exception getThrown() {
      return this.thrown;
    }

  }//class GetBody...

}
