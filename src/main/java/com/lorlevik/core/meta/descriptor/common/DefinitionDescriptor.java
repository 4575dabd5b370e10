package com.lorlevik.core.meta.descriptor.common;

import java.io.Serializable;

/**
 * The localized display texts and the properties of a definition.
 */
public interface DefinitionDescriptor extends Serializable {

    /**
     * Plain, abbreviated and full forms of the definition's localized display name.
     */
    String getDisplay();

    String getAbbreviatedDisplay();

    String getFullDisplay();

    String getShortDescription();

    String getLongDescription();

    /**
     * Returns the value of a named property of the definition, or null.
     */
    String getProperty(String propertyName);
}
