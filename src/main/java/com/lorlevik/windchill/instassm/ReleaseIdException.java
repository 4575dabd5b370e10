/*
 * Exception for release ids that cannot be built or parsed; every constructor passes its arguments
 * unchanged to the matching WTException constructor, with a plain message, a resource-keyed
 * message or a wrapped cause.
 */
package com.lorlevik.windchill.instassm;

import wt.util.WTException;

public class ReleaseIdException extends WTException
{
    public ReleaseIdException( final String message )
    {
        super( message );
    }
    
    /**
     * msgArea and msgKey pick a localized message, as ReleaseId does with its resource name and a
     * key, and params fill in its values.
     */
    public ReleaseIdException( final String msgArea,
                               final String msgKey,
                               final Object[] params )

    {
        super( msgArea, msgKey, params );
    }
    
    public ReleaseIdException( final Exception cause )
    {
        super( cause );
    }

    public ReleaseIdException( final Exception cause, final String message )
    {
        super( cause, message );
    }
    
    public ReleaseIdException( final Exception cause,
                               final String msgArea,
                               final String msgKey,
                               final Object[] params )
    {
        super( cause, msgArea, msgKey, params );
    }
}
