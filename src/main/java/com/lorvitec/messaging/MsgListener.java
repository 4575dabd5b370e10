package com.lorvitec.messaging;

import com.lorvitec.SAK.BasicCheckpointProcessor;
import com.lorvitec.SAK.IeService;
import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IEFatalServiceException;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Task;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LanguagePreference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Topic;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

public abstract class MsgListener implements MessageListener
{
    // logging
    private static final Logger log = LogR.getLogger(MsgListener.class.getName());

    // names of properties that can be set on a JMS message
    // placed here for ease of reference
    static final String RESOURCE = "com.lorvitec.util.IEResource";
    static final String IE_MSG_PROCESSOR = "com_lorvitec_messageProcessor";
    static final String IE_MSG_EXECUTE_TASK = "LorviTec";
    static final String IE_MSG_SOAP_RPC = "RPCSoapMessage";
    static final String IE_MSG_SOAP_RPC_ESI = "SoapMessage";
    static final String IE_MSG_ORIGIN = "com_lorvitec_messageOrigin";
    static final String IE_MSG_TASK_URI = "com_lorvitec_task_uri";

    String serviceName = null;
    Connection connection = null;
    String user = null;
    String pass = null;

    // invokes named Info*Engine task using given request and message stream
    // returns a filled IeRequest and any streams that were written by task
    protected IeRequest executeTask (String task, Request request,
                                     Message msg, IeMultipartInputStream imis)
        throws IEException, IOException
    {
        // sanity check
        if (task == null) return null;

        if (log.isDebugEnabled()) log.debug("MsgListener.executeTask(): " + 
                                            "building environment");

        // get internal request
        Task itask = request.getTask();
        IeRequest irequest = request.getRequest();

        // setup SAK task
        itask.setName(task);
        IeService service = new IeService();
        IeCollection vdb = irequest.getCollection("VirtualDataBase");
        service.setCollection(vdb);
        com.lorvitec.SAK.Task stask = new com.lorvitec.SAK.Task();
        stask.setService(service);

        // pass stream to task
        if (imis != null) stask.setInputStream(imis);

        // set context for this task
        IeCollection ieContext = irequest.getCollection("Context");

        // server group
        IeGroup ieServer = ieContext.getGroup("SERVER");
        if (ieServer != null) stask.setServerGroup(new Group(ieServer));

        // form group
        IeGroup ieForm = ieContext.getGroup("FORM");
        if (ieForm != null) stask.setFormGroup(new Group(ieForm));

        // cookie group
        IeGroup ieCookie = ieContext.getGroup("COOKIE");
        if (ieCookie != null) stask.setCookieGroup(new Group(ieCookie));

        // auth-map group
        IeGroup ieAuthMap = ieContext.getGroup("Auth-Map");
        if (ieAuthMap != null) stask.setAuthMapGroup(new Group(ieAuthMap));

        // get output stream from task
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        stask.setOutputStream(baos);

        // we want to call the task
        stask.setTaskURI(task);
        if (log.isInfoEnabled()) log.info("MsgListener.executeTask(): " + 
                                          "invoking task \"" + task + "\"");
        
        // see if the message has been redelivered
        // we need to see if the task has registered with a checkpoint 
        //     processor before
        boolean recovering = false;
        try { recovering = msg.getJMSRedelivered(); }
        catch (JMSException e)
        {
            log.error(e, e);
            throw new IEFatalException(e);
        }

        String cp = System.getProperty(
            "com.lorvitec.checkpoint.checkpointProcessor", null);
        if (cp == null)
            cp = "com.lorvitec.SAK.BasicCheckpointProcessor";
        // load checkpoint processor
        BasicCheckpointProcessor cp2 = null;
        try { cp2 = (BasicCheckpointProcessor)Class.forName(cp).newInstance(); }
        catch (Exception e)
        {
            log.error("MsgListener.executeTask(): unable to load defined " +
                "checkpoint processor, " + cp, e);
            throw new IEFatalException(e);
        }
        // checkpoint using the JMS message ID
        String jmsid = null;
        try { jmsid = msg.getJMSMessageID(); }
        catch (JMSException e)
        {
            log.error(e, e);
            throw new IEFatalException(e);
        }
        stask.setCheckpointProcessor(jmsid, cp2);

        // if we are recovering, then tell the stask to perform a recovery
        if (recovering) stask.recover();

        // execute task
        stask.invoke();

        // get IeRequest object from SAK task
        // copy output stream and relevant contexts to a new request object

        Request oRequest = new Request(task);
        Task oTask = oRequest.getTask();

        // vdb
        oTask.setVdb(service.getCollection());

        // context
        oTask.addContext(stask.getAuthMapGroup());
        oTask.addContext(stask.getFormGroup());
        oTask.addContext(stask.getServerGroup());
        oTask.addContext(stask.getCookieGroup());

        // stream
        if (baos.size() > 0)
            oTask.setOutputStream(new IeMultipartOutputStream(stask.getOutputStream()));
        else baos.close();

        return oRequest.getRequest();
    }

