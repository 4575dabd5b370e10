package com.lorvitec.messaging;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.soap.util.IESOAPUtils;
import com.lorvitec.soap.util.sax.SAXSOAPMessage;
import com.lorvitec.soap.util.sax.SOAPParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;

import javax.jms.Message;
import javax.jms.Session;

/**
 * Maps a SOAP RPC call carried as the text of a JMS message to a request, and the results of the
 * task to the SOAP response sent back as a text message. The method element names the task; its
 * parameters go to the FORM group of the task's context.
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
            soap = SAXSOAPMessage.readSOAPRequest (new ByteArrayInputStream (text.getBytes ("UTF-8")));
        }
        catch (Exception e)
        {
            throw new IEFatalException (e);
        }

        Group form = new Group ("FORM");
        Element element = new Element ();
        form.setElement (element);
        SOAPParameter[] parms = soap.getParameters ();
        for (int i = 0; i < parms.length; i++)
        {
            Object value = parms[i].getValue ();
            if (value == null)
                continue;
            Att att = new Att (parms[i].getName ());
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
        request.getTask ().setName (soap.getMethodName ());
        request.setContext (form);
        return request.getRequest ();
    }
}
