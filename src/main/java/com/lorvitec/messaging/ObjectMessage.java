package com.lorvitec.messaging;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Webject;

import java.io.Serializable;

import javax.jms.Message;
import javax.jms.Session;

/**
 * Maps a JMS object message: a request object is taken as it is; any other object becomes the
 * attribute "object" of the single element of a group (GROUP_OUT, by default "ObjectMessage").
 * The reply carries the request object.
 */
public class ObjectMessage extends MsgProcessor
{
    public Message ie2jms (IeRequest request, Session session, Webject webject)
        throws Exception
    {
        // The request is cloned so that removing the streams leaves the caller's request intact; a
        // stream would not serialize with the object.
        IeRequest out = (IeRequest)request.deepClone ();
        out.removeMeta ("OUTPUT_STREAM");
        out.removeMeta ("INPUT_STREAM");
        javax.jms.ObjectMessage message = session.createObjectMessage ();
        message.setObject (out);
        return message;
    }

    public IeRequest jms2ie (Message message, Webject webject)
        throws Exception
    {
        if (!(message instanceof javax.jms.ObjectMessage))
            throw new IEFatalException ("com.lorvitec.util.IEResource", "146", new Object[] {"javax.jms.ObjectMessage"});
        Serializable object = ((javax.jms.ObjectMessage)message).getObject ();
        // A request object is used as it is, and GROUP_OUT does not apply to it.
        if (object instanceof IeRequest)
            return (IeRequest)object;
        // With no webject, the group is named "ObjectMessage".
        Group group = new Group (webject != null ? webject.paramValue ("GROUP_OUT", "ObjectMessage") : "ObjectMessage");
        Element element = new Element ();
        group.setElement (element);
        element.addAtt (new Att ("object", object));
        Request request = new Request ("ObjectMessage");
        request.getTask ().getVdb ().addGroup (group.getGroup ());
        return request.getRequest ();
    }
}
