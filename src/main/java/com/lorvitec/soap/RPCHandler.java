/*
 * Serves SOAP RPC calls. It turns an HTTP request or a SOAPMessage into a FORM group and a virtual
 * database collection (VDB), dispatches them as a task through a ManagementWebject, and serializes
 * the task's VDB as the SOAP response. preProcess parses the envelope with SAX or SAAJ, decides
 * whether the client is trusted (host validator or XML digital signature checked against a local
 * keystore) and merges SOAP header entries into the shared headers table; postProcess then
 * extracts the body parameters and calls execute. An optional timer writes single spaces to the
 * response to keep slow calls alive, and finishTimer must stop it before the real response is
 * written. A separate shared-secret hash over the sorted request attributes signs and checks
 * parameters in signInput and validateInput.
 */
package com.lorvitec.soap;

import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.ManagementWebject;
import com.lorvitec.SAK.SoapAccess;
import com.lorvitec.au.IEProperties;
import com.lorvitec.au.NamingService;
import com.lorvitec.au.TrustedHostValidator;
import com.lorvitec.connector.Collection;
import com.lorvitec.exception.fatal.IEBadRequestException;
import com.lorvitec.jmx.stat.RequestCapturer;
import com.lorvitec.log.LogWriter;
import com.lorvitec.log.RequestStatistic;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.ObjectCache;
import com.lorvitec.object.XML;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Task;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.soap.util.ChunkedOutputStream;
import com.lorvitec.soap.util.IESOAPUtils;
import com.lorvitec.soap.util.SOAPUtils;
import com.lorvitec.soap.util.saaj.SOAPMessage_Impl;
import com.lorvitec.soap.util.sax.SAXSOAPMessage;
import com.lorvitec.soap.util.sax.SOAPParameter;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IeContext;
import com.lorvitec.util.LanguagePreference;
import com.lorvitec.util.TaskIntrospector;
import com.lorvitec.xml.XMLSAXReader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.NotCompliantMBeanException;
import javax.resource.cci.MappedRecord;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

import wt.servlet.BaseServletState;
import wt.util.WTProperties;

public class RPCHandler
{
  /**
   * Header read back from the task's SERVER context group when request statistics are logged, to
   * name the calling client; the "ip" entry is used when it is absent.
   */
  public static final String TUNNELLED_CLIENT_XHEADER = "X-wcTunnelledSOAPClient";
  /**
   * Request attribute naming input groups; each value becomes a GROUP_IN dispatch parameter, and
   * when none are given execute builds a soapInput wrapper group instead. It is removed from the
   * FORM before dispatch.
   */
  public static final String GROUP_IN                 = "com.lorvitec.soap.rpc.group_in";
  /**
   * Request attribute that addParameter fills with the names of parameters it moved into the VDB
   * as groups; execute passes each name as a GROUP_VDB parameter.
   */
  public static final String GROUP_VDB                = "com.lorvitec.soap.rpc.group_vdb";
  /**
   * Request attribute choosing the type-hierarchy class passed as CLIMBER; execute supplies a
   * fixed default class when it is absent.
   */
  public static final String CLIMBER                  = "com.lorvitec.soap.rpc.climber";
  /**
   * Client-supplied Boolean or string that, when present, overrides the per-class renderMeta
   * system property for the response.
   */
  public static final String RENDER_META              = "com.lorvitec.soap.rpc.response.renderMeta";
  /**
   * When true and the task set no SOAP return type, execute returns the output group itself as the
   * SOAP return value.
   */
  public static final String RETURN_UNTUNNELLED       = "com.lorvitec.soap.rpc.return.untunnelled";

  public static final String WILDFIRE                   = "Wildfire";
  /**
   * System property holding the echo interval in seconds for WILDFIRE user agents; it is
   * multiplied by 1000.
   */
  public static final String WILDFIRE_XECHO_PROPERTY    = "com.lorvitec.soap.wildfire.echoSpaceInterval";
  /**
   * Request header giving the echo interval in seconds; for example a value of 5 yields 5000 ms.
   */
  public static final String XECHO_HEADER               = "X-Echo-space-interval";
  /**
   * Attribute carrying the shared-secret signature; signInput adds it and validateInput removes it
   * before rebuilding the canonical form.
   */
  public static final String XSIG_PARAM                 = "X-request-signature";
  /**
   * Set on every response path here: normal responses, faults and the first run of the echo timer.
   */
  public static final String XPTC_DATA_ENCODING_HEADER  = "X-PTC-Data-Encoding";
  public static final String XPTC_DATA_ENCODING_SOAP    = "soap";
  public static final String XPTC_DATA_ENCODING_BINARY  = "uwgm/binary";
  /**
   * Milliseconds (20 s) used when the WILDFIRE property is absent or any interval value fails to
   * parse as a long.
   */
  public static final long   DEFAULT_XECHO_INTERVAL             = 20000L;

  /**
   * The single byte the echo task writes at each interval.
   */
  private static final byte   SPACE         = (byte)0x20;
  private static final byte[] ONE_BYTE_CHUNK = "1\r\n".getBytes();
  private static final byte[] CRLF           = "\r\n".getBytes();

  /**
   * Resource bundle name used to build the bad-request exception when no class can be found.
   */
  private static final String RESOURCE = "com.lorvitec.util.IEResource";

  /**
   * Added to every request as its group_out attribute; it also names the group used for
   * untunnelled returns and the group stripped of type meta for DCA clients.
   */
  private static final String GROUP_OUT_NAME = "output";
  private static final String CONTENT_TYPE   = "text/xml; charset=utf-8";

  
  /**
   * Fallback for getDomain and for the DEFAULT_DOMAIN dispatch parameter; process(SOAPMessage)
   * overwrites it on every call.
   */
  private String                  defaultDomain = null;
  /**
   * Filled on the first successful getLocalKeyStore call and reused for every later signature
   * check on this handler.
   */
  private KeyStore                localKeyStore = null;
  /**
   * When set, preProcess asks it whether remoteHost is trusted before any XML signature is
   * checked.
   */
  private TrustedHostValidator    hostValidator = null;
  /**
   * process fills this only while it is null, so a handler keeps the first value it receives
   * unless setRemoteHost is called again.
   */
  private String                  remoteHost    = null;
  
  /**
   * When set, preProcess wraps each request stream in a DiagInputStream that copies the headers
   * and body into a file in this directory.
   */
  private static final String LOGDIR          = System.getProperty("com.lorvitec.soap.RPCHandler.logdir", null);
  /**
   * Defaults to true; DiagInputStream then deletes its log file when the bytes read match
   * Content-Length.
   */
  private static final boolean removeOnSuccess = 
      Boolean.parseBoolean(System.getProperty("com.lorvitec.soap.RPCHandler.removeOnSuccess", "true"));
  
  public void setHostValidator(TrustedHostValidator hostValidator) {
    this.hostValidator = hostValidator; 
  }
  
  public void setRemoteHost(String host) {
    this.remoteHost = host;
  }
  
  public void setDefaultDomain(String defaultDomain)
  {
    this.defaultDomain = defaultDomain;
  }

  /**
   * Reads the system property className + ".domain"; for example class "Foo" reads "Foo.domain"
   * and falls back to defaultDomain. execute then prefixes the result with '@' when it has none.
   */
  private String getDomain(String className)
  {
    return System.getProperty(className + ".domain", defaultDomain);
  }

  /**
   * Reads className + ".tasks"; without it the task location is the directory provider string
   * joined directly to the search base from NamingService.
   */
  public static String getTasks(String className)
  {
    String tasks = System.getProperty(className + ".tasks", null);
    if (tasks == null)
      tasks = NamingService.getDirectoryProvider() + NamingService.getSearchBase();
    return tasks;
  }

  /**
   * Accepts "true", "yes" or "on" in any case; any other value, including the "false" default for
   * an absent property, means no meta.
   */
  public static boolean renderMeta(String className)
  {
    String renderMeta = System.getProperty(className + ".renderMeta", "false");
    return renderMeta.equalsIgnoreCase("true") || renderMeta.equalsIgnoreCase("yes") || renderMeta.equalsIgnoreCase("on");
  }

  /**
   * Builds a task whose SERVER context group holds one element carrying every request header as an
   * attribute, followed by the form group and, when present, the cookie and auth-map groups.
   * execute later replaces the FORM group with the parsed request.
   */
  private Task getTask(Hashtable headers)
  {
    com.lorvitec.SAK.Task vtask = new com.lorvitec.SAK.Task();
    Group g = vtask.getServerGroup();

    Element e = new Element();
    g.setElement(e);

    // Add headers as http headers
    boolean authuserHeaderFound = (headers.get("auth-user") != null);
    for (Enumeration ekeys=headers.keys(); ekeys.hasMoreElements(); ) {
      String key = (String)ekeys.nextElement();
      
      e.addAtt(new Att(key, headers.get(key)));
      // derive auth-user from Basic authorization only when no auth-user header was supplied
      if (!authuserHeaderFound 
          && key.equalsIgnoreCase("Authorization")) { // Basic
        String authorization = (String)headers.get(key);
        // The decoded text is split at its first colon, so "alice:secret" adds auth-user "alice";
        // text without a colon, or a failed decode, adds nothing.
        if (authorization.toLowerCase().startsWith("basic ")) {
          String decoded = Base64.decode(authorization.substring(6).trim());
          if (decoded != null) {
            int cpos = decoded.indexOf(':');
            if (cpos != -1)
              e.addAtt(new Att("auth-user", decoded.substring(0, cpos)));
          }
        }
      }
    }
    
    // Context groups are added in a fixed order: server, form, then the optional cookie and
    // auth-map groups.
    Task t = new Task();
    t.addContext(vtask.getServerGroup());
    t.addContext(vtask.getFormGroup());
    Group cookieGroup = vtask.getCookieGroup();
    if (null != cookieGroup)
      t.addContext(cookieGroup);
    Group authMapGroup = vtask.getAuthMapGroup();
    if(null != authMapGroup)
      t.addContext(authMapGroup);
    
    return t;
  }

  // Build the complete parm (VDB) in to ieResult. toXMLString on ieResult will be 
  // the full parm (VDB)
  
