package com.lorvitec.messaging;

import com.lorvitec.soap.util.IESOAPUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The SOAP fault sent back, as the text of a JMS message, for a SOAP request that failed.
 */
public class SoapFault
{
    private String soapResponse;

    public SoapFault (Throwable t)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream ();
        IESOAPUtils.fault (t, baos);
        // The fault's bytes are read as UTF-8.
        soapResponse = new String (baos.toByteArray (), StandardCharsets.UTF_8);
    }

    /**
     * The SOAP envelope holding the fault.
     */
    public String getSoapResponse ()
    {
        return soapResponse;
    }
}
