package com.lorlevik.core.meta.common;

/**
 * A definition (type, attribute type...), known by its identifier.
 */
public interface Definition {

    /**
     * Narrower than Element: a definition is named by a DefinitionIdentifier.
     */
    DefinitionIdentifier getIdentifier();
}
