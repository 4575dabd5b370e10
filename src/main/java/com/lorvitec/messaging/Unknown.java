package com.lorvitec.messaging;

import com.lorvitec.object.ContentHeader;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Webject;

import javax.jms.Message;
import javax.jms.Session;

/**
 * Processor for messages of no particular form: the body of a bytes or text message is handed to
 * the task as its input stream, and a reply carries the first blob of the request's input stream
 * as the body of a bytes message.
 */
public class Unknown extends MsgProcessor
{
    /**
     * Returns a JMS bytes message holding the first blob of the request's input stream; its file
     * name and content type go to the message properties.
     */
    public Message ie2jms (IeRequest request, Session session, Webject webject)
        throws Exception
    {
        javax.jms.BytesMessage message = session.createBytesMessage ();
        IeMultipartInputStream imis = (IeMultipartInputStream)request.getMetaValue ("INPUT_STREAM");
        // Without an input stream, or when it yields no blob info, the message goes out with no
        // body and no properties.
        ContentHeader header = (imis != null) ? imis.readBlobInfo () : null;
        if (header != null)
        {
            if (header.fileName != null)
                message.setStringProperty (PROP_FILE_NAME, header.fileName);
            if (header.contentType != null)
                message.setStringProperty (PROP_CONTENT_TYPE, header.contentType);
            // The blob info must be read before the blob itself. Only the first blob is sent, and
            // any further blobs in the stream are left unread.
            message.writeBytes (imis.readBlob ());
        }
        return message;
    }

    /**
     * Returns a request whose input stream holds the body of the message.
     */
    public IeRequest jms2ie (Message message, Webject webject)
        throws Exception
    {
        IeMultipartInputStream imis = message2InputStream (message, false);
        IeRequest request = new Request ("Unknown").getRequest ();
        // This is the same meta key that ie2jms reads, so a request built here can be turned back
        // into a message.
        request.setMetaValue ("INPUT_STREAM", imis);
        return request;
    }
}
