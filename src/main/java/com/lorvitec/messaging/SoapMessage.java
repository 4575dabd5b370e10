package com.lorvitec.messaging;

import com.lorvitec.au.delegateprovider.CommandDelegateProvider;
import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.soap.RPCHandler;
import com.lorvitec.soap.util.IESOAPUtils;
import com.lorvitec.soap.util.sax.SAXSOAPMessage;
import com.lorvitec.soap.util.sax.SOAPParameter;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IEMessage;
import com.lorvitec.util.LDAPTypeHierarchy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;

import javax.jms.Message;
import javax.jms.Session;
import javax.xml.soap.SOAPException;

/**
 * Maps a SOAP RPC call carried as the text of a JMS message to a request, and the results of the
 * task to the SOAP response sent back as a text message. The class and method of the SOAP action
 * (com_lorvitec_SoapAction) lead to the task as they do for the SOAP RPC router: the command
 * delegate of the method for the class (its type) in the class's domain (the property
 * CLASS.domain, else the service's defaultDomain); the parameters go to the FORM group of the
 * task's context.
 */
public class SoapMessage extends MsgProcessor
{
    /**
     * Returns a JMS text message holding the SOAP response for the method named by the webject.
     */
    public Message ie2jms (IeRequest request, Session session, Webject webject)
        throws Exception
    {
        IeCollection vdb = request.getCollection ("VirtualDataBase");
        ByteArrayOutputStream baos = new ByteArrayOutputStream ();
        // The webject's name is the method named in the response.
        IESOAPUtils.generateResponse (webject.getName (), vdb, false, null, baos);
        javax.jms.TextMessage message = session.createTextMessage ();
        message.setText (new String (baos.toByteArray (), "UTF-8"));
        return message;
    }

    /**
     * Returns the request for the SOAP call in the text of the message; a message that is not
     * SOAP fails with the SOAPException nested.
     */
    public IeRequest jms2ie (Message message, Webject webject)
        throws Exception
    {
        if (!(message instanceof javax.jms.TextMessage))
            throw new IEFatalException ("com.lorvitec.util.IEResource", "146", new Object[] {"javax.jms.TextMessage"});
        String text = ((javax.jms.TextMessage)message).getText ();
        SAXSOAPMessage soap;
        try
        {
            // The text is encoded back to UTF-8 for the parser, and any parse failure is nested in
            // an IEFatalException.
            soap = SAXSOAPMessage.readSOAPRequest (new ByteArrayInputStream (text.getBytes ("UTF-8")));
        }
        catch (Exception e)
        {
            throw new IEFatalException (e);
        }

        // All parameters become attributes of the single element of one FORM group.
        Group form = new Group ("FORM");
        Element element = new Element ();
        form.setElement (element);
        SOAPParameter[] parms = soap.getParameters ();
        for (int i = 0; i < parms.length; i++)
        {
            Object value = parms[i].getValue ();
            // A null parameter adds no attribute at all.
            if (value == null)
                continue;
            Att att = new Att (parms[i].getName ());
            // An array becomes one value per entry, so int[]{1, 2} gives the values 1 and 2, and
            // an empty array gives an attribute with no values.
            if (value.getClass ().isArray ())
            {
                for (int j = 0; j < Array.getLength (value); j++)
                    att.addValue (Array.get (value, j));
            }
            else
                att.addValue (value);
            element.addAtt (att);
        }

        Request request = new Request ("SoapMessage");
        // Without the com_lorvitec_SoapAction property, the action is "!" followed by the method
        // of the SOAP body.
        request.getTask ().setName (getTaskUri (new SoapAction (getProperty (message, "com_lorvitec_SoapAction", "!" + soap.getMethodName ()))));
        request.setContext (form);
        return request.getRequest ();
    }

    /**
     * Returns the task of the command delegate for the method of the class; a class and method no
     * delegate serves fail with a SOAPException nested, so that the sender gets a SOAP fault.
     */
    private String getTaskUri (SoapAction action)
        throws IEException
    {
        String className = action.getClassName ();
        String method = action.getMethodName ();
        // The domain is null when neither CLASS.domain nor the service's defaultDomain is set.
        String domain = System.getProperty (className + ".domain", System.getProperty (serviceName + ".defaultDomain"));
        Group delegates = null;
        Exception cause = null;
        try
        {
            LDAPTypeHierarchy climber = new LDAPTypeHierarchy ();
            climber.setDomain (domain);
            delegates = new CommandDelegateProvider ().getCommandDelegateEntry (method, className, domain, RPCHandler.getTasks (className), climber);
        }
        catch (Exception e)
        {
            // The lookup error is kept, not thrown, so that a failed lookup and an empty result
            // both end in the same fault, with the error as its cause.
            cause = e;
        }
        // The first delegate entry wins, and its ptcCommandSourceCodeURL names the task.
        String uri = (delegates != null && delegates.getElementCount () > 0)
            ? (String)delegates.getElementAt (0).getValue ("ptcCommandSourceCodeURL") : null;
        if (uri == null)
        {
            String text = new IEMessage ("com.lorvitec.util.IEResource", "164", new Object[] {method, className, domain}).getLocalizedMessage ();
            throw new IEFatalException (cause == null ? new SOAPException (text) : new SOAPException (text, cause));
        }
        return uri;
    }
}
