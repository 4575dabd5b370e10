package com.lorlevik.core.meta.common;

/**
 * An element of meta data, known by its identifier.
 */
public interface Element {

    /**
     * Identifies this instance or attribute value, not its definition.
     */
    ElementIdentifier getIdentifier();
}
