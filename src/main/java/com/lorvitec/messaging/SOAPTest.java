/*
 * Command-line client that builds a SOAP RPC request from its arguments, sends it as JMS text to a
 * request queue found through JNDI, and waits for the reply on a second queue. The constructor
 * drives the whole run: it parses the arguments, calls init to load the properties file and
 * resolve the connection factory and both queues, then sends, receives and prints. The reply is
 * matched to the request by a correlation ID. echoResults parses the reply back into SOAP and
 * prints either the fault or the first returned value.
 */
package com.lorvitec.messaging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

public class SOAPTest {
  /**
   * Default properties file, read relative to the working directory; a leading "propFile="
   * argument replaces it before init runs.
   */
  String propFile = "jms.properties";
  Properties props = null;
  Context ctx = null;
  QueueConnectionFactory qcf = null;
  Queue inQ = null;
  Queue outQ = null;

  /**
   * Order matters: getCtx reads props, and the three lookups need the context that getCtx creates.
   */
  private void init() throws Exception {
    loadProps();
    getCtx();
    qcf = lookupQCF(props.getProperty("qcf", "cn=SOAP.qcf"));
    inQ = lookupQ(props.getProperty("in.queue", "cn=SOAP.in"));
    outQ = lookupQ(props.getProperty("out.queue", "cn=SOAP.out"));
  }

  private void loadProps() throws Exception {
    props = new Properties();
    props.load(new FileInputStream(propFile));
  }

