package com.lorlevik.cipsoapxv;

/**
 * Exceptions thrown in the MultiType SOAP serialization.
 *
 */
class XVSoapException extends Exception
{
    /**
     * Constructor
     *
     * @param message
     */
    public XVSoapException(String message)
    {
        super(message);
    }

    
    /**
     * Constructor
     * 
     * @param message
     * @param cause
     */
    public XVSoapException(String message, Throwable cause)
    {
        // The cause keeps the underlying failure, such as a constructor exception, available.
        super (message, cause);
    }
}
