package com.lorlevik.core.meta.common;

/**
 * Identifies an element (an instance or an attribute of one) and its definition.
 */
public interface ElementIdentifier extends Identifier {

    /**
     * The type or attribute type this element is defined by; use isDescendedFrom to check against
     * its hierarchy.
     */
    DefinitionIdentifier getDefinitionIdentifier();

    /**
     * Compares how recent two identifiers of the same element are: positive when this one is
     * fresher, negative when older, 0 when equally fresh.
     */
    int compareFreshness(ElementIdentifier elementIdentifier) throws ComparisonImpossibleException;
}