  /**
   * Builds a JNDI context from the properties; admin.uri is required, while the principal and
   * credentials are added only when both are present, though simple authentication is always
   * requested.
   */
  private void getCtx() throws Exception {
    String ctxFactory = props.getProperty("ctxFactory", "com.sun.jndi.ldap.LdapCtxFactory");
    String adminUri = props.getProperty("admin.uri", null);
    if (adminUri == null) {
      throw new Exception("property admin.uri missing");
    }
    String principal = props.getProperty("admin.principal", null);
    String credentials = props.getProperty("admin.credentials", null);
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, ctxFactory);
    env.put(Context.SECURITY_AUTHENTICATION, "simple");
    env.put(Context.PROVIDER_URL, adminUri);
    if (principal != null && credentials != null) {
      env.put(Context.SECURITY_PRINCIPAL, principal);
      env.put(Context.SECURITY_CREDENTIALS, credentials);
    }
    ctx = new InitialContext(env);
  }
  
  private Queue lookupQ(String name) throws Exception {
    return (Queue)ctx.lookup(name);
  }
  
  private QueueConnectionFactory lookupQCF(String name) throws Exception {
    return (QueueConnectionFactory)ctx.lookup(name);
  }
  
  /**
   * Prints the argument syntax and ends the JVM with status 1, so the caller never continues past
   * a usage error.
   */
  private void usage() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("com.lorvitec.messaging.SOAPTest\n")
          .append("  [propFile=f] (default jms.properties)\n")
          .append("  <class>!<method>\n")
          .append("  [<param>=<value>]*\n");
    System.err.println(buffer);
    System.exit(1);
  }

  public SOAPTest(String[] args) throws Exception {
    if (args.length == 0) {
      usage();
    }
    int argStart = 0;
    // "propFile=" is 9 characters, so substring(9) keeps only the file name; e.g.
    // "propFile=a.properties" gives "a.properties" and the class!method argument is then read from
    // args[1].
    if (args[0].startsWith("propFile=")) {
      if (args.length == 1) {
        usage();
      }
      propFile = args[0].substring(9);
      argStart++;
    }
    int indexOf = -1;
    if ((indexOf = args[argStart].indexOf('!')) == -1) {
      usage();
    }
    String className = args[argStart].substring(0, indexOf);
    String methodName = args[argStart].substring(indexOf + 1);
    // For the argument "Orders!find" this gives className "Orders", methodName "find" and the SOAP
    // action "urn:ie-soap-rpc:Orders!find".
    String soapAction = "urn:ie-soap-rpc:" + className + "!" + methodName;

    // load properties and look up JMS resources
    init();

    // build SOAP message
    SOAPMessage message = MessageFactory.newInstance().createMessage();
    message.getMimeHeaders().setHeader("SOAPAction", soapAction);
    SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
    // The request body holds one element named after the method, in namespace urn:SOAPTest with
    // prefix x; the parameters become its children.
    SOAPBodyElement bodyElement =
        envelope.getBody().addBodyElement(envelope.createName(methodName, "x", "urn:SOAPTest"));
    // get params from args
    argStart++;
    // Each remaining "name=value" argument becomes a child element with that text, e.g. "id=42"
    // adds <id>42</id>; arguments without '=' are skipped.
    for (int argIndex = argStart; argIndex < args.length; argIndex++) {
      int paramIndex = -1;
      if ((paramIndex = args[argIndex].indexOf('=')) != -1) {
        bodyElement.addChildElement(args[argIndex].substring(0, paramIndex))
                   .addTextNode(args[argIndex].substring(paramIndex+1));
      }
    }
    // Applies the header and body changes to the message before it is serialized below.
    message.saveChanges();

    // send message
    String user = props.getProperty("qcf.user", null);
    String pass = props.getProperty("qcf.pass", null);
    // Credentials are used only when both qcf.user and qcf.pass are set; otherwise the factory's
    // default connection is opened.
    QueueConnection connection = (user != null && pass != null)
                               ? qcf.createQueueConnection(user, pass)
                               : qcf.createQueueConnection();
    // Non-transacted session with client acknowledgement, so the reply must be acknowledged
    // explicitly further down.
    QueueSession session = connection.createQueueSession(false, Session.CLIENT_ACKNOWLEDGE);
    QueueSender sender = session.createSender(inQ);

    javax.jms.TextMessage jmsMessage = session.createTextMessage();
    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
    message.writeTo(baos);
    // The whole SOAP envelope travels as the text body, encoded as UTF-8, the same charset
    // echoResults assumes when parsing the reply.
    jmsMessage.setText(new String(baos.toByteArray(), "UTF-8"));
    jmsMessage.setStringProperty("com_lorvitec_messageProcessor", "SoapMessage");
    jmsMessage.setStringProperty("com_lorvitec_SoapAction", soapAction);
    jmsMessage.setJMSReplyTo(outQ);

    // Time-based ID that the reply has to carry, so this client can pick out its own reply from
    // the shared out queue.
    String id = "--" + System.currentTimeMillis() + ".SOAPTest--";
    jmsMessage.setJMSCorrelationID(id);
	System.err.println("-- sending --");
	System.err.println(jmsMessage.getText());
	System.err.println();

    sender.send(jmsMessage);
    sender.close();

    // get results
    String where = "JMSCorrelationID=\'" + id + "\'";
    // The message selector limits this receiver to messages whose JMSCorrelationID equals the ID
    // sent above.
    QueueReceiver receiver = session.createReceiver(outQ, where);
    // A negative value, which is also the default, means wait with no limit; otherwise it is a
    // timeout in milliseconds, and receive returns null when it expires.
    long timeout = Long.parseLong(props.getProperty("out.queue.wait", "-1"));
	System.err.println("-- receiving (timeout:" + (timeout < 0 ? "blocking" : timeout + "") + ") (where:" + where + ") --");
    // JMS delivers nothing to receivers until the connection is started; sending above does not
    // need it.
    connection.start();
    javax.jms.TextMessage response = (timeout < 0) ? (javax.jms.TextMessage)receiver.receive() : (javax.jms.TextMessage)receiver.receive(timeout);
    System.err.println((response == null) ? "response timeout" : response.getText());
	System.err.println();
	
	if (response != null) {
      // Required because the session uses CLIENT_ACKNOWLEDGE.
      response.acknowledge();
      // print results
      echoResults(response.getText());
      System.err.println();
	}

    // clean up    
    receiver.close();
    session.close();
    connection.close();
  }
  
  /**
   * Parses the reply text as a SOAP message with a UTF-8 text/xml content type, then prints either
   * the fault code and string or the value of the result.
   */
  private void echoResults(String text) throws Exception {
    MimeHeaders mimeHeaders = new MimeHeaders();
    mimeHeaders.addHeader("Content-Type", "text/xml; charset=UTF-8");
    SOAPMessage response = MessageFactory.newInstance().createMessage(mimeHeaders, new ByteArrayInputStream(text.getBytes("UTF-8")));
    SOAPEnvelope responseEnvelope = response.getSOAPPart().getEnvelope();
    SOAPBody responseBody = responseEnvelope.getBody();
    if (responseBody.hasFault()) {
      SOAPFault  fault = responseBody.getFault();
	  System.err.println("-- fault --");
	  System.err.println("  code: " + fault.getFaultCode());
	  System.err.println("string: " + fault.getFaultString());
      return;
    }
    // Takes the first child of the body, which is the response element, and then its first child,
    // which holds the returned value.
    SOAPElement bodyElement = (SOAPElement)responseBody.getChildElements().next();
    SOAPElement returnElement = (SOAPElement)bodyElement.getChildElements().next();
    System.err.println(returnElement.getValue());
  }

  public static void main(String[] args) {
    try {
      new SOAPTest(args);
    } catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }
}
