package com.lorvitec.au.delegateprovider;

import java.util.ListResourceBundle;

/**
 * Messages of the command delegate provider, by number; {n} stands for the n-th value the
 * caller gives.
 */
public class delegateproviderResource extends ListResourceBundle
{
    /**
     * Keys are message numbers as strings. A number without an entry makes getString throw
     * MissingResourceException.
     */
    static final Object[][] contents = {
        {"0", "A required parameter is missing: {0}"},
        {"1", "The parameter {0} is not a valid LDAP URL"},
        {"2", "No directory location is set for the command delegates"},
        {"3", "The directory entry {0} was not found: {1}"},
        {"4", "The attribute {0} is not set on {1}"},
        {"6", "The directory could not be searched for {0}"},
        {"7", "The parameter {0} names no repository"},
    };

    protected Object[][] getContents()
    {
        return contents;
    }
}
