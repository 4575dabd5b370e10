package com.lorvitec.util;

import java.util.Locale;

import javax.servlet.jsp.JspException;

/**
 * Base of the engine's exceptions; a JspException, so tags of JSP pages pass them on as
 * they are. The message is either plain text or a key into a
 * resource bundle with values for its pattern; in the three- and four-argument forms the first
 * string names the bundle, and is itself the message when no such bundle or key is found.
 */
public class IEException extends JspException implements LocalizableMessage
{
    private String resource;
    private String messageKey;
    private Object[] params;

    public IEException()
    {
        super();
    }

    public IEException(String msg)
    {
        super(msg);
    }

    public IEException(String msg, String id, Object[] subs)
    {
        super(msg);
        // The message doubles as the bundle name and is given as plain text when the lookup finds
        // nothing.
        this.resource = msg;
        this.messageKey = id;
        this.params = subs;
    }

    public IEException(Throwable cause)
    {
        super(cause);
    }

    public IEException(Throwable cause, String msg)
    {
        super(msg, cause);
    }

    public IEException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(msg, cause);
        this.resource = msg;
        this.messageKey = id;
        this.params = subs;
    }

    public Throwable getNestedThrowable()
    {
        return getCause();
    }

    /**
     * getMessage is localized in the default Locale too, so every caller sees the looked-up text.
     */
    public String getMessage()
    {
        return getLocalizedMessage(Locale.getDefault());
    }

    public String getLocalizedMessage()
    {
        return getLocalizedMessage(Locale.getDefault());
    }

    public String getLocalizedMessage(Locale locale)
    {
        // Only the forms with an id look anything up. The others always give the plain message.
        if (messageKey != null)
        {
            String text = IEMessage.lookup(resource, messageKey, params, locale);
            if (text != null)
                return text;
        }
        return super.getMessage();
    }
}