  public static void parseSoapBody(
    SOAPBody soapBody,
    SOAPMessage message,
    Group ieResult,
    IeCollection vdb,
    StringBuffer method
  )
    throws SOAPException
  {
    // With a null body or result group it returns at once, leaving the method buffer empty, so
    // postProcess ends up with an empty method name.
    if (soapBody == null || ieResult == null)
      return;

    // Reuses an existing first element, so parameters accumulate in the same element the caller
    // may already hold.
    Element e = ieResult.getElementAt(0);
    if (e == null) {
      e = new Element();
      ieResult.setElement(e);
    }

    try {
      Iterator itr = soapBody.getChildElements();
      if (!itr.hasNext())
        return;
  
      // Traverse SOAP envelope until we find a SOAPElement
      SOAPElement parent = null;
      // Only the first SOAPElement child of the body is treated as the RPC wrapper; text or
      // comment nodes before it are skipped and any later body elements are ignored.
      while (itr.hasNext()) {
        Object node = itr.next();
        if (node instanceof SOAPElement) {
          parent = (SOAPElement)node;
          break;
        }
      }
  
      // We should have a valid SOAPElement otherwise there is a problem
      // with the message.
      
      if (parent == null)
        return;
  
      // The wrapper's prefix is stripped, so "ns1:getUser" appends "getUser" to the method buffer.
      String parentName = parent.getElementName().getQualifiedName();
      int pos = parentName.indexOf(':');
      if (pos != -1)
        parentName = parentName.substring(pos+1);
      
      method.append(parentName);

      // Each child element becomes one parameter named by its local name; non-element nodes are
      // skipped.
      itr = parent.getChildElements();
      while (itr.hasNext()) {
        Object node = itr.next();
        if (!(node instanceof SOAPElement))
          continue;
  
        SOAPElement child = (SOAPElement)node;
  
        Object value = IESOAPUtils.parameterElementToObject(child, message); 
        // Elements that convert to null add nothing, not even an empty attribute.
        if (value == null)
          continue;
  
        // Array values are flattened, so an array of three items calls addParameter three times
        // under one name and yields a multi-valued attribute or one group with several elements.
        if (value.getClass().isArray()) {
          String parmName = child.getElementName().getLocalName();      
          int length = Array.getLength(value);
          for (int i = 0; i < length; i++)
            addParameter(e, vdb, parmName, Array.get(value, i));
          
        } else
          addParameter(e, vdb, child.getElementName().getLocalName(), value);
      }    
    } catch (Exception exc) {
      // Any failure is logged when verbose errors are on and surfaces as a SOAPException,
      // rethrowing existing SOAPExceptions unchanged.
      if (LogWriter.log.verboseError) 
        LogWriter.log.println("error", exc);
      
      if (exc instanceof SOAPException) 
        throw (SOAPException)exc;
        
      throw new SOAPException(exc);
    }
  }
 
  /**
   * Sorts one parameter value into the request element or the VDB by its type. Serialized
   * collections, groups, elements and collections go to the VDB, and everything else becomes an
   * attribute value on the request element.
   */
  private static void addParameter(Element ieResult, IeCollection vdb, String parmName, Object parmValue)
  {
    // Null element, name or value adds nothing.
    if (ieResult == null || parmName == null || parmValue == null)
      return;
      
    // A string starting with "<wc:COLLECTION" is parsed as a serialized collection and its groups
    // are added to the VDB without being listed under GROUP_VDB. If parsing throws, the trace is
    // printed and control falls through to store the string as a plain attribute.
    if ((parmValue instanceof String) && ((String)parmValue).trim().startsWith("<wc:COLLECTION")) {
      try {
        XMLSAXReader reader = new XMLSAXReader();
        reader.setInputDocument((String)parmValue);
        IeCollection coll = (IeCollection)reader.getIeObject();
        for (Enumeration e = coll.getChildren(); e != null && e.hasMoreElements(); ) 
          vdb.addGroup((IeGroup)e.nextElement());
          
          return;
      } catch (Exception e) {
        e.printStackTrace(System.err);  
      }
       
    } else if (parmValue instanceof IeCollection || 
               parmValue instanceof Group ||
               parmValue instanceof Element) {
      // The GROUP_VDB attribute is created on the first structured parameter and collects the VDB
      // group names for execute.
      Att att = ieResult.getAtt(GROUP_VDB);
      if (att == null) {
        att = new Att(GROUP_VDB);
        ieResult.addAtt(att);     
      }

      // Elements sharing a parameter name end up in one VDB group: the first one creates the group
      // and records its name in GROUP_VDB, and later ones are added through a Group built over the
      // existing VDB group.
      if (parmValue instanceof Element) {
        Group g;
        IeGroup vd = vdb.getGroup(parmName);
        if (vd == null) {
          g = new Group(parmName);
          att.addValue(parmName);
          vdb.addGroup(g.getGroup());
        } else 
          g = new Group(vd);
        g.addElement((Element)parmValue);        
      } else if (parmValue instanceof Group) {
        // A Group value is renamed to the parameter name; passing the same name twice adds that
        // name to GROUP_VDB twice.
        Group g = (Group)parmValue;
        g.setName(parmName);
        att.addValue(parmName);
        vdb.addGroup(g.getGroup());
      } else if (parmValue instanceof IeCollection) {
        // Groups from a collection keep their own names, and each name is recorded in GROUP_VDB.
        for (Enumeration e = ((IeCollection)parmValue).getGroups(); e != null && e.hasMoreElements(); ) {
          IeGroup g = (IeGroup)e.nextElement();
          att.addValue(g.getName());
          vdb.addGroup(g);
        }      
      } 
      
      return;
    } 
 
    // Plain values with the same name accumulate on one attribute, so repeated parameters become a
    // multi-valued attribute.
    Att att = ieResult.getAtt(parmName);
    if (att == null) {
      att = new Att(parmName);
      ieResult.addAtt(att);
    }
    att.addValue(parmValue);
  }

  /**
   * Returns the echo interval in milliseconds, or -1 for none. Every header is examined, so when
   * both a WILDFIRE user agent and the echo header are present, the one enumerated last wins, and
   * Hashtable order is not specified.
   */
  private long getXechoSpaceInterval(Hashtable headers) 
  {
    long xechoInterval = -1;  // interval value of -1 results in no space echoing

    if (headers == null)
      return xechoInterval;

    Enumeration   keys = headers.keys();

    if (keys == null)
      return xechoInterval;

    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      String headerValue = (String)headers.get(key);

      if ("user-agent".equalsIgnoreCase(key)) {
        // Handle wildfire user interface (interval supplied as a system param)
        if (headerValue != null && headerValue.indexOf(WILDFIRE) != -1) {
          String interval = System.getProperty(WILDFIRE_XECHO_PROPERTY);
          // if wildfire property defined then use the value
          // if null or invalid wildfire property define we will use the default value of 20 seconds
          if (interval != null) {
            try {
              // Property value in seconds, so "30" gives 30000 ms.
              xechoInterval = 1000L * Long.parseLong(interval);
            } catch(NumberFormatException nfe) {
              nfe.printStackTrace(System.err);
              xechoInterval = DEFAULT_XECHO_INTERVAL;
            }
          } else
            xechoInterval = DEFAULT_XECHO_INTERVAL;
        }

      } else if (XECHO_HEADER.equalsIgnoreCase(key)) {
        try {
          // A header of "0" or a negative number gives a value that getXEchoSpaceTimer treats as
          // no echo, because it requires an interval above zero.
          xechoInterval = 1000L * Long.parseLong(headerValue);
        } catch(NumberFormatException nfe) {
          // not a valid number grab the default;
          nfe.printStackTrace(System.err);
          xechoInterval = DEFAULT_XECHO_INTERVAL;
        }
      }
    }

