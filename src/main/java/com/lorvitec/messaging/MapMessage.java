package com.lorvitec.messaging;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Webject;

import java.util.Enumeration;

import javax.jms.MessageFormatException;

/**
 * Maps put type parameters of the form name=value onto typed MapMessage entries. It turns a
 * received MapMessage into a request with a single group.
 */
public class MapMessage extends MsgProcessor
{

    /**
     * Returns a JMS Message containing the provided IeRequest
     *
     * @param req   request to place in the JMS message payload
     * @param session   JMS session to use to create a message
     * @param webject   webject whose name=value put type parameters fill the map
     * @return JMS message containing the IeRequest object
     * @exception       IEException, Exception
     */
    public javax.jms.Message ie2jms (IeRequest req, javax.jms.Session session, 
                                     Webject webject)
        throws Exception
    {
        javax.jms.MapMessage message  = session.createMapMessage();

        for (Enumeration e = webject.getParams (null); e.hasMoreElements();)
        {
            Param param = (Param)e.nextElement();

            if (! isPutTypeParam (param))
                continue;

            String nameValue = param.getData();
            int loc;
            // A parameter without '=' is a syntax error. The split is at the first '=', so "a=b=c"
            // gives name "a" and value "b=c".
            if ((loc = nameValue.indexOf('=')) == -1)
                throw new IESyntaxException ("com.lorvitec.util.IEResource",
                    "117", new Object[] {put_type_params[getPutType(param)],
                    nameValue});
            String name = nameValue.substring (0, loc);
            String value = nameValue.substring (loc + 1);

            switch (getPutType (param))
            {
            case 0:         // boolean
                            message.setBoolean (name, toBoolean(value));
                            break;
            case 1:         // byte
                            // Only the first byte of the value in the platform default encoding is
                            // used. An empty value throws ArrayIndexOutOfBoundsException.
                            message.setByte (name, value.getBytes() [0]);
                            break;
            case 2:         // bytes
                            // Bytes are taken in the platform default encoding.
                            message.setBytes (name, value.getBytes());
                            break;
            case 3:         // char
                            // An empty value throws StringIndexOutOfBoundsException.
                            message.setChar (name, value.charAt(0));
                            break;
            case 4:         // double
                            message.setDouble (name, 
                                Double.parseDouble (value));
                            break;
            case 5:         // float
                            message.setFloat (name, Float.parseFloat(value));
                            break;
            case 6:         // int
                            message.setInt (name, Integer.parseInt(value));
                            break;
            case 7:         // long
                            message.setLong (name, Long.parseLong(value));
                            break;
            case 8:         // short
                            message.setShort (name, Short.parseShort(value));
                            break;
            case 9:         // string
                            message.setString (name, value);
                            break;
            // Put type codes outside 0 to 9 are rejected as unsupported by MapMessage.
            default:        throw new IESyntaxException ("com.lorvitec.util" +
                                ".IEResource", "119", new Object[] 
                                {types[getPutType(param)], "MapMessage"});
            }
        }

        return message;
    }

    /**
     * Returns an IeRequest from a JMS message
     *
     * @param message   JMS MapMessage
     * @param webject   webject giving the GROUP_OUT name, may be null
     * @return IeRequest holding a group built from the map entries
     * @exception   Exception
     */
    public IeRequest jms2ie (javax.jms.Message message, Webject webject)
        throws Exception
    {
        // make sure we have a MapMessage
        if (! (message instanceof javax.jms.MapMessage))
            throw new IEFatalException ("com.lorvitec.util.IEResource", 
                "146", new Object[] {"javax.jms.MapMessage"});

        javax.jms.MapMessage mapMessage = (javax.jms.MapMessage)message;

        // group name
        Group group = new Group (webject != null ? 
            webject.paramValue ("GROUP_OUT", "MapMessage") : "MapMessage");

        Element element = new Element();
        // All map entries become attributes of this one element.
        group.setElement (element);

        // copy map contents into Element object
        for (Enumeration e = mapMessage.getMapNames(); e.hasMoreElements();)
        {
            String name = (String)e.nextElement();
            Att att;
            try
            {
                // JMS converts the primitive entry types to String. Only byte arrays cannot be
                // converted, and they throw MessageFormatException.
                att = new Att (name, mapMessage.getString (name));
            }
            catch (MessageFormatException e2)
            {
                // this should only happen when the map entry contains bytes
                // we try to cast the value to a String
                att = new Att (name, new String (mapMessage.getBytes
                    (name), "8859_1"));
            }
            element.addAtt (att);
        }

        Request request = new Request ("");
        // The returned request holds only this group in its vdb.
        request.getTask().getVdb().addGroup (group.getGroup ());

        return request.getRequest ();
    }
}
