/*
 * Declares a message whose text can be rendered for a given Locale.
 */
package com.lorvitec.util;

import java.util.Locale;

public interface LocalizableMessage
{
    public String getLocalizedMessage(Locale locale);
}
