/*
 * Sends SOAP requests over a pair of JMS queues and waits for the matching reply. init must run
 * before invoke. It builds a JNDI InitialContext from request-info properties, looks up the queue
 * connection factory and both queues, and opens one session with a sender on the request queue. It
 * also prepares a Basic authorization value. invoke writes the SOAP message as UTF-8 text and
 * sends it, then blocks on the reply queue with a selector matching the sent message id, and
 * rebuilds a SOAP message from the reply text. JMS failures and I/O failures, including those
 * found inside a SOAPException, are reported to the managed connection before being rethrown.
 */
package com.lorvitec.connector;

import com.lorvitec.soap.util.SOAPUtils;
import com.lorvitec.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.resource.ResourceException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class JMSConnection extends PhysicalConnection
{
    /**
     * Request-info property names: in.queue, out.queue, queueConnectionFactory and provider.url
     * are required by init, and the rest are optional.
     */
    public static final String INQ = "in.queue";
    public static final String OUTQ = "out.queue";
    public static final String OUTQ_WAIT = "out.queue.wait";
    public static final String QCF = "queueConnectionFactory";
    public static final String QCF_USER = QCF + ".user";
    public static final String QCF_PASSWORD = QCF + ".password";
    public static final String CTX_FACTORY = "contextFactory";
    public static final String PROVIDER_URL = "provider.url";
    public static final String PROVIDER_PRINCIPAL = "provider.principal";
    public static final String PROVIDER_CREDENTIALS = "provider.credentials";
    Context ctx = null;
    QueueConnection qcx = null;
    QueueSession qSession = null;
    QueueSender qSender = null;
    Queue inQ = null;
    Queue outQ = null;
    /**
     * Reply wait in milliseconds. A negative value, the default, waits without limit; a configured
     * 0 is passed on as receive(0), which JMS treats as no timeout.
     */
    long outQTimeOut = -1;
    /**
     * Basic header value built in init, or null when no user and password are available; it is
     * attached to every request as a message property.
     */
    String authorization = null;
    MessageFactory soapMessageFactory = null;

    public JMSConnection()
    {
        super();
    }

    /**
     * Unwrap JMS/JNDI exceptions
     *
     * @return the cause
     */
    private Exception unwrap(Exception ex)
    {
        // Follows linked exceptions of JMSException and root causes of NamingException until a
        // link is missing or the cause is of another type. For example, a JMSException linking a
        // NamingException whose root cause is an IOException yields the IOException. A root cause
        // that is a Throwable but not an Exception stops the walk.
        Exception cause = ex, next;
        do
        {
            next = null;
            if (cause instanceof JMSException)
            {
                next = ((JMSException) cause).getLinkedException();
            }
            else
            {
                if (cause instanceof NamingException)
                {
                    Throwable temp = ((NamingException) cause).getRootCause();
                    if (temp instanceof Exception)
                    {
                        next = (Exception) temp;
                    }
                }
            }
            if (next != null)
            {
                cause = next;
            }
        }
        while (next != null);
        return cause;
    }

    /**
     * Authentication is always simple. Principal and credentials are added only when both are
     * present; otherwise the context is anonymous. A missing provider.url fails before any context
     * is created, and the factory defaults to the JDK LDAP context factory.
     */
    private void getCtx() throws ResourceException
    {
        // create the initial JNDI context
        String factory = cxRequestInfo.getProperty(CTX_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        String provider = cxRequestInfo.getProperty(PROVIDER_URL, null);
        if (provider == null)
        {
            throw new ResourceException("JMSConnection: property " + PROVIDER_URL
                    + " missing");
        }
        String principal = cxRequestInfo.getProperty(PROVIDER_PRINCIPAL, null);
        String cred = cxRequestInfo.getProperty(PROVIDER_CREDENTIALS, null);
        Hashtable<String, Object> props = new Hashtable<String, Object>();
        props.put(Context.INITIAL_CONTEXT_FACTORY, factory);
        props.put(Context.SECURITY_AUTHENTICATION, "simple");
        props.put(Context.PROVIDER_URL, provider);
        // anonymous if principal not provided
        if (principal != null && cred != null)
        {
            props.put(Context.SECURITY_PRINCIPAL, principal);
            props.put(Context.SECURITY_CREDENTIALS, cred);
        }
        try
        {
            ctx = new InitialContext(props);
        }
        catch (NamingException ex)
        {
            if (log.error())
            {
                log.errorLog(ex);
            }
            // The thrown ResourceException carries the innermost cause found by unwrap as its
            // linked exception.
            throw new ResourceException(ex.getLocalizedMessage(), unwrap(ex));
        }
    }

    private Object lookup(String resource) throws ResourceException
    {
        try
        {
            return ctx.lookup(resource);
        }
        catch (NamingException ex)
        {
            if (log.error())
            {
                log.errorLog(ex);
            }
            throw new ResourceException(ex.getLocalizedMessage(), unwrap(ex));
        }
    }

    private Queue lookupQ(String qName) throws ResourceException
    {
        Object o = lookup(qName);
        // A null lookup result also fails this instanceof check and is reported the same way.
        if (!(o instanceof Queue))
        {
            throw new ResourceException("JMSConnection: " + qName
                    + " is not an instance of javax.jms.Queue");
        }
        return (Queue) o;
    }

    private QueueConnectionFactory lookupQCF(String qcfName)
            throws ResourceException
    {
        Object o = lookup(qcfName);
        if (!(o instanceof QueueConnectionFactory))
        {
            throw new ResourceException("JMSConnection: " + qcfName
                    + " is not an instance of javax.jms.QueueConnectionFactory");
        }
        return (QueueConnectionFactory) o;
    }

    /**
     * Steps run in a fixed order and the first failure aborts. getCtx must set ctx before any
     * lookup, and the session must exist before the sender is created on the request queue.
     */
    void init() throws ResourceException
    {
        // create the intial context (JNDI)
        getCtx();
        // get QueueConnectionFactory (JNDI)
        String qcfName = cxRequestInfo.getProperty(QCF, null);
        if (qcfName == null)
        {
            throw new ResourceException("JMSConnection: missing required property " + QCF);
        }
        QueueConnectionFactory qcf = lookupQCF(qcfName);
        // get in queue
        String inQName = cxRequestInfo.getProperty(INQ, null);
        if (inQName == null)
        {
            throw new ResourceException("JMSConnection: missing required property " + INQ);
        }
        inQ = lookupQ(inQName);
        // get out queue (use propName as temp)
        String propName = cxRequestInfo.getProperty(OUTQ_WAIT, null);
        // out.queue.wait is parsed before out.queue is checked, so a malformed wait value is
        // reported even when out.queue is also missing.
        if (propName != null)
        {
            try
            {
                outQTimeOut = Long.parseLong(propName);
            }
            catch (NumberFormatException ex)
            {
                throw new ResourceException("JMSConnection: invalid property value " + OUTQ_WAIT + "=" + propName);
            }
        }
        propName = cxRequestInfo.getProperty(OUTQ, null);
        if (propName == null)
        {
            throw new ResourceException("JMSConnection: missing required property " + OUTQ);
        }
        outQ = lookupQ(propName);
        // optional user and password
        String qUser = cxRequestInfo.getProperty(QCF_USER, null);
        String qPassword = cxRequestInfo.getProperty(QCF_PASSWORD, null);
        // create connection, session, sender
        try
        {
            // Factory credentials are used only when both user and password are set; otherwise the
            // factory's default identity is used.
            if (qUser != null && qPassword != null)
            {
                qcx = qcf.createQueueConnection(qUser, qPassword);
            }
            else
            {
                qcx = qcf.createQueueConnection();
            }
            // The session is non-transacted with automatic acknowledgement, so a reply is
            // acknowledged as it is received and the send commits at once.
            qSession = qcx.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
            qSender = qSession.createSender(inQ);
        }
        catch (JMSException ex)
        {
            if (log.error())
            {
                log.errorLog(ex);
            }
            throw new ResourceException(ex.getLocalizedMessage(), unwrap(ex));
        }
        // get the SOAP message factory
        try
        {
            soapMessageFactory = MessageFactory.newInstance();
        }
        catch (SOAPException ex)
        {
            if (log.error())
            {
                log.errorLog(ex);
            }
            throw new ResourceException(ex.getLocalizedMessage(), ex);
        }
        // create authentication header
        String user = cxRequestInfo.getUserName();
        String password = cxRequestInfo.getPassword();
        // If either part is missing, the subject's PasswordCredential is tried and replaces both
        // parts when found.
        if (user == null || password == null)
        {
            try
            {
                String[] creds = extractCredentials();
                if (creds != null && creds.length == 2)
                {
                    user = creds[0];
                    password = creds[1];
                }
            }
            catch (PrivilegedActionException ex)
            {
                throw new ResourceException(ex.getLocalizedMessage(), ex);
            }
        }
        if (user != null && password != null)
        {
            // For user u and password p, the value is Basic followed by a space and the Base64
            // encoding of u:p.
            authorization = "Basic " + Base64.encode(user + ":" + password);
        }
    }

    void destroy() throws Exception
    {
        // Under JMS rules, closing the connection also closes its session, sender and any open
        // receivers.
        qcx.close();
    }

    SOAPMessage invoke(final SOAPMessage toWrite) throws Exception
    {
        SOAPMessage m = null;
        try
        {
            // create a JMS message from the SOAP message
            TextMessage jmsMessage = qSession.createTextMessage();
            // must have soapaction in first string
            String[] soapaction = toWrite.getMimeHeaders().getHeader("SOAPAction");
            // Only the first SOAPAction value is forwarded. A missing header fails as a
            // SOAPException, which the SOAP catch below rethrows unchanged because it has no
            // cause.
            if (soapaction == null || soapaction.length == 0)
            {
                throw new SOAPException("JMSConnection: message missing SOAPAction");
            }
            jmsMessage.setStringProperty("com_lorvitec_SoapAction", soapaction[0]);
            // The reply queue is named on the request so the responder knows where to answer.
            jmsMessage.setJMSReplyTo(outQ);
            jmsMessage.setStringProperty("com_lorvitec_messageProcessor", "RPCSoapMessage");
            if (authorization != null)
            {
                jmsMessage.setStringProperty("com_lorvitec_user", authorization);
            }
            if (log.debug())
            {
                log.debugLog("JMSConnection: creating JMS SOAP message");
            }

            // add the message in UTF-8 encoding
            final ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

            // PrivilegedAction cannot throw checked exceptions, so any serialization failure is
            // returned as the result and rethrown here.
            Exception ex = (Exception) AccessController.doPrivileged(new PrivilegedAction()
            {
                public Object run()
                {
                    try
                    {
                        SOAPUtils.writeTo(toWrite, baos);
                    }
                    catch (Exception ex)
                    {
                        return ex;
                    }
                    return null;
                }
            });
            if (ex != null)
            {
                throw ex;
            }
            // The text is decoded as UTF-8, which pairs with the UTF-8 content type used when the
            // reply is rebuilt.
            jmsMessage.setText(new String(baos.toByteArray(), "UTF-8"));
            // send the message
            if (log.debug())
            {
                log.debugLog("JMSConnection: sending JMS SOAP message to " + inQ.getQueueName());
            }
            // JMSDeliveryMode is always persistent
            qSender.send(jmsMessage);

            // block on out queue with correlationID where clause
            String corrID = "JMSCorrelationID='" + jmsMessage.getJMSMessageID() + "'";
            if (log.debug())
            {
                log.debugLog("JMSConnection: receiving on " + outQ.getQueueName() + " with where " + corrID);
            }
            // The selector uses the message id that send assigned, so the receiver can only be
            // built after sending. A reply is delivered only if its correlation id equals that id.
            QueueReceiver qReceiver = qSession.createReceiver(outQ, corrID);
            // Delivery starts only after start. The stop below pauses delivery again until the
            // next invoke.
            qcx.start();
            TextMessage reply;
            try
            {
                // Without a timeout, receive blocks until a reply arrives. The timed form returns
                // null on expiry, which is reported below as an IOException timeout.
                if (outQTimeOut < 0)
                {
                    reply = (TextMessage) qReceiver.receive();
                }
                else
                {
                    reply = (TextMessage) qReceiver.receive(outQTimeOut);
                }
            }
            finally
            {
                // The receiver is created for each call and closed here even when receive throws,
                // so selectors do not accumulate on the session.
                qReceiver.close();
            }
            qcx.stop();
            if (reply == null)
            {
                throw new IOException("JMSConnection: timeout");
            }
            String text = reply.getText();
            if (text == null)
            {
                throw new IOException("JMSConnection: empty SOAP response");
            }
            // rebuild the soap response
            MimeHeaders hdrs = new MimeHeaders();
            // The content type is fixed, and the reply text is re-encoded as UTF-8 to match the
            // declared charset.
            hdrs.addHeader("Content-Type", "text/xml; charset=UTF-8");
            m = soapMessageFactory.createMessage(hdrs, new ByteArrayInputStream(text.getBytes("UTF-8")));
        }
        catch (JMSException ex1)
        {
            // The unwrapped cause is both reported and thrown, so callers see the innermost linked
            // exception rather than the JMSException.
            Exception ex2 = unwrap(ex1);
            if (ex2 != null)
            {
                managedCx.fireConnectionErrorOccurred(ex2);
            }
            else
            {
                managedCx.fireConnectionErrorOccurred(ex1);
            }
            throw ex2 != null ? ex2 : ex1;
        }
        catch (SOAPException ex1)
        {
            // Only an IOException at the bottom of the cause chain is reported as a connection
            // error. Any other innermost Exception is rethrown without being reported.
            Throwable t = unwrapSOAPException(ex1);
            if(t != null && t instanceof IOException)
                managedCx.fireConnectionErrorOccurred((Exception)t);
            if(t != null && t instanceof Exception)
                throw (Exception)t;
            else
                throw ex1;
        }
        catch(IOException ex)
        {
            // This covers I/O failures, including the timeout and empty-reply cases raised above,
            // which are reported through fireConnectionErrorOccurred before being rethrown.
            managedCx.fireConnectionErrorOccurred(ex);
            throw ex;
        }
        catch (Exception ex1)
        {
            throw ex1;
        }
        return m;
    }
}
