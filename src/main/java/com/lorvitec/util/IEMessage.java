package com.lorvitec.util;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message held as a resource bundle name, a key into that bundle and the values put into
 * its pattern; the text is looked up and formatted only when asked for, in the Locale asked for.
 */
public class IEMessage implements LocalizableMessage, Serializable
{
    private String resource;
    private String key;
    private Object[] params;

    public IEMessage(String resource, String key, Object[] params)
    {
        this.resource = resource;
        this.key = key;
        this.params = params;
    }

    public String getLocalizedMessage()
    {
        return getLocalizedMessage(Locale.getDefault());
    }

    public String getLocalizedMessage(Locale locale)
    {
        return getLocalizedMessage(resource, key, params, locale);
    }

    public String toString()
    {
        // Formats in the default Locale each time it is called.
        return getLocalizedMessage();
    }

    public static String getLocalizedMessage(String resource, String key, Object[] params)
    {
        return getLocalizedMessage(resource, key, params, Locale.getDefault());
    }

    /**
     * Looks the key up in the bundle and formats the pattern with the values. A bundle or key
     * that cannot be found gives null, so callers can fall back on text of their own.
     */
    static String lookup(String resource, String key, Object[] params, Locale locale)
    {
        if (resource == null || key == null)
            return null;
        String pattern;
        try
        {
            // A null locale means the default Locale, both here and for the MessageFormat below.
            pattern = ResourceBundle.getBundle(resource, locale == null ? Locale.getDefault() : locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
        // Without values the pattern is returned unformatted, so quotes and braces in it stay as
        // written.
        if (params == null || params.length == 0)
            return pattern;
        Object[] values = new Object[params.length];
        for (int i = 0; i < params.length; i++)
            values[i] = (params[i] instanceof LocalizableMessage)
                ? ((LocalizableMessage) params[i]).getLocalizedMessage(locale) : params[i];
        return new MessageFormat(pattern, locale == null ? Locale.getDefault() : locale).format(values);
    }

    public static String getLocalizedMessage(String resource, String key, Object[] params, Locale locale)
    {
        String text = lookup(resource, key, params, locale);
        if (text != null)
            return text;
        // This method never gives null. A missing bundle or key yields "resource/key: p0, p1", for
        // example "msgs/E12: a, b".
        StringBuffer b = new StringBuffer(resource + "/" + key);
        if (params != null)
            for (int i = 0; i < params.length; i++)
                b.append(i == 0 ? ": " : ", ").append(params[i]);
        return b.toString();
    }
}