    // acknowledge the message
    protected void ack(javax.jms.Message msg)
    {
        if (log.isInfoEnabled()) 
            log.info("MsgListener.ack(): acknowledging message receipt");

        try { msg.acknowledge(); }
        catch (Exception e)
        {
            log.error("MsgListener.ack(): error acknowledging message", e);
        }
    }

    // gets a property from the given JMS message
    // returns null if property does not exist
    protected String getProperty(javax.jms.Message msg, String property)
    {
        String value = null;

        try { value = msg.getStringProperty(property); }
        catch (JMSException e)
        {
            log.error("MsgListener.getProperty(): error getting property " +
                "\"" + property + "\"", e);
        }

        return value;
    }

    // tries to turn JMS message into an IeRequest object
    protected IeRequest getRequest(javax.jms.Message msg) throws IEException
    {
        // determine which processor we need to use to handle this message
        // first, try the property
        String msgProc = getProperty(msg, IE_MSG_PROCESSOR);

        // if we still don't have one, pick the default one for the message
        // type
        if (msgProc == null)
        {
            if (msg instanceof javax.jms.TextMessage) msgProc = "TextMessage";
            else if (msg instanceof javax.jms.BytesMessage) msgProc = "BytesMessage";
            else if (msg instanceof ObjectMessage) msgProc = "ObjectMessage";
            else if (msg instanceof javax.jms.MapMessage) msgProc = "MapMessage";
            else if (msg instanceof javax.jms.StreamMessage) msgProc = "StreamMessage";
        }

        if (log.isInfoEnabled()) log.info("MsgListener.getRequest(): " + 
                                          "messageProcessor - " + msgProc);

        MsgProcessor mp = null;
        try
        {
            // loaded without initializing and checked to be a processor before it is instantiated
            mp = Class.forName((msgProc.indexOf('.') != -1 ?
                    msgProc : "com.lorvitec.messaging." + msgProc), false,
                    MsgListener.class.getClassLoader()).asSubclass(MsgProcessor.class).newInstance();

            if (log.isInfoEnabled()) log.info("MsgListener.getRequest(): " +
                "turning Message into request");
            mp.serviceName = serviceName;
            return mp.jms2ie(msg, null);
        }
        catch (Exception e)
        {
            log.error("MsgListener.getRequest(): unable translate " +
                "JMS Message to Info*Engine request", e);
            if (e instanceof IEException)
                throw (IEException)e;
            throw new IEFatalServiceException(e);
        }
    }

    // sets the name of the queue a message came from in a
    //     com_lorvitec_messageOrigin property
    protected boolean setMessageOrigin(Message msg, String origin)
    {
        // this is a little tricky
        // to rename a property, we need to clear the property and re-add it
        // with the new name
        try
        {
            // copy all property that exist except JMSX, JMS_* as JMS will
            //     not let the code re-add them
            Hashtable props = new Hashtable();
            for (Enumeration e = msg.getPropertyNames(); e.hasMoreElements();)
            {
                String property = (String)e.nextElement();
                if (property != null &&
                    ! property.startsWith("JMSX") &&
                    ! property.startsWith("JMS_"))
                    props.put(property, msg.getObjectProperty(property));
            }
            // now clear all properties
            msg.clearProperties();
            // now set our property
            msg.setStringProperty(IE_MSG_ORIGIN, origin);
            // now set back all properties we previously saved
            for (Enumeration e = props.keys(); e.hasMoreElements();)
            {
                String p = (String)e.nextElement();
                msg.setObjectProperty(p, props.get(p));
            }
            return true;
        }
        catch (JMSException e)
        {
            log.error("MsgListener.queueBadMessage: unable to set origin " +
                "property on bad message", e);
            return false;
        }
    }

    // queue message on the specified bad message queue
    protected void queueBadMessage(Message msg, String origin) throws IEException
    {
        if (msg == null) return;

        String queueUri = 
            System.getProperty(serviceName + ".badMessageQueue", null);
        if (queueUri == null)
            queueUri = 
                System.getProperty("com.lorvitec.jms.badMessageQueue", null);
        if (queueUri == null) return;

        setMessageOrigin(msg, origin);
        queueMessage(queueUri, msg);
    }

    // queue message on given queue
    // URI contained in queueUri MUST be JNDI resolvable
    protected void queueMessage(String queueUri, Message msg)
        throws IEException
    {
        if (queueUri == null || msg == null) return;

        MsgService ms = null;
        QueueConnection conn = null;
        QueueSession qsess = null;
        QueueSender qsend = null;
        try
        {
            ms = MsgService.getMsgService(false, true);
            conn = ms.getQueueConnection(user, pass);
            qsess = conn.createQueueSession(false, javax.jms.Session.CLIENT_ACKNOWLEDGE);

            qsend = qsess.createSender(ms.lookupQueue(queueUri));

            if (log.isInfoEnabled())
            {
                log.info("MsgListener.queueMessage: queuing message to queue " +
                    "with uri \"" + queueUri + "\"");
            }
            qsend.send(msg,
                javax.jms.DeliveryMode.PERSISTENT,
                javax.jms.Message.DEFAULT_PRIORITY,
                javax.jms.Message.DEFAULT_TIME_TO_LIVE);
        }
        catch (Exception e)
        {
            if (e instanceof IEException)
                throw (IEException)e;
            else throw new IEInternalServiceException(e);
        }
        finally
        {
            try
            {
                try { if (qsend != null) qsend.close(); }
                catch (JMSException e)
                {
                    log.error("MsgListener.queueMessage: error closing " +
                        "queue sender", e);
                }

                try { if (qsess != null) qsess.close(); }
                catch (JMSException e)
                {
                    log.error("MsgListener.queueMessage: error closing " +
                        "queue session", e);
                }
            }
            catch (Exception e)
            {
                // we do not want to throw one of our exceptions
                log.error("MsgListener.queueMessage: caught unexpected " +
                    "exception during cleanup", e);
            }
            if (ms != null && conn != null)
                ms.releaseQueueConnection(user, pass);
        }
    }

