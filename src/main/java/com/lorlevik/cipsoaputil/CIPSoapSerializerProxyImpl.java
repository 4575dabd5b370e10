package com.lorlevik.cipsoaputil;

import com.lorlevik.cipxml.CIPIESoapSerializer;

import java.io.InputStream;
import java.io.OutputStream;

/** 
 * Proxy for Serializer interface
 *
 */
public class CIPSoapSerializerProxyImpl implements CIPSoapSerializerProxy {

    /**
     * Create an object from an xml data stream.
     * @param input - Input stream to read the object from.
     * @return deserialized object
     */
    public Object readObject( InputStream input )
        throws Exception {

            // Delegates directly; exceptions from the serializer pass to the caller unchanged.
            return CIPIESoapSerializer.readObjectFromXML( input );
    }

    /**
     * Serialize an object into an output data stream.
     * @param output - Output stream to write result.
     * @param obj - Object to write out.
     */
    public void writeObject( OutputStream output, Object obj )
        throws Exception {

        // The stream is not closed or flushed here; the caller owns it.
        CIPIESoapSerializer.writeObjectToXML( output, obj);
    }

}
