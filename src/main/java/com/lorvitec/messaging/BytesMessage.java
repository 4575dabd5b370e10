package com.lorvitec.messaging;

import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Webject;

import java.util.Enumeration;

/**
 * Builds the message body only from the webject's put type parameters. Values are written in
 * parameter order with no names, so a reader must read them back in the same order and types.
 */
public class BytesMessage extends Unknown
{

    /**
     * Returns a JMS Message containing the provided IeRequest
     *
     * @param request   request to place in the JMS message payload
     * @param session   JMS session to use to create a message
     * @param webject   webject whose put type parameters are written to the message
     * @return JMS message containing the IeRequest object
     * @exception       IEException, Exception
     */
    public javax.jms.Message ie2jms (IeRequest request, javax.jms.Session session,
                                     Webject webject)
        throws Exception
    {
        javax.jms.BytesMessage message  = session.createBytesMessage ();

        Enumeration e = webject.getParams (null);

        while (e.hasMoreElements())
        {
            Param param = (Param)e.nextElement();

            // Parameters that are not put type parameters contribute nothing to the body.
            if (! isPutTypeParam (param))
                continue;

            switch (getPutType (param))
            {
            case 0:         // boolean
                            message.writeBoolean
                                (toBoolean(param.getData()));
                            break;
            case 1:         // byte
                            // Writes only the first byte of the data in the platform default
                            // encoding. Empty data throws ArrayIndexOutOfBoundsException.
                            message.writeByte( param.getData().getBytes()[0] );
                            break;
            case 2:         // bytes
            // Bytes and string both write raw bytes with no length prefix, so the reader cannot
            // find where the value ends without knowing its length.
            case 9:         // string
                            message.writeBytes( param.getData().getBytes() );
                            break;
            case 3:         // char
                            // Empty data throws StringIndexOutOfBoundsException.
                            message.writeChar( param.getData().charAt(0) );
                            break;
            case 4:         // double
                            // Unparsable numbers throw NumberFormatException out of this method.
                            message.writeDouble(Double.parseDouble(param.getData()));
                            break;
            case 5:         // float
                            message.writeFloat(Float.parseFloat(param.getData()));
                            break;
            case 6:         // int
                            message.writeInt(Integer.parseInt(param.getData()));
                            break;
            case 7:         // long
                            message.writeLong(Long.parseLong(param.getData()));
                            break;
            case 8:         // short
                            message.writeShort(Short.parseShort(param.getData()));
                            break;
            // Any other put type code is rejected, using its entry in types to name it.
            default:        throw new IESyntaxException("type \"" + types[
                                getPutType(param)] + "\" not supported by" 
                                + " BytesMessage");
            }
        }

        return message;
    }

}