    // build new context for request represented by message
    protected void updateServerContext(Request req, Message msg) throws IEException
    {
        // attempt to get SERVER context
        Group serv = null;
        serv = req.getContextGroup("SERVER");
        // if we did not find one, create one
        if (serv == null)
        {
            serv = new Group("SERVER");
            req.setContext(serv);
        }
        Element e1 = serv.getElementAt(0);
        if (e1 == null)
        {
            e1 = new Element();
            serv.setElement(e1);
        }

        // add standard and property fields to context
        try
        {
            // JMSDestination
            String destStr = null;
            Destination dest = msg.getJMSDestination();
            if (dest instanceof Queue)
                destStr = ((Queue)dest).getQueueName();
            else if (dest instanceof Topic)
                destStr = ((Topic)dest).getTopicName();
            e1.addAtt(new Att("JMSDestination", destStr));

            // JMSDeliveryMode
            e1.addAtt(new Att("JMSDeliveryMode", new Integer(
                msg.getJMSDeliveryMode())));

            // JMSMessageID
            e1.addAtt(new Att("JMSMessageID", msg.getJMSMessageID()));

            // JMSTimestamp
            e1.addAtt(new Att("JMSTimestamp", new Long(
                msg.getJMSTimestamp())));

            // JMSCorrelationID
            e1.addAtt(new Att("JMSCorrelationID", msg.getJMSCorrelationID()));

            // JMSReplyTo
            String replyStr = null;
            Destination replyTo = msg.getJMSReplyTo();
            if (replyTo instanceof Queue)
                replyStr = ((Queue)replyTo).getQueueName();
            else if (replyTo instanceof Topic)
                replyStr = ((Topic)replyTo).getTopicName();
            e1.addAtt(new Att("JMSReplyTo", replyStr));

            // JMSRedelivered
            String redel = "false";
            if (msg.getJMSRedelivered()) redel = "true";
            e1.addAtt(new Att("JMSRedelivered", redel));

            // JMSExpiration
            e1.addAtt(new Att("JMSExpiration", new Long(
                msg.getJMSExpiration())));

            // JMSPriority
            e1.addAtt(new Att("JMSPriority", new Integer(
                msg.getJMSPriority())));

            // JMSType
            e1.addAtt(new Att("JMSType", msg.getJMSType()));

            // properties
            for (Enumeration props = msg.getPropertyNames();
                props.hasMoreElements();)
            {
                String propName = (String)props.nextElement();
                Object propValue = msg.getObjectProperty(propName);
                e1.addAtt(new Att(propName, propValue));
            }

            processHeaders(msg, e1);
        }
        catch (JMSException e)
        { throw new IEException(e); }
    }

    private void processHeaders(javax.jms.Message msg, Element e1)
    {
        String auth = null;
        try { auth = (String)msg.getObjectProperty("com_lorvitec_user"); }
        catch (JMSException e) { }

        String authUser = null;
        if (log.isDebugEnabled()) log.debug("RPCSoapMessage: " +
            "com_lorvitec_user = " + (auth != null ? "****" : null));

        // try to make authentication sense of plain authorization
        if (auth != null && auth.toLowerCase().startsWith("basic "))
        {
            String base = auth.substring(6).trim();
            String decode = Base64.decode(base);
            if (decode != null)
            {
                int loc = decode.indexOf(":");
                if (loc != -1)
                {
                    authUser = decode.substring(0, loc);
                    String authPass = decode.substring(loc+1);
                }
            }
        }

        // locale
        String locale = null;
        try { locale = (String)msg.getObjectProperty("com_lorvitec_locale"); }
        catch (JMSException e) {}

        // add appropriate HTTP headers
        if (auth != null) e1.addAtt(new Att("Authorization", auth));
        if (authUser != null) e1.addAtt(new Att("auth-user", authUser));
        if (locale != null)
        {
            locale = locale.replace('_', '-');
            e1.addAtt(new Att("accept-language", locale));

            try
            {
                java.util.Vector lp = LanguagePreference.getAcceptLanguagePreferences(locale);
                Locale l = LanguagePreference.getLocale(lp);
                if (l != null) IELocaleFinder.setLocale(l);
            }
            catch (IEException ee) {}
        }

    }
}
