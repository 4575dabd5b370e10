package com.lorlevik.cipsoaputil;

import java.io.InputStream;
import java.io.OutputStream;

/** 
 *  Serializer Interface
 */
public interface CIPSoapSerializerProxy {
    /**
     * Reads entire object and returns entire object
     *
     * @param input - Input stream to read object from.
     * @return - deserialized object
     */
    Object readObject( InputStream input )
        throws Exception;

    /**
     * Writes entire object.
     *
     * @param output - Output stream to write object to.
     * @param obj - Object to write.
     */
    void writeObject( OutputStream output, Object obj )
        throws Exception;
}
