package com.lorvitec.messaging;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.object.ContentHeader;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

/**
 * Sends a request as an ObjectMessage when it has no input stream. Otherwise it sends a
 * BytesMessage holding the request followed by every blob in multipart form. jms2ie reads both
 * forms back.
 */
public class LorviTec extends MsgProcessor
{
    // logging
    private static final Logger log = LogR.getLogger(LorviTec.class.getName());

    /**
     * Returns a JMS Message containing an IeRequest
     *
     * @param requestObj    request to place in the JMS message payload
     * @param session   JMS session to use to create the message
     * @param webject webject whose GROUP_IN parameters select the groups to send
     * @return JMS message containing the IeRequest object
     * @exception       IEException, Exception
     */
    public javax.jms.Message ie2jms (IeRequest requestObj,
                                     javax.jms.Session session,
                                     Webject webject)
        throws Exception
    {
        javax.jms.Message msg = null;

        // build a request object from IE object
        Task task = new Request(requestObj).getTask();

        // Signing and the vdb reset below act on the clone. The groups themselves are still looked
        // up through task, which was built from requestObj.
        IeRequest outRequestObj = (IeRequest)requestObj.deepClone();
        Request outRequest = new Request( outRequestObj );
        outRequest.sign(serviceName);
        Task outTask = outRequest.getTask();
        outTask.getWebject();
        // Starts the outgoing vdb empty, so only groups named by GROUP_IN are sent. With no
        // GROUP_IN parameters the vdb goes out empty.
        outTask.setVdb( new IeCollection("VirtualDataBase") );
		
		Enumeration grps = webject.getParams("GROUP_IN");
		while( grps.hasMoreElements() )
		{
			String group = ((Param)grps.nextElement()).getData();
			// "*" sends the whole vdb and ends the loop, so any GROUP_IN values after it are
			// ignored.
			if( group.equals("*") )
			{
				outTask.setVdb( task.getVdb() );
				break;
			}
			outTask.addVdb( task.getVdb(group) );
		}

        // we need to check for streams submitted with this request
        IeMultipartInputStream imis = task.getInputStream();
        if (imis != null)
        {
            // build a ByteMessage from the entire IeRequest and all streams
            byte b[] = null;
            try
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                IeMultipartOutputStream imos  = new IeMultipartOutputStream(baos);

                // The request must come before the blobs, because jms2ie calls readRequest before
                // handing the stream on.
                imos.writeRequest( outRequestObj );

                // write blobs from input stream to output stream
                for (ContentHeader ch = imis.readBlobInfo(); ch != null; ch = imis.readBlobInfo())
                {
                    imos.write(ch.name, ch.fileName, ch.contentType);
                    // These sizes are taken only for the debug log below.
                    int c1 = baos.size();
                    imis.readBlob(imos);
                    int c2 = baos.size();

                    if (log.isDebugEnabled()) {
                        log.debug("LorviTec.process(): wrote blob \"" +
                                  ch.fileName + "\" (" + ch.contentType + ")");
                        log.debug("LorviTec.process(): size: " + 
                                  (c2 - c1));
                    }
                }

                // write EOF boundary
                imos.writeEOF();

                // Flushed before toByteArray so data still buffered in imos reaches baos.
                imos.flush();
                b = baos.toByteArray();

                // close streams
                imos.close();
                baos.close();
            }
            catch (Exception e)
            {
                e.printStackTrace (System.err);
                // Any failure while building the bytes is rethrown as IEInternalServiceException,
                // and no message is created.
                throw new IEInternalServiceException (e);
            }

            javax.jms.BytesMessage bm = session.createBytesMessage();
            bm.writeBytes(b);
            msg = bm;

            log.debug("LorviTec.process(): returning BytesMessage");
        }
        else  // message has no streams, do a simple write
        {
            ObjectMessage om = session.createObjectMessage();
            // The stream handles are removed so they are not serialized with the request object.
            outRequestObj.removeMeta("OUTPUT_STREAM");
            outRequestObj.removeMeta("INPUT_STREAM");
            om.setObject(outRequestObj);
            msg = om;

            log.debug("LorviTec.process(): returning ObjectMessage");
        }

        return msg;
    }

    /**
     * Returns an IeRequest from a JMS message
     *
     * @param msgObj    JMS message, either an ObjectMessage or a BytesMessage
     * @param webject
     * @return IeRequest from within ObjectMessge or ByteMessage
     * @exception   Exception
     */
    public IeRequest jms2ie (javax.jms.Message msgObj, Webject webject)
        throws Exception
    {
        // A message that is neither a BytesMessage nor an ObjectMessage yields null.
        IeRequest requestObj = null;
        IeMultipartInputStream imis = null;

        // build IeRequest object
        // BytesMessage will contain a request body and possibly input stream
        if (msgObj instanceof javax.jms.BytesMessage)
        {
            javax.jms.BytesMessage bm = (javax.jms.BytesMessage)msgObj;
            log.debug("LorviTec.jms2ie(): reading request from " +
                "BytesMessage");
            try
            {
                // returned stream will be streaming
                imis = message2InputStream (msgObj,
                    true); 
                // Only the request part is read here. The blobs stay unread in imis for whoever
                // later takes INPUT_STREAM.
                requestObj = imis.readRequest();
            }
            catch (Exception e)
            {
                log.error("LorviTec.jms2ie(): error reading IeRequest", e);
                throw new IEFatalException(e);
            }
        }
        // ObjectMessage will contain only a request body
        else if (msgObj instanceof ObjectMessage)
        {
            log.debug("LorviTec.jms2ie(): reading request from " +
                "ObjectMessage");
            try
            {
                ObjectMessage om = (ObjectMessage)msgObj;
                requestObj = (IeRequest)om.getObject();
            }
            catch (JMSException e)
            {
                log.error("LorviTec.jms2ie(): error getting request object " +
                    "from message", e);
                throw new IEFatalException(e);
            }
        }

        // Same meta name that ie2jms removes before sending an ObjectMessage.
        if (imis != null) requestObj.setMetaValue("INPUT_STREAM", imis);

        return requestObj;
    }
}