    return xechoInterval;
  }

  /**
   * Variant for a caller-supplied stream; the task wraps the stream in a ChunkedOutputStream
   * unless it already is one.
   */
  public XEchoSpaceTimer getXEchoSpaceTimer(Hashtable headers, OutputStream os) {
    long xechoInterval = getXechoSpaceInterval(headers);

    if (xechoInterval > 0) {
      return new XEchoSpaceTimer(xechoInterval, os);
    }

    // return null to signify that the space echoing should not be used
    return null;
  }

  /**
   * Variant that writes to the servlet response and sets its status and headers on the first run.
   */
  public XEchoSpaceTimer getXEchoSpaceTimer(Hashtable headers, HttpServletResponse response) throws IOException {
    long xechoInterval = getXechoSpaceInterval(headers);

    if (xechoInterval > 0) {
      return new XEchoSpaceTimer(xechoInterval, response);
    }

    // return null to signify that the space echoing should not be used
    return null;
  }

  /**
   * Cancel stops future runs but not a run in progress, so the loop polls every 10 ms until the
   * current write finishes; otherwise a space could land in the middle of the real response.
   * Interrupts are swallowed and polling continues. A null timer is returned unchanged, and a
   * second call on the same timer returns at once.
   */
  public static Timer finishTimer(Timer timer) {
      if (timer == null)
        return timer;

      timer.cancel();

      if (timer instanceof XEchoSpaceTimer) {
        // we need to wait for the timer to actually be done before we
        // return out to the calling process
          while (((XEchoSpaceTimer)timer).isRunning()) {
              try {
                  Thread.sleep(10);
              } catch(InterruptedException ie) {
              }
          }
      }

      return timer;
  }

  /**
   * True only for an echo timer whose task has run at least once, meaning the status and at least
   * one space have already been sent.
   */
  public static boolean ranOnce(Timer timer) {
      return  (timer != null && timer instanceof XEchoSpaceTimer && ((XEchoSpaceTimer)timer).ranOnce());
  }

  public void process(HttpServletRequest hreq,HttpServletResponse hres) throws IOException  {
    // default to original protocol
    double version = 1.0d;
    // A missing or non-numeric VERSION parameter means protocol version 1.0; the finally block
    // restores 1.0 after the request.
    String p = hreq.getParameter("VERSION");
    if (p != null) {
      try {
        version = Double.parseDouble(p);
      } catch(NumberFormatException nfe) {
        version = 1.0d;
      }
    }

    SOAPUtils.setVersion(version);

    // The URN parameter, or the built-in default, is stored in SOAPUtils for this request and
    // reset to the default in the finally block.
    String urn = hreq.getParameter("URN");
    SOAPUtils.setUrn(urn = (urn != null ? urn : "http://www.lorlevik.com/lorvitec/soap/rpc/message/"));
    
    XEchoSpaceTimer xecho   = null;

    // Collects any fault XML written by preProcess or postProcess; it becomes the 500 response
    // body when no response message is produced.
    ByteArrayOutputStream exceptions = new ByteArrayOutputStream(1024);

    // Created here and unregistered in the finally block; preProcess reuses the current context
    // rather than creating another.
    IeContext ctx = new IeContext();

    try  {
      hres.setContentType(CONTENT_TYPE);
      hres.setHeader(XPTC_DATA_ENCODING_HEADER, XPTC_DATA_ENCODING_SOAP);

      Hashtable headers = new Hashtable();
      boolean wildfire = false;
      // Headers with empty or blank values are dropped. Names keep whatever case the container
      // reports, which is why later lookups compare keys case-insensitively.
      Enumeration headerNames = hreq.getHeaderNames();
      while (headerNames.hasMoreElements()) {
        String key = (String)headerNames.nextElement();
        String val = hreq.getHeader(key);
        if (val != null && !val.trim().equals(""))
          headers.put(key, val);

        // check for wildfire user-agent string
        if (val != null && "user-agent".equalsIgnoreCase(key))
          wildfire = (val.indexOf(WILDFIRE) != -1);
      }
      
      // The client address is stored as "ip", which the statistics log uses when no
      // tunnelled-client header is present.
      headers.put("ip", hreq.getRemoteAddr());

      Object reqId = BaseServletState.getServletRequestId();
      if (null != reqId) {
        headers.put("X-servlet-request-id", reqId.toString());
      }

      if (remoteHost == null)
        setRemoteHost(hreq.getRemoteHost());
      
      try {
        if (RequestCapturer.ENABLED)
          RequestCapturer.startRequest(headers);

        // The echo timer starts before the body is read, so keep-alive spaces also cover parsing
        // and signature checks.
        xecho = getXEchoSpaceTimer(headers, hres);

        String className = hreq.getParameter("CLASS");
        String methodName = hreq.getParameter("METHOD");
        SOAPMessage message = preProcess(className, methodName, headers, hreq.getInputStream(), exceptions);
          
        // Looked up after preProcess, because processHeader may have added auth-user from a
        // trusted SOAP header or removed differently cased copies.
        String authuser = null;
        for (Iterator henum = headers.keySet().iterator(); henum.hasNext(); ) {
          String key = (String)henum.next();
          if ("auth-user".equalsIgnoreCase(key)) {
            authuser = (String)headers.get(key);
            break;
          }
        }

        // Falls back to the container's authenticated user only when neither the HTTP nor the SOAP
        // headers supplied one.
        if (null == authuser) {        
          if(null != (authuser = hreq.getRemoteUser()))
            headers.put("auth-user", authuser);
        }

        // A null message means preProcess already wrote a fault into exceptions, so no execution
        // is attempted.
        SOAPMessage response = (message == null) ? null : postProcess(message, className, methodName, headers, exceptions, wildfire ? hres.getOutputStream() : null, xecho);
        if (response != null) {
          // push SOAP headers
          Iterator itr = response.getMimeHeaders().getAllHeaders();
          if (itr != null && itr.hasNext()) {
            while (itr.hasNext()) {
              MimeHeader mh = (MimeHeader)itr.next();
              hres.setHeader(mh.getName(), mh.getValue());
            }
          }

          SOAPUtils.saveChanges(response);
          // wait for the echo timer to finish it's action ...
          finishTimer(xecho);
          // Optional diagnostic, enabled by the com.lorvitec.soap.memUsage system property, that
          // prints heap figures in KB together with the SOAPAction.
          if (Boolean.getBoolean("com.lorvitec.soap.memUsage")) {
            System.err.println("-------------------------------------------------------------------------");
            System.err.println("  SOAPAction: " + headers.get("soapaction"));
            System.err.println("Total Memory: " + Runtime.getRuntime().totalMemory() / 1024 + "K");
            System.err.println(" Free Memory: " + Runtime.getRuntime().freeMemory()  / 1024 + "K");
            System.err.println("  Max Memory: " + Runtime.getRuntime().maxMemory()   / 1024 + "K");
            System.err.println("-------------------------------------------------------------------------");
          }

          SOAPUtils.writeTo(response, hres.getOutputStream());
        }
        else {
          // Without a response the buffered fault is sent with status 500.
          hres.setContentType(CONTENT_TYPE);
          hres.setHeader(XPTC_DATA_ENCODING_HEADER, XPTC_DATA_ENCODING_SOAP);
          hres.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          hres.getOutputStream().write(exceptions.toByteArray());
          hres.getOutputStream().flush();
        }
      } finally {
        if (RequestCapturer.ENABLED)
          RequestCapturer.finishRequest();        
      }

    } catch (Throwable e) {
      // Anything thrown outside the inner handling is written straight to the response as a fault
      // with status 500.
      IESOAPUtils.lookForVME(e);
      e.printStackTrace(System.err);
      hres.setContentType(CONTENT_TYPE);
      hres.setHeader(XPTC_DATA_ENCODING_HEADER, XPTC_DATA_ENCODING_SOAP);
      hres.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      IESOAPUtils.fault(e, hres.getOutputStream());
      hres.getOutputStream().flush();
    } finally {
      // wait for the echo timer to finish it's action ...
      finishTimer(xecho);
      ctx.unregister();
      // Version and URN go back to their defaults so the next request starts from the original
      // protocol settings.
      SOAPUtils.setVersion(1.0d);
      SOAPUtils.setUrn("http://www.lorlevik.com/lorvitec/soap/rpc/message/");
    }
  }

  /**
   * Treats the client as untrusted, so the SOAP header can never set auth-user.
   */
  public static void processHeader(SOAPHeader header, Hashtable headers)
  {
    processHeader(header, headers, false);
  }
  
  public static void processHeader(SOAPHeader header, Hashtable headers, boolean trustedClient)
  {
    // Keys spelled "auth-user" in any other case are removed first, so only the exact lowercase
    // key can survive. Its presence decides whether a trusted client may supply auth-user through
    // the SOAP header.
    boolean authuserHeaderFound=false;
    if(null != headers) {
      Enumeration headerEnum = headers.keys();
      List toRemove = new ArrayList(2);
      
      while(headerEnum.hasMoreElements()) {
        String key = (String)headerEnum.nextElement();
        if("auth-user".equals(key))
          authuserHeaderFound=true;
        else if("auth-user".equalsIgnoreCase(key))
          toRemove.add(key);
      }
      
      // Keys are collected first and removed afterwards, because the Hashtable is being enumerated
      // in the loop above.
      for (int i=0; i<toRemove.size();i++)
        headers.remove((String)toRemove.get(i));
    }

    if (header != null && headers != null)
    {
      // Each header child element becomes an entry keyed by its local name, and its value
      // overwrites an HTTP header with the same exact key.
      Iterator itr = header.getChildElements();
      while (itr != null && itr.hasNext())
      {
        Object o = itr.next();
        if (!(o instanceof SOAPElement))
          continue; // Possibly a comment

        String key   = ((SOAPElement)o).getElementName().getLocalName();
        String value = ((SOAPElement)o).getValue();

        if (key != null && value != null) {
          // A trusted client's Signature element is never copied into the headers; an untrusted
          // client's element named Signature is copied like any other header.
          if (!trustedClient || !key.equalsIgnoreCase("Signature")) {
            
            // Untrusted clients may never set auth-user; trusted ones only when no auth-user header is present
            if (trustedClient) {
              // Trusted clients may set auth-user only when the HTTP request carried no auth-user
              // header; every other key is copied.
              if (!authuserHeaderFound || !key.equalsIgnoreCase("auth-user"))
                  headers.put(key, value);
            } else {
              // Untrusted clients can set any key except auth-user, whatever its case.
              if(!key.equalsIgnoreCase("auth-user")) headers.put(key, value);
            }
            
            // An Accept-Language entry also sets the locale for message lookup; values that fail
            // to parse are ignored.
            if (key.equalsIgnoreCase("Accept-Language")) {
              try
              {
                Locale l = LanguagePreference.getLocale(LanguagePreference.getAcceptLanguagePreferences(value));
                if (l != null)
                  IELocaleFinder.setLocale(l);
              }
              catch (IEException ieex)
              {
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns false when an x-lorvitec-soap-sax header holds anything but "true", or when the
   * content type starts with "multipart", since attachments need the SAAJ parser. In every other
   * case the result is true, so SAX parsing is the default.
   */
  private boolean _useSAX(Hashtable headers)
  {
    boolean useSAX = false;
    String contentType = null;
    for (Enumeration e=headers.keys(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      if (key.equalsIgnoreCase("x-lorvitec-soap-sax")) {
        if (!"true".equalsIgnoreCase((String)headers.get(key)))
          return (false);
        useSAX = true;
      } else if (key.equalsIgnoreCase("content-type")) {
        contentType = (String)headers.get(key);
      } else if (! useSAX && "user-agent".equalsIgnoreCase(key)) {
        String userAgent = (String)headers.get(key);
        useSAX = (userAgent != null && userAgent.indexOf(WILDFIRE) > 0);
      }
    }

    if (null != contentType && contentType.startsWith("multipart"))
      return false;

    return (useSAX) ? useSAX : true;
  }

  /**
   * Passes no class or method, so both must come from the SOAPAction header.
   */
  public SOAPMessage preProcess(Hashtable headers, InputStream request, OutputStream exceptions)
  {
    return (preProcess((String)null, (String)null, headers, request, exceptions));
  }
  
  public SOAPMessage preProcess(String className, String method, Hashtable headers, InputStream request, OutputStream exceptions)
  {
    // When diagnostics are on, the stream is wrapped before anything is read, so the log holds the
    // whole body.
    if (LOGDIR!=null){
      request = new DiagInputStream(headers,request);
    }
    try  {
      // check the servlet whether has initialized IE context.
      IeContext ctx = IeContext.getContext();
      if (ctx == null)
        ctx = new IeContext();      
            
      // Runs before parsing, so the class name and any parameter type map are already set in
      // SOAPUtils when the request is parsed.
      _introspect(className, method, headers);
      
      SOAPMessage soapMessage = 
          (_useSAX(headers)) ? IESOAPUtils.generateSAXRequest(headers, request) : 
                               IESOAPUtils.generateRequest(headers, request);
      return (preProcess(headers, soapMessage, exceptions));

    } catch (Throwable t) {
      IESOAPUtils.lookForVME(t);
      t.printStackTrace(System.err);
      IESOAPUtils.fault(t, exceptions);
    } finally{
      // Closes the diagnostic log and possibly deletes it, whether parsing succeeded or not.
      if (LOGDIR!=null){
        ((DiagInputStream) request).remove();
      }
    }
    return null;
  }

  /**
   * Decides trust, then merges the SOAP header into headers. It returns the message unchanged, or
   * null after writing a fault.
   */
  public SOAPMessage preProcess(Hashtable headers, SOAPMessage soapMessage, OutputStream exceptions)
  {
    try  {
      boolean trustedClient = false;
      
      if(null != hostValidator) {
        trustedClient = hostValidator.checkAccess(remoteHost);
        if(LogWriter.log.verboseDebug) {
          LogWriter.log.println("debug","RPCHandler.preProcess: host='"+remoteHost+"' trusted='"+trustedClient+"'");
        }
      }
      
      // XML signatures are checked only on SAAJ messages; a SAX-parsed message stays untrusted
      // unless the host validator accepted the remote host.
      if (!trustedClient && !(soapMessage instanceof SAXSOAPMessage)) {
        try {
          // An unsigned message simply returns false and stays untrusted, while a present but
          // invalid signature throws and is answered with a 400 fault.
          trustedClient = signed(soapMessage);
        } catch(Exception e) {
          // invalid signature
          e.printStackTrace(System.err);
          IESOAPUtils.fault(HttpServletResponse.SC_BAD_REQUEST, e, exceptions);
          exceptions.flush();
          return (null);
        }
      }

      SOAPHeader header = SOAPUtils.getSOAPHeader(soapMessage);
     
      processHeader(header, headers, trustedClient);
      return (soapMessage);

    } catch (Throwable t) {
      IESOAPUtils.lookForVME(t);
      t.printStackTrace(System.err);
      IESOAPUtils.fault(t, exceptions);
    }
    return null;
  }

  /**
   * Copies every byte read from the request into a log file that begins with the request headers,
   * and counts the bytes so remove can tell whether the whole body arrived.
   */
  class DiagInputStream extends FilterInputStream{

    private int count = 0;
    private FileOutputStream fos;
    private BufferedOutputStream bos;
    private File logFile;
    private int contentLength=-1;
    
    public int read() throws IOException {
      int b = super.read();
      if (bos != null)
        bos.write(b);
      count++;
      return b;
    }

    /**
     * Only positive read counts are logged and counted, so end of stream adds nothing.
     */
    public int read(byte[] b) throws IOException {
      int total = super.read(b, 0, b.length);
      if (total > 0){
        count += total;
        if (bos != null)
          bos.write(b, 0, total);
      }
      return total;
    }
    
    public int read(byte[] b,int offset, int length) throws IOException {
      int total= super.read(b, offset, length);
      if (total > 0){
        count += total;
        if (bos != null)
          bos.write(b, offset, total);
      }
      return total;
    }

    /**
     * Appends "Bytes read=N" and closes the file. With removeOnSuccess the file is deleted when
     * the count equals Content-Length; for example 512 of 512 bytes deletes it, while a short read
     * of 300 keeps it for inspection.
     */
    public void remove() {
      if (bos == null)
        return;

      try {
        String line = "\nBytes read="+count;
        bos.write(line.getBytes());
        bos.flush();
        bos.close();

        fos.flush();
        fos.close();

        if (removeOnSuccess && (contentLength < 0 || count == contentLength))
          logFile.delete();
        
      } catch (IOException e) {
        e.printStackTrace();
      } 
    }
    
    public DiagInputStream(Hashtable headers, InputStream in) {
      super(in);
      if (LOGDIR == null)
        return;
      // The name combines the thread's identity hash and the current time in milliseconds, keeping
      // concurrent requests in separate files.
      String fileName =
        LOGDIR + File.separator + "soap_" + Integer.toString(System.identityHashCode(Thread.currentThread())) + "_" +
                  System.currentTimeMillis() + ".out";
      StringBuffer b = new StringBuffer();
      for(Iterator hhead = headers.keySet().iterator();hhead.hasNext(); ){
        StringBuffer tmp = new StringBuffer();
        String n = (String)hhead.next();
        tmp.append(n);
        tmp.append(' ');
        String v = (String)headers.get(n);
        // never write credentials to the diagnostic file
        tmp.append("authorization".equalsIgnoreCase(n) ? "********" : v);
        tmp.append('\n');
        String line=tmp.toString();
        if (n.equalsIgnoreCase("content-length"))
          contentLength=Integer.parseInt(v);
        b.append(line);
      }
      // Without a Content-Length header no file is created and bos stays null, so the reads only
      // count bytes and remove does nothing.
      if (contentLength < 0) return;

      try{
        logFile=new File(fileName);
        fos = new FileOutputStream(logFile);
        bos = new BufferedOutputStream(fos, 8*1024);
        bos.write(b.toString().getBytes());
        // The count starts at zero after the header text, so it measures only the body.
        count = 0;
      } catch (IOException e) {
        bos = null;
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Processes an already-built message in one call: it sets the default domain, copies MIME
   * headers into a table, then runs preProcess and postProcess. Any fault text is turned into the
   * returned SOAPMessage.
   */
  public SOAPMessage process(SOAPMessage soapMessage) throws SOAPException, IOException
  {
    SOAPMessage result = null;

    // The default domain is taken from the JVM property [vmname].defaultDomain,
    // otherwise it is built from the vmname components (without the last one) in reverse order.
    
    String vmname = NamingService.getVMName();
    String defaultDomain = null;
    // Without a [vmname].defaultDomain property, the domain is built from the VM name minus its
    // last component, in reverse order; for example "a.b.c.d" becomes "c.b.a".
    if ((defaultDomain = System.getProperty(vmname + ".defaultDomain", null)) == null) {
      int i = vmname.lastIndexOf('.');
      StringTokenizer tok = new StringTokenizer(vmname.substring(0, i), ".");
      StringBuffer domain = new StringBuffer();
      for(; tok.hasMoreElements(); ) {
        domain.insert(0,tok.nextToken());
        if(tok.hasMoreTokens())
          domain.insert(0, '.');
      }
      defaultDomain = domain.toString();
    }
    setDefaultDomain(defaultDomain);

    ByteArrayOutputStream exceptions = new ByteArrayOutputStream();
    Hashtable headers = new Hashtable();
    // MIME headers become the headers table; with repeated names only the last value is kept.
    for (Iterator itr = soapMessage.getMimeHeaders().getAllHeaders(); itr != null && itr.hasNext(); ) {
      MimeHeader header = (MimeHeader)itr.next();
      headers.put(header.getName(), header.getValue());
    }

    try  {
      SOAPMessage newSoapMessage = preProcess(headers, soapMessage, exceptions);
      if(newSoapMessage != null)
        result = postProcess(newSoapMessage, null/*className*/, null/*method*/, headers, exceptions);
    } finally {
      // Any fault written during pre- or post-processing replaces the result with a message parsed
      // from the fault bytes.
      if (exceptions.size() != 0) { 
        MimeHeaders mh = new MimeHeaders();
        mh.addHeader("Content-Type", CONTENT_TYPE);
        result = IESOAPUtils.generateRequest(mh, new ByteArrayInputStream(exceptions.toByteArray()));
      }
    }
    
    return result;
  }

  /**
   * Combined entry point that stops after preProcess when it returns null, leaving the fault in
   * exceptions.
   */
  public SOAPMessage process(String className, String method, Hashtable headers, InputStream request, 
                                              OutputStream exceptions, OutputStream soapResponse, Timer xecho) 
  {
    SOAPMessage soapMessage = preProcess(className, method, headers, request, exceptions);
    if (soapMessage == null)
      return (null);
    return (postProcess(soapMessage, className, method, headers, exceptions, soapResponse, xecho));
  }

  /**
   * Case-insensitive lookup that scans every key and returns the first match found in enumeration
   * order.
   */
  private String getHeader(Hashtable headers, String key)
  {
    for (Enumeration e = headers.keys(); e.hasMoreElements(); ) {
      String tmp = (String)e.nextElement();
      if (tmp.equalsIgnoreCase(key))
        return (String)headers.get(tmp);
    }
    return null;
  }
    
  /**
   * Strips surrounding quotes and the "urn:", "ie-soap-rpc:" or "ie-soap:" prefixes, then takes
   * the text before '!'. For example "\"urn:ie-soap-rpc:MyClass!getUser\"" gives "MyClass"; with
   * no '!' the whole value is the class, and a leading '!' gives null.
   */
  private String getClazz(String value)
  {
    if (value.startsWith("\"") && value.endsWith("\""))
      value = value.substring(1, value.length() - 1); // Some frameworks enclose in quotes
    if (value.toLowerCase().startsWith("urn:"))       // and some prepend urn.
      value = value.substring(4);
    if (value.toLowerCase().startsWith("ie-soap-rpc:"))
      value = value.substring(12);
    else if (value.toLowerCase().startsWith("ie-soap:"))
      value = value.substring(8);
    int pos = value.indexOf("!");
    if (pos == -1)
      return value;
    else if (pos == 0)
      return null;
      
    return value.substring(0, pos);
  }

  /**
   * Uses the same stripping as getClazz and returns the text after '!'; the example above gives
   * "getUser", and a value without '!' gives null.
   */
  private String getMethod(String value)
  {
    if (value.startsWith("\"") && value.endsWith("\""))
      value = value.substring(1, value.length() - 1); // Some frameworks enclose in quotes
    if (value.toLowerCase().startsWith("urn:"))       // and some prepend urn.
      value = value.substring(4);
    if (value.toLowerCase().startsWith("ie-soap-rpc:"))
      value = value.substring(12);
    else if (value.toLowerCase().startsWith("ie-soap:"))
      value = value.substring(8);

    int pos = value.indexOf("!");
    return (pos != -1) ? value.substring(pos+1) : null;
  }

  /**
   * Non-streaming variant with no output stream and no echo timer.
   */
  public SOAPMessage postProcess(SOAPMessage soapMessage, String className, String method, Hashtable headers, OutputStream exceptions) 
  {
    return postProcess(soapMessage, className, method, headers, exceptions, null, null);
  }

  /**
   * Maps "class!method" to each parameter's name and type. It is created lazily on first use; if
   * creation throws, introspection simply runs on every request.
   */
  private static ObjectCache<String, Map<String, String>> SOAP11_METHOD_CACHE = null;

  /**
   * Works out the class and method, falling back to the SOAPAction header, and stores the class in
   * SOAPUtils even when null. For versions above 1.0 it also loads the task's parameter types so
   * the parser can type the body values.
   */
  private void _introspect(String className, String method, Hashtable headers)
  {
    if (className == null || method == null) {
      String soapAction = getHeader(headers, "soapAction");
      if (soapAction != null) {
        if (className == null)
          className = getClazz(soapAction);
        if (method == null)
          method = getMethod(soapAction);
      }
    }

    SOAPUtils.setSoapClass(className);

    if (SOAPUtils.getVersion() > 1.0 && className != null && method != null) {
      // introspect TASK to load parameter name/type map
      if (SOAP11_METHOD_CACHE == null) {
        try {
          SOAP11_METHOD_CACHE = new ObjectCache<String, Map<String, String>>("Soap11MethodCache",
              "<service>.soap.11.methodCache.timeToLive", 60000L, null, 30L);
        } catch (NotCompliantMBeanException ncbe) {
          ncbe.printStackTrace();
        }
      }

      String key = className+'!'+method;
      Map<String, String> parameterMap = SOAP11_METHOD_CACHE != null ? SOAP11_METHOD_CACHE.get(key) : null;
      if (parameterMap == null) {
        boolean changeService = false;
        IEProperties ns = NamingService.getIEProperties();
        String           serviceName = ns.getCurrentServiceName();
        String globalServiceName = ns.getGlobalServiceName();
        // Introspection must run under the global service, so the thread is switched to it
        // temporarily, and the finally block re-registers the original service name.
        if (changeService = !globalServiceName.equals(serviceName)) {
          ns.unregisterThread();
          ns.registerThread(globalServiceName);
        }
        try {
          TaskIntrospector.TaskParameter parameters[] = (new TaskIntrospector(className, method)).introspect().getParameters();
          if (parameters != null) {
            parameterMap = new HashMap<String, String>();
            for (int i = 0; i < parameters.length; i++)
              parameterMap.put(parameters[i].getName(), parameters[i].getType());
          }
        } catch (IEException ie) {
          ie.printStackTrace(System.err);
        } finally {
          if (changeService) {
            ns.unregisterThread();
            ns.registerThread(serviceName);
         }
          // Only successful results are cached, so a class or method that failed introspection is
          // retried on the next request.
          if (SOAP11_METHOD_CACHE != null && parameterMap != null) 
              SOAP11_METHOD_CACHE.put(key,parameterMap);
        }
      }
      if (parameterMap != null)
        SOAPUtils.setParameterMap(parameterMap);
    }
  }

  /**
   * Turns a parsed message into the FORM group and VDB, then hands them to the private
   * postProcess. SAX messages carry typed parameters directly, while SAAJ messages go through
   * parseSoapBody.
   */
  public SOAPMessage postProcess(SOAPMessage soapMessage, String className, String method, Hashtable headers, OutputStream exceptions, OutputStream streamOut, Timer xecho) {
    try  {
      IeCollection vdb     = new IeCollection("VirtualDataBase");
      Group        request = new Group("FORM");
      SOAPAttachmentInputStream sisc = null;
      
      // SAX Message takes precedence over SOAPMessage from saaj.
      if (soapMessage instanceof SAXSOAPMessage) {
        SAXSOAPMessage saxSoapMessage = (SAXSOAPMessage)soapMessage;
        // A method name given by the caller wins over the one found in the message.
        if (method == null) 
          method = saxSoapMessage.getMethodName();
        
        Element e = new Element();
        request.setElement(e);
        
        SOAPParameter[] parms = saxSoapMessage.getParameters();
        for (int i = 0; i < parms.length; i++) {
          String parmName = parms[i].getName();
          Object parmValue = parms[i].getValue();
          if (parmValue != null) {
            if (!parmValue.getClass().isArray())
              addParameter(e, vdb, parmName, parmValue);
            else {
              int length = Array.getLength(parmValue);
              for (int j = 0; j < length; j++)
                addParameter(e, vdb, parmName, Array.get(parmValue, j));
            }
          }
        }
        
        // The SAX message's resources are released once its parameters have been copied into the
        // request.
        saxSoapMessage.cleanUp();
        
      } else { // Assume it's from Sun's saaj.
        SOAPBody soapBody = soapMessage.getSOAPPart().getEnvelope().getBody();
        StringBuffer methodBuf = new StringBuffer();
        long then = System.currentTimeMillis();
        boolean sunSAAJ = true;
        try {
          parseSoapBody(soapBody, soapMessage, request, vdb, methodBuf);
        } finally {
          if (LogWriter.log.verboseStat)
            LogWriter.log.println("stat", "IE SOAP des11n: "+(System.currentTimeMillis()-then)+" ms (" + (sunSAAJ ? "3rdparty" : "ie") + " saaj)");
        }
        if (method == null)
          method = methodBuf.toString();
        
        // Prepare for attachments
        for (Iterator ia = soapMessage.getAttachments(); ia != null && ia.hasNext(); ) {
          sisc = new SOAPAttachmentInputStream(ia, soapMessage.getMimeHeaders());
          break;
        }
      }
      
      return (postProcess(className, method, headers, request, vdb, sisc, exceptions, streamOut, xecho));

    } catch (Throwable t) {
      IESOAPUtils.lookForVME(t);
      t.printStackTrace(System.err);
      IESOAPUtils.fault(t, exceptions);
    } 
    
    return null;
  }

  /**
   * Runs the task and serializes its VDB as the response, writing faults into exceptions and
   * returning null on failure. With verbose statistics on, the finally block logs client, user,
   * duration, class!method and result class.
   */
  private SOAPMessage postProcess(String className, String method, Hashtable headers, Group request, IeCollection vdb, SOAPAttachmentInputStream sisc, 
                                  OutputStream exceptions, OutputStream streamOut, Timer xecho) 
  {
    long then = System.currentTimeMillis();
    Task  task = null;
    Throwable t = null;
    Vector classNameVector = null;
    try  {
      Element ieResult = request.getElementAt(0);
      ieResult.addAtt(new Att("group_out", GROUP_OUT_NAME));

      // render meta requested by the client overrides the class setting
      boolean renderMeta = false;
      // The override is read before execute strips it from the request. A String is true only for
      // "true" in any case, so "yes" counts as false here although renderMeta(className) accepts
      // it.
      Object renderMetaRaw = ieResult.getValue(RENDER_META);
      boolean renderMetaDefined = (renderMetaRaw != null);
      if (renderMetaDefined) {
        if (renderMetaRaw instanceof Boolean)
          renderMeta = ((Boolean)renderMetaRaw).booleanValue();
        else if (renderMetaRaw instanceof String)
          renderMeta = new Boolean((String)renderMetaRaw).booleanValue();
      }

      SOAPAttachmentOutputStream soapOutput = new SOAPAttachmentOutputStream();
      task = execute(className, method, headers, request, vdb, sisc, soapOutput, exceptions);
      // A null task means execute found no class and already wrote a 400 fault.
      if (task == null) // execute has written its fault (a request naming no class)
        return null;

      long then2 = System.currentTimeMillis();
      boolean sunSAAJ = true;
      try {
        // The echo timer is stopped before serialization, so no space byte is written into a
        // streamed response.
        if (null != xecho) 
          finishTimer(xecho);
         IeContext ctx = IeContext.getContext();
         if (ctx != null)
           ctx.startS11n();
        SOAPMessage sm =  IESOAPUtils._generateResponse(method, task.getVdb(), 
                                                     (renderMetaDefined ? renderMeta : renderMeta(className)),
                                                     soapOutput, streamOut);
        sunSAAJ = !(sm instanceof SOAPMessage_Impl);
        return sm;
      } finally {
        if (LogWriter.log.verboseStat)
          LogWriter.log.println("stat", "IE SOAP s11n: "+(System.currentTimeMillis()-then2)+" ms (" + (sunSAAJ ? "3rdparty" : "ie") + " saaj)");
      }

    } catch (Throwable exth) {
      // The unwrapped cause's class name is what the statistics line records as the error class.
      t = IESOAPUtils.unwrap(exth);
      IESOAPUtils.lookForVME(exth);
      exth.printStackTrace(System.err);
      IESOAPUtils.fault(exth, exceptions);
      return null;
    }  finally {
      if (LogWriter.log.verboseStat) {
        long now = System.currentTimeMillis();
        String xTunnelledClient = null;
        String errorClass       = (t == null) ? null : t.getClass().getName();
        String user             = null;
        if (task != null) {
          Group cg  = task.getContextGroup("SERVER");
          // Client name for the statistics line: the tunnelled-client header when present,
          // otherwise the recorded IP address.
          xTunnelledClient = (String)cg.getAttributeValue(0, TUNNELLED_CLIENT_XHEADER);
          if (xTunnelledClient == null)
            xTunnelledClient = (String)cg.getAttributeValue(0, "ip");

          // If className is null, then "className, method" was not defined, we use the IE client name.
          if (className == null && classNameVector != null && classNameVector.size() > 0) {
            Group coll = new Group(task.getVdb().getGroup((String)classNameVector.elementAt(0)));
            if (coll != null && coll.getElementCount() > 0) {
              Element e = coll.getElementAt(0);
              if (e != null)
                className = e.getFti();
            }
          } 
          
          // On success the statistics record the class of the SOAP return value, or
          // java.lang.String when the task set none.
          if (null == errorClass) {
            Object returnValue = task.getVdb().getSOAPReturn();
            errorClass = (returnValue != null) ? returnValue.getClass().getName() : "java.lang.String";
          }

          // The user shown in statistics is auth-user, otherwise the name decoded from a Basic
          // Authorization header, otherwise "?".
          if ((user = (String)cg.getAttributeValue(0, "auth-user")) == null) {
            if ( (user = (String)cg.getAttributeValue(0, "Authorization")) != null && 
                 user.startsWith("Basic ")) {
              String up = Base64.decode(user.substring(6));
              int pos = up.indexOf(':');
              user = (pos!=-1) ? up.substring(0, pos) : "?";
            } else
              user = "?";
          }
        }

        LogWriter.log.println("stat", new RequestStatistic(xTunnelledClient, now - then, -1, -1, className+"!"+method, errorClass, request, user));
      }
      // The SOAP return is cleared so it does not stay attached to the task's VDB after the
      // response is built.
      if (task != null)
        task.getVdb().setSOAPReturn(null);
    }
  }

  /**
   * Passed to each lightweight conversion in externalExecute to decide whether meta data is kept.
   */
  private boolean keepMetaOnInProcessExecution = true;

  public void setKeepMetaOnInternalProcessExecution(boolean flag)
  {
    keepMetaOnInProcessExecution = flag;
  }

  /**
   * Runs the task in process and converts collection, group, element or attribute results to their
   * lightweight forms. Any other result, such as a stream of attachment output, is returned as it
   * is.
   */
  public Object externalExecute(String className, String method, MappedRecord parameters, Hashtable headers) throws Exception {
    Object o = internalExecute(className, method, parameters, headers);
    if (o instanceof IeCollection)
      return (IESOAPUtils.lightweight((IeCollection)o, keepMetaOnInProcessExecution ));
    else if (o instanceof Group)
      return (IESOAPUtils.lightweight((Group)o, keepMetaOnInProcessExecution ));
    else if (o instanceof Element)
      return (IESOAPUtils.lightweight((Element)o, keepMetaOnInProcessExecution ));
    else if (o instanceof Att)
      return (IESOAPUtils.lightweight((Att)o, keepMetaOnInProcessExecution ));

    return o;
  }

  /**
   * Numbers the timer threads, giving names such as "Space-Echo-1" and "Space-Echo-2".
   */
  private static final AtomicInteger ECHO_SEQ = new AtomicInteger();
  /**
   * One timer thread per request; the first space is written after one full interval, then once
   * every interval.
   */
  class XEchoSpaceTimer extends Timer {
      XEchoSpaceTimerTask task = null;

      public XEchoSpaceTimer(long interval, HttpServletResponse response) throws IOException {
          super("Space-Echo-"+ECHO_SEQ.incrementAndGet());
          task = new XEchoSpaceTimerTask(response);
          scheduleAtFixedRate(task, interval, interval);
      }

      public XEchoSpaceTimer(long interval, OutputStream outputStream) {
          super("Space-Echo-"+ECHO_SEQ.incrementAndGet());
          task = new XEchoSpaceTimerTask(outputStream);
          scheduleAtFixedRate(task, interval, interval);
      }

      public boolean ranOnce() {
          return (task != null && task.ranOnce());
      }

      public boolean isRunning() {
          return (task != null && task.isRunning());
      }
  }

  /**
   * Writes one space per run. firstRun records whether anything has been sent, and running lets
   * finishTimer wait for a write in progress.
   */
  class XEchoSpaceTimerTask extends TimerTask {
      boolean             firstRun = true;
      HttpServletResponse servletResponse = null;
      OutputStream        outputStream = null;
      boolean running = false;

      public XEchoSpaceTimerTask(OutputStream outputStream) {
          // Writes go through a chunk-encoding stream; an existing ChunkedOutputStream is used as
          // it is rather than wrapped twice.
          this.outputStream = (outputStream instanceof ChunkedOutputStream)
                                ? (ChunkedOutputStream)outputStream
                                : new ChunkedOutputStream(outputStream);
      }

      public XEchoSpaceTimerTask(HttpServletResponse response) throws IOException {
          outputStream   = response.getOutputStream();
          servletResponse= response;
      }

      public void run() {
          running = true;
          try {
              // On the first run a servlet response gets status 200 and the SOAP content headers
              // before the first space is flushed, because the flush sends the headers and they
              // cannot be set afterwards.
              if (firstRun) {
                  if (servletResponse != null) {
                      servletResponse.setStatus(HttpServletResponse.SC_OK);
                      servletResponse.setContentType(CONTENT_TYPE);
                      servletResponse.setHeader(XPTC_DATA_ENCODING_HEADER, XPTC_DATA_ENCODING_SOAP);
                  }
                  firstRun = false;
              }
              outputStream.write(SPACE);
              outputStream.flush();
          } catch(IOException ioe) {
              ioe.printStackTrace(System.err);
              cancel();
          } finally {
              running = false;
          }
      }

      public boolean isRunning() {
          return running;
      }

      public boolean ranOnce() {
          return (!firstRun);
      }
  }

  /**
   * Loads /wt.properties from the classpath once. SERVLET_CHECKED is set in finally, so a failed
   * load is not retried and the URL stays null. A codebase ending in '/' gets "servlet/" appended,
   * any other gets "/servlet/".
   */
  private static void checkServletSetup() {
      if (SERVLET_CHECKED)
          return;

      try {
          Properties wcp = new Properties();
          wcp.load(RPCHandler.class.getResourceAsStream("/wt.properties"));
          SERVLET_URL = getProperty(wcp, "wt.server.codebase");
          if (SERVLET_URL != null)
              SERVLET_URL = SERVLET_URL.concat((SERVLET_URL.endsWith("/")) ? "servlet/" : "/servlet/");
      } catch(Exception e) {
          e.printStackTrace(System.err);
      } finally {
          SERVLET_CHECKED = true;
      }
  }

  public static String getServletURL() {
      checkServletSetup();
      return SERVLET_URL;
  }

  private static String getProperty(Properties p, String name) {
      return (getProperty(p, name, null));
  }

  /**
   * Expands $(name) references recursively from the same properties; unknown names become empty.
   * For example with a=x and b="$(a)/y", b yields "x/y". An unmatched "$(" stops expansion and
   * leaves the rest as written.
   */
  private static String getProperty(Properties p, String name, String def) {
      String value = p.getProperty(name, null);
      if (value == null)
          return def;

      int lhs = -1, rhs = -1;
      while ((lhs = value.indexOf("$(")) != -1) {
          String innerName = null;
          if ((rhs = value.indexOf(")", lhs+1)) == -1)
              break;
          innerName = value.substring(lhs + 2, rhs);
          innerName = getProperty(p, innerName, "");
          value = value.substring(0, lhs) + innerName + value.substring(rhs+1);
      }

      return value;
  }

  
  /**
   * Shared secret read from the system property named by the VM name plus ".secret.text"; when
   * null, signInput adds nothing and validateInput always reports an untrusted client.
   */
  private static String  SIGNATURE_SECRET;
  private static boolean SERVLET_CHECKED = false;
  private static String  SERVLET_URL      = null;
  
  static {
      // shared secret used to sign and validate request parameters
      try {
        // Any failure here raises ExceptionInInitializerError, so the class cannot be loaded at
        // all.
        WTProperties wtproperties = WTProperties.getLocalProperties();
        String tmp = wtproperties.getProperty("wt.federation.ie.VMName");
        if(null == tmp) {
          SIGNATURE_SECRET = null;
        } else {
          SIGNATURE_SECRET = System.getProperty(tmp + ".secret.text");
        }
      } catch(Exception e) {
        throw new ExceptionInInitializerError(e);
      }

    }

    /**
     * Builds a FORM and VDB from a MappedRecord and runs the task in process. Streams become
     * attachment input, collections and groups go into the VDB, arrays become multi-valued
     * attributes, and any other value, null included, becomes a single attribute.
     */
    public Object internalExecute(String className, String method, MappedRecord parameters, Hashtable headers) throws Exception {
      Group request = new Group("FORM");
      IeMultipartInputStream sisc = null;
    
      IeCollection vdb     = new IeCollection("VirtualDataBase");
      Element ieResult = new Element();
      request.setElement(ieResult);
  
      // Collect input parameters...
      if (parameters != null && !parameters.isEmpty()) {
        for (Iterator itr = parameters.keySet().iterator(); itr.hasNext(); ) {
          Object           key= itr.next();
          // Keys that are not strings are named by their toString value.
          String parmName = (key instanceof String) ? (String)key : key.toString();     
          Object parmValue= parameters.get(key );
          // An InputStream value becomes the task's attachment input; if several are given, the
          // last one enumerated wins.
          if (parmValue instanceof InputStream) {
            sisc = new IeMultipartInputStream((InputStream)parmValue, "application/octet-stream", "content", "content");
          } else if (parmValue instanceof Collection) { 
            for (Enumeration e = ((Collection)parmValue).getGroups(); e.hasMoreElements(); )
              vdb.addGroup(new Group((com.lorvitec.connector.Group)e.nextElement()).getGroup());
          } else if (parmValue instanceof IeCollection) { 
            for (Enumeration e = ((IeCollection)parmValue).getGroups(); e.hasMoreElements(); )
              vdb.addGroup((IeGroup)e.nextElement());
          } else if (parmValue instanceof com.lorvitec.connector.Group) {
            Group g = new Group((com.lorvitec.connector.Group)parmValue);
            g.setName(parmName);
            vdb.addGroup(g.getGroup());
          } else if (parmValue instanceof Group) {
            ((Group)parmValue).setName(parmName);
            vdb.addGroup(((Group)parmValue).getGroup());
          } else if (parmValue instanceof com.lorvitec.connector.Element) {
            com.lorvitec.connector.Group g = new com.lorvitec.connector.Group(parmName);
            g.addElement((com.lorvitec.connector.Element)parmValue); 
            vdb.addGroup(new Group(g).getGroup());
          } else if (parmValue instanceof Element) {
            Group g = new Group(parmName);
            g.addElement((Element)parmValue); 
            vdb.addGroup(g.getGroup());
          } else if (parmValue instanceof com.lorvitec.connector.Element[]) {
            com.lorvitec.connector.Group g = new com.lorvitec.connector.Group(parmName);
            com.lorvitec.connector.Element[] elist = (com.lorvitec.connector.Element[])parmValue;
            for (int i = 0; i < elist.length; i++)
              g.addElement(elist[i]); 
            vdb.addGroup(new Group(g).getGroup());
          } else if (parmValue instanceof Element[]) {
            Group g = new Group(parmName);
            Element[] elist = (Element[])parmValue;
            for (int i = 0; i < elist.length; i++)
              g.addElement(elist[i]); 
            vdb.addGroup(g.getGroup());
          } else if (parmValue != null && parmValue.getClass().getComponentType() != null) {
            Att att = new Att(parmName);
            ieResult.addAtt(att);
            if (parmValue instanceof String[]) {
              String[] parmArray = (String[])parmValue;
              for (int i = 0; i < parmArray.length; i++)
                att.addValue(parmArray[i]);
            } else {
              for (int i = 0, length = Array.getLength(parmValue); i < length; i++)
                att.addValue(Array.get(parmValue, i));
            }
          } else   
            ieResult.addAtt(new Att(parmName, parmValue));
        }
      }

      // Execute the task
      ByteArrayOutputStream sost = new ByteArrayOutputStream();
      // Output the task streams is captured in memory and returned in preference to any return
      // value.
      IeMultipartOutputStream amos = new IeMultipartOutputStream(sost, ""); 
      // No exceptions stream is passed, so a missing class throws instead of writing a fault.
      Task task = execute(className, method, headers, request, vdb, sisc, amos);

      // Create an appropriate response...
      if (sost.size() > 0)
        return (sost);

      // Returns the task's explicit SOAP return if it set one, otherwise a value generated from
      // the whole VDB.
      vdb = task.getVdb();
      Object ieReturn = vdb.getSOAPReturn();
      if (ieReturn != null) 
        return (ieReturn);
    
      return IESOAPUtils.generateReturn(vdb);
    }
  
    /**
     * Variant for in-process calls where failures must be thrown rather than written as faults.
     */
    private Task execute(String className, String method, Hashtable headers, Group request, IeCollection vdb, IeMultipartInputStream sisc, IeMultipartOutputStream amos) throws IEException, IOException {
      return (execute(className, method, headers, request, vdb, sisc, amos, null));
    }

      
    /**
     * Prepares the task context from the request, builds the dispatch parameters and invokes the
     * task. It returns the task, or null after writing a 400 fault when no class can be determined
     * and exceptions is not null.
     */
    private Task execute(String className, String method, Hashtable headers, Group request, IeCollection vdb, IeMultipartInputStream sisc, IeMultipartOutputStream amos, OutputStream exceptions) throws IEException, IOException {
      IeService service = new IeService();
      // Exceptions are enabled on the service so task failures propagate to the callers' fault
      // handling.
      service.setEnableExceptions(true);
      Task task = getTask(headers);
      service.setCollection(vdb);
      task.setVdb(vdb);
  
      // Collect input parms and pass via "request"
      Element ieResult = request.getElementAt(0);
      ieResult.addAtt(new Att("group_out", GROUP_OUT_NAME));
  
      // 1. com.lorvitec.soap.rpc.group_in
      Vector inputGroups = ieResult.getValues(GROUP_IN);
    
      // 2. com.lorvitec.soap.rpc.group_vdb
      Vector vdbGroups = ieResult.getValues(GROUP_VDB);
    
      // 3. com.lorvitec.soap.rpc.climber
      String climber = (String)ieResult.getValue(CLIMBER);
      if (climber == null)
        climber = "com.lorvitec.util.LDAPTypeHierarchy";
    
      // 4. com.lorvitec.soap.rpc.return.untunnelled
      boolean untunnelledReturn = false;
      // A Boolean or a string of "true" in any case turns on the untunnelled return.
      Object o = ieResult.getValue(RETURN_UNTUNNELLED);
      if (o!=null) {
        if (o instanceof Boolean)
          untunnelledReturn = ((Boolean)o).booleanValue();
        else if (o instanceof String)
          untunnelledReturn = Boolean.valueOf((String)o).booleanValue();
      }
    
      // validate the signature while all request parameters are still present
      boolean trustClient = validateInput(request);

      // Now remove so they aren't in the VDB
      ieResult.removeAtt(GROUP_IN);
      ieResult.removeAtt(GROUP_VDB);
      ieResult.removeAtt(CLIMBER);
      ieResult.removeAtt(RENDER_META);
      ieResult.removeAtt(RETURN_UNTUNNELLED);
  
      // push form into task context
      task.getContext().removeGroup("FORM");
      task.addContext(request);

      if (className == null || method == null) {
        String soapAction = getHeader(headers, "soapAction");
        if (soapAction != null) {
          if (className == null)
            className = getClazz(soapAction);
          if (method == null)
            method = getMethod(soapAction);
        }
      }
        
      // If class name not found then the following error
      if (className == null && (inputGroups == null || inputGroups.size() < 1)) { 
        IEBadRequestException requiredExc = new IEBadRequestException(RESOURCE, "216", null);
        if (exceptions == null)
          throw requiredExc;
        IESOAPUtils.fault(HttpServletResponse.SC_BAD_REQUEST, requiredExc, exceptions);
        exceptions.flush();
        return null;
      } 
    
      // Get a connection to the task and execute
      ManagementWebject mw = new ManagementWebject("Dispatch-Tasks");
      mw.setService(service);
      mw.setOutputStream(amos);

      // trust the client when the request parameters carry a valid signature
      if (trustClient) 
        mw.addParam("TRUST_CLIENT", "true");

      // Without explicit input groups, a wrapper group carrying CLASS and DOMAIN is added to the
      // VDB and named as the input group, with DOMAIN as the id attribute and CLASS as the type
      // attribute.
      if (inputGroups == null || inputGroups.size() < 1) {
        // configure the VDB with soapInput
        mw.addParam("GROUP_IN", "com.lorvitec.soap.rpc.soapInput");
        mw.addParam("ID_ATTRIBUTE", "DOMAIN");
        mw.addParam("TYPE_ATTRIBUTE", "CLASS");
    
        // Determine the domain
        String domain = getDomain(className);
        // The domain always gets an '@' prefix, so "Foo.domain=bar" becomes "@bar" while "x@bar"
        // is kept as it is.
        if (domain.indexOf('@') == -1)
          domain = "@" + domain;
        
        // Prepare our wrapper
        Group g = new Group("com.lorvitec.soap.rpc.soapInput");
        Element e = new Element();
        g.setElement(e);
        
        // Add class
        e.addAtt(new Att("CLASS", className));
        e.addAtt(new Att("DOMAIN", domain));
        task.addVdb(g);
      }
    
      String vmname = NamingService.getVMName();
      // Per-VM defaults: [vmname].soap.rpc.default.type, and [vmname].soap.rpc.default.domain
      // falling back to the handler's default domain.
      String defaultType = System.getProperty(vmname+".soap.rpc.default.type");
      String defaultDomain = System.getProperty(vmname+".soap.rpc.default.domain", this.defaultDomain);
    
      if(null != defaultType)
        mw.addParam("DEFAULT_TYPE", defaultType);

      if(null != defaultDomain)
        mw.addParam("DEFAULT_DOMAIN", defaultDomain);
    
      // Add input groups
      for (int i = 0; inputGroups != null && i < inputGroups.size(); ++i)
        mw.addParam("GROUP_IN", (String)inputGroups.elementAt(i));

      // The method name becomes the task ACTION and the class picks the tasks location.
      mw.addParam("ACTION", method);
      mw.addParam("TASKS", getTasks(className));

      // Add VDB groups
      for (int i = 0; vdbGroups != null && i < vdbGroups.size(); ++i)
        mw.addParam("GROUP_VDB", (String)vdbGroups.elementAt(i));

      // Add climber if applicable
      if (climber != null)
        mw.addParam("CLIMBER", climber);
    
      // Indicate the use of a FORM, even if one is not specified
      // in case other task parameters should be set!
      mw.addParam("USEFORM", "TRUE");

      // If attachments of message...
      if (sisc != null)
        task.setInputStream(sisc);
    
      IeContext ctx = IeContext.getContext();
      // The current context receives the task and marks the start of invocation.
      if (ctx != null) {
        ctx.setTask(task);
        ctx.startInvocation();
      }

      // The request is marked as requiring SoapAccess before the task is invoked.
      com.lorvitec.SAK.Task.setRequiredAccessIfcs(new Request(task.getRequest()), SoapAccess.class);
      mw.invoke(task);

      // return the output group untunnelled unless the task already set a return type
      if (untunnelledReturn && task.getVdb().getSOAPReturnType() == null) {
        IeCollection coll = task.getVdb();
        coll.setSOAPReturnType(SOAPUtils.typeToString(20));
        coll.setSOAPReturnSubstitution("${" + GROUP_OUT_NAME + "}");

        // DCA clients get the output attributes without type meta
        String userAgent = (String)headers.get("User-Agent");
        if (userAgent != null && userAgent.indexOf("DCA") > 0) {
          IeGroup g = coll.getGroup(GROUP_OUT_NAME);
          if (g != null) {
            Group out = new Group(g);
            for (Enumeration de = out.getElements(); de.hasMoreElements(); ) {
              Element el = (Element)de.nextElement();
              for (Enumeration dea = el.getAtts(); dea.hasMoreElements(); ) {
                Att att = (Att)dea.nextElement();
                att.getAtt().removeMeta("com.lorvitec.object.attribute.type");
              }
            }
          }
        }
      }
      
      return task;
    }

  
  /**
   * Trusts the request only when a secret is configured and the first element carries a signature
   * matching the hash of its remaining attributes. The signature attribute is removed even when it
   * does not match.
   */
  private boolean validateInput(Group request) {
    // check if set 
    if(null == SIGNATURE_SECRET || null == request) {
      return false;
    }
    
    // if no signature in request then the request is not trusted
    String signature = (String) request.getAttributeValue(0,XSIG_PARAM);
    if(null == signature)
      return false;
    
    // remove the signature from the canonical form of the map
    request.getElementAt(0).removeAtt(XSIG_PARAM);
    
    // get a collation of names and attvalues
    TreeMap<String, Object> tm = new TreeMap<String, Object>();
    // Attributes are collected into a TreeMap so the canonical form follows sorted names, whatever
    // order the client sent them in.
    Enumeration atte = request.getElementAt(0).getAtts();
    while(atte.hasMoreElements()) {
      Att a=(Att)atte.nextElement();
      tm.put(a.getName(),a);
    }
    
    return validateSignature(signature,getCanonicalForm(tm));
  }
    
  // received map must exclude the signature or make sure the signature is not in canonical form
  public static void signInput(TreeMap<String, Object> tm) {
    // nothing to do if the secret is not set or the incoming map is empty
    if(null == SIGNATURE_SECRET)
      return;
    
    if(null == tm || tm.isEmpty())
      return;
    
    String canonicalForm = getCanonicalForm(tm);
    if(null == canonicalForm) return;
    tm.put(XSIG_PARAM, generateSignature(canonicalForm));
  }
  
  /**
   * Joins every entry except group_out in sorted key order. group_out is skipped because the
   * server adds it after signing. It returns null when nothing is appended, and validation then
   * fails.
   */
  private static String getCanonicalForm(TreeMap<String, Object> tm) {
    if(null == tm || tm.isEmpty()) {
      return null;
    }
    
    String key;
    StringBuilder sb = new StringBuilder();
    for(Iterator keys =tm.keySet().iterator();keys.hasNext();) {
      key = (String) keys.next();
      if("group_out".equalsIgnoreCase(key))
        continue;
      addToCanonicalForm(key, tm.get(key),sb);
    }
    
    if(sb.length() == 0) return null;
    return sb.toString();
  }
  
  private static void addToCanonicalForm(String key, Object value, StringBuilder sb) {
    // if no key or value bail 
    if(null == key || null == value || null == sb)
      return;
    
    // Attributes contribute each of their values under the same key; an attribute with no values
    // contributes nothing.
    if(value instanceof Att) {
      
      int vals = ((Att)value).getValueCount();
      
      // bail if no values
      if(vals == 0)
        return;
      else if(vals == 1)
        addSingleToCanonicalForm(key,((Att)value).getRawValue(), sb);
      else {
        Enumeration vale = ((Att)value).getValues();
        while(vale.hasMoreElements())
           addSingleToCanonicalForm(key,vale.nextElement(), sb);
      }
      
    } else if(value.getClass().isArray()) {
      int length = Array.getLength(value);
      for (int i = 0; i < length; i++)
        addSingleToCanonicalForm(key, Array.get(value, i),sb);
    } else 
      addSingleToCanonicalForm(key,value,sb);
  }
  
  private static void addSingleToCanonicalForm(String key, Object value, StringBuilder sb) {
    if(null == value)
      return;
    else {
      // Values are written as "key:value~" according to their type code. Type codes 6 to 9
      // contribute nothing, and unlisted types contribute only their class name.
      int objectType = XML.javaType(value);
      switch(objectType) {
        case 1 :
        case 2 :
        case 5 :
        case 10 :
          sb.append(key).append(':').append(value).append('~');
          break;
        case 3 :
          // Dates contribute their epoch milliseconds, so new Date(1000) under key "d" gives
          // "d:1000~".
          sb.append(key).append(':').append(((Date)value).getTime()).append('~');
          break;
        case 4 :
          sb.append(key).append(':');
          // Bytes are written as unpadded hex, so bytes {10, 1} give "a1".
          byte b[] = (byte[])value;
          for(int i=0;i<b.length;i++) {
            sb.append(Integer.toHexString(b[i]) );
          }
          sb.append('~');
          break;
        case 6 :
        case 7 :
        case 8 :
        case 9 :
          break;
        default :
          sb.append(key).append(':').append(value.getClass().getName()).append('~');
          break;
      }
    }
  }
  
  /**
   * Recomputes the expected signature and compares the UTF-8 bytes with MessageDigest.isEqual; any
   * missing input or encoding error means false.
   */
  private static boolean validateSignature(String signature, String canonicalForm) {
    if (null == SIGNATURE_SECRET || null == canonicalForm || null == signature)
      return false;
    String expected = generateSignature(canonicalForm);
    if (null == expected)
      return false;
    try {
      return MessageDigest.isEqual(signature.getBytes("UTF-8"), expected.getBytes("UTF-8"));
    } catch (Exception e) {
      return false;
    }
  }
  
  /**
   * Hashes the secret, '~' and the canonical form with SHA-1 and renders the digest as two-digit
   * hex pairs joined by ':'. For example bytes 0x0A and 0xFF give "0a:ff", and a full 20-byte
   * digest gives 59 characters.
   */
  private static String generateSignature(String canonicalForm) {
    if (null == SIGNATURE_SECRET || null == canonicalForm)
      return null;
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-1");
      md.update((SIGNATURE_SECRET + '~' + canonicalForm).getBytes("UTF-8"));

      // Get the digest
      byte[] raw = md.digest();
      StringBuilder bcharacters =  new StringBuilder("");
      // show the hex
      for (int i = 0; i < raw.length; i++) {
        String tmpseg = Integer.toHexString(raw[i] & 0xFF);
        tmpseg = ((tmpseg.length() == 1) ? "0" + tmpseg : tmpseg) + ((i == (raw.length - 1)) ? "" : ":");
        bcharacters.append(tmpseg);
      }     
      return bcharacters.toString();
    } catch (Exception e) {
      return null;
    }
  }

  // ========================================================= SIGNATURE VALIDATION
  public boolean signed(SOAPMessage soapMessage) throws Exception {
    // Check the signature if the element is contained the header.
    SOAPEnvelope env = SOAPUtils.getEnvelope(soapMessage);
    // Returns true only when an XML-DSig signature in the SOAP header is valid and references the
    // body's id. It throws when a signature is present but invalid or does not cover the body, and
    // returns false when no matching signature exists.
    SOAPHeader header = env.getHeader();

    // If no header then we know there is no signature
    if (header == null)
      return false;

    Iterator iterator = header.getChildElements();

    // Assume if there is no children elements we assume it's NOT signed
    if (iterator == null || !iterator.hasNext())
      return false;

    // Traverse the root elements in the envelope
    SOAPElement shElement = null;
    while (iterator.hasNext()) {
      Object node = iterator.next();
      if (!(node instanceof SOAPHeaderElement))
        continue;

      // Compare name of the header with Signature
      SOAPHeaderElement next = (SOAPHeaderElement)node;
      Name name = next.getElementName();
      String localName = name.getLocalName();
      if ("Signature".equalsIgnoreCase(localName)) {
        String prefix = name.getPrefix();

        // The outer Signature header must use a prefix bound to the SOAP security namespace, and
        // its child Signature must be in the XML-DSig namespace; other Signature elements are
        // ignored.
        if (prefix != null && "http://schemas.xmlsoap.org/soap/security/2000-12".equals(next.getNamespaceURI(prefix))) {

          // First look for the ds namespace
          Iterator itr = next.getChildElements();
          if (itr != null && itr.hasNext()) {
            while (itr.hasNext()) {
              node = itr.next();
              if (!(node instanceof SOAPElement))
                continue; // Possibly a comment
  
              SOAPElement childElement = (SOAPElement)node;
              name = childElement.getElementName();
              localName = name.getLocalName();
              if ("Signature".equalsIgnoreCase(localName) && "http://www.w3.org/2000/09/xmldsig#".equals(childElement.getNamespaceURI(name.getPrefix()))) {
                
                // Yes, it's a valid Signature Element then we validate the signature
                validSignature(childElement);

                // Now validate that the body element has been signed.
                SOAPEnvelope envelope = soapMessage.getSOAPPart().getEnvelope();
                // The body element's id attribute must be one of the ids referenced by SignedInfo;
                // a body without an id counts as not signed.
                Vector referenceList = getReferenceList(childElement, envelope);
                String bodyId = SOAPUtils.getAttributeValue("id", envelope.getBody());
                if (bodyId != null && referenceList.contains(bodyId)) {
                  // Clean up the header as well.
                  for (itr = header.getChildElements(), shElement = SOAPUtils.nextSOAPElement(itr); shElement != null; shElement = SOAPUtils.nextSOAPElement(itr)) {
                    name = shElement.getElementName();
                    localName = (name == null) ? null : name.getLocalName();
                    if (localName != null && !localName.equals("Signature")) {
                      String value = SOAPUtils.getAttributeValue("id", shElement);
                      if (value == null || !referenceList.contains(value))
                        shElement.detachNode();
                    }
                  }
                      
                  // Yes, we have been signed by a trusted party.
                  return true;
                }
                throw new SOAPException("SOAP Body not properly signed");
              }
            }
          }
        }
      }
    }

    // We should have thrown an exception if the client was invalidly 
    // signed AND / or the body not properly signed 
    return false;
  }

  /**
   * Returns the URIs of the Reference elements under the first SignedInfo child, with a leading
   * '#' removed; for example "#Body" becomes "Body". Without SignedInfo the list is empty.
   */
  private Vector getReferenceList(SOAPElement parent, SOAPEnvelope envelope) throws SOAPException
  {
    Vector referenceList = new Vector(3);
    Iterator itr = parent.getChildElements();
    SOAPElement nextElement = null;
    for (nextElement = SOAPUtils.nextSOAPElement(itr); nextElement != null; nextElement = SOAPUtils.nextSOAPElement(itr)) {
      Name nextName = nextElement.getElementName();
      if (nextName != null && nextName.getLocalName().equals("SignedInfo"))
        break;  // If we have a SignedInfo element then we can extract the reference nodes
    }
      
    // If no nextElement then we do not have a SignedInfo element ...
    if (nextElement == null)
      return referenceList;

    // Traverse the signed info elements of the Signature structure ...
    itr = nextElement.getChildElements();
    for (nextElement = SOAPUtils.nextSOAPElement(itr); nextElement != null; nextElement = SOAPUtils.nextSOAPElement(itr)) {
      Name nextName = nextElement.getElementName();
      if (nextName != null && nextName.getLocalName().equals("Reference")) {
        //   <Reference URI="#Body">
        String value = SOAPUtils.getAttributeValue("URI", nextElement);
        if (value != null)
          referenceList.add(value.charAt(0) == '#' ? value.substring(1) : value);
      }
    }

    return referenceList;
  }
  
  /**
   * Validates the signature with the DOM XML signature factory, using TrustedKeySelector to supply
   * the key. It throws SOAPException when validation fails and logs timing when verbose statistics
   * are on.
   */
  private void validSignature(SOAPElement childElement) throws Exception
  {
    long then = System.currentTimeMillis();
    if (LogWriter.log.verboseDebug)
      LogWriter.log.println("debug", "Incoming SOAP request is signed.  Attempting to validate signature.");
      
    // Getting XMLSignatureFactory for generating, parsing and validating XML digital signatures
    XMLSignatureFactory sigF = XMLSignatureFactory.getInstance("DOM");
    
    //    Create DOM XMLSignContext with trusted KeySelector
    //    and W3C Node (node) where Signature is the first child.
    DOMValidateContext valContext  = new DOMValidateContext(new TrustedKeySelector(), childElement);

    //    Unmarshal the XMLSignature
    XMLSignature signature = sigF.unmarshalXMLSignature(valContext);

    //    Validate the XMLSignature
    boolean coreValidity = signature.validate(valContext);

    if (!coreValidity) {
      if (LogWriter.log.verboseDebug)
        LogWriter.log.println("debug", "SOAP signature validation failed.  The request is NOT trusted.");
      
      throw new SOAPException("SOAP signature validation failed.  The request is not trusted.");
      
    } else if (LogWriter.log.verboseDebug)
      LogWriter.log.println("debug", "SOAP signature validation succeeded.  The request is trusted.");
      
    if (LogWriter.log.verboseStat)
      LogWriter.log.println("stat", "SOAP signature validation: "+(System.currentTimeMillis()-then)+" ms");
  }

  /**
   * Supplies the public key of the first X509 certificate found in the KeyInfo, but only if that
   * exact certificate is present in the local keystore. In every other case it throws, so the
   * signature fails.
   */
  class TrustedKeySelector extends KeySelector
  {
    public KeySelectorResult select(KeyInfo keyInfo, 
            KeySelector.Purpose purpose, AlgorithmMethod method, XMLCryptoContext context)
        throws KeySelectorException
    {
      if (keyInfo == null)
        throw new KeySelectorException("Null KeyInfo");
      
      java.util.Iterator it = keyInfo.getContent().iterator();
      while (it.hasNext()) {
        XMLStructure xmlStructure = (XMLStructure) it.next();
        if (xmlStructure instanceof X509Data)
        {
          X509Data x509d = (X509Data)xmlStructure;
          Iterator sit = x509d.getContent().iterator();
          while (sit.hasNext()) {
            Object o = sit.next();
            if (o instanceof X509Certificate) {
              // Validate X509Certificate is in the local keystore
              final X509Certificate c = (X509Certificate)o;
              
              try {
                // If the matching cert is not found in the local keystore,
                // we do NOT trust the signature.
                KeyStore localKeyStore = getLocalKeyStore();
                if (localKeyStore == null)
                  throw new KeySelectorException("Unable to load local keystore.");
                // getCertificateAlias returns null when no keystore entry holds this certificate,
                // so a certificate signed by a trusted authority but not stored itself is still
                // rejected.
                if (localKeyStore.getCertificateAlias(c) == null)
                  throw new KeySelectorException("Certificate not found in local keystore.");
              } catch (Exception e) {
                if (e instanceof KeySelectorException)
                  throw (KeySelectorException)e;
                else 
                  throw new KeySelectorException(e);
              }
              
              return new KeySelectorResult() {
                public Key getKey() { return c.getPublicKey(); }
              };
              
            }
          }
          
        }
      }
      
      // If an exception has not been thrown, throw here ...
      throw new KeySelectorException("Unable to find valid X509Data in KeyInfo");
    }
  }

  /**
   * Loads the keystore once per handler and caches it in the field. Each setting is looked up
   * first under its com.lorvitec.soap.keystore key and then under com.lorvitec.keystore. The path
   * falls back to .keystore in the user's home directory, the type to JKS, and a missing password
   * is passed to load as null.
   */
  private KeyStore getLocalKeyStore() throws Exception
  {
    if (localKeyStore != null)
      return localKeyStore;


    String keystore = System.getProperty("com.lorvitec.soap.keystore", System.getProperty("com.lorvitec.keystore.path"));
    if (keystore == null) 
      keystore = System.getProperty("user.home") + File.separatorChar + ".keystore";

    String keystorePassword = System.getProperty("com.lorvitec.soap.keystore.password", System.getProperty("com.lorvitec.keystore.password"));
    String keystoreType     = System.getProperty("com.lorvitec.soap.keystore.type", System.getProperty("com.lorvitec.keystore.type", "JKS"));
    String keystoreProvider = System.getProperty("com.lorvitec.soap.keystore.provider", System.getProperty("com.lorvitec.keystore.provider"));

    KeyStore localKeyStore = (keystoreProvider == null) ? KeyStore.getInstance(keystoreType) : KeyStore.getInstance(keystoreType, keystoreProvider);

    FileInputStream is = new FileInputStream(keystore);
    localKeyStore.load(is, (keystorePassword != null) ? keystorePassword.toCharArray() : null);
    is.close();
    
    this.localKeyStore = localKeyStore;
    return localKeyStore;
  }
  //========================================================= SIGNATURE VALIDATION

}
