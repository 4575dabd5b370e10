package com.lorlevik.cipxml;

/**
 * Exception class dedicated for SOAP exceptions in the XML to CIP and CIP to XML
 * translation package.
 */
public class CIPIESoapException extends Exception
{

/**
 * To pass a string containing a reason for the SOAP exception.
 *
 * @param   msg string containing a reason for the SOAP exception.
 */
    public CIPIESoapException(
            String msg)
        {
            // Checked exception for this package, with message only.
            super(msg);
        }

/**
 * To attach an exception causing a SOAP exception to the SOAP exception.
 *
 * @param   rootCause   Throwable containing the exception causing a SOAP exception
 */
    public CIPIESoapException(
            final Throwable rootCause)
        {
            // Keeps the root cause; the message comes from the cause's toString.
            super(rootCause);
        }

/**
 * To pass a string containing a reason for the SOAP exception and to attach
 * an exception causing the SOAP exception.
 *
 * @param   msg         string containing a reason for the SOAP exception.
 * @param   rootCause   Throwable containing the exception causing the SOAP exception
 */
    public CIPIESoapException(
            String msg,
            final Throwable rootCause)
        {
            // Keeps both the given message and the root cause.
            super(msg, rootCause);
        }
}
