package com.lorlevik.core.meta.common;

import java.io.Serializable;

/**
 * Identifies a piece of meta data (a type, an attribute, an instance...) by a value that can be
 * written out as text and read back.
 */
public interface Identifier extends Serializable {

    /**
     * Returns the text form of this identifier.
     */
    String toExternalForm();
}
