package com.lorlevik.core.meta.common;

/**
 * Identifies one value of an attribute of an instance.
 */
public interface AttributeIdentifier extends ElementIdentifier {

    /**
     * Returns the instance that holds the attribute.
     */
    TypeInstanceIdentifier getContext();

    /**
     * Returns the identifier of the same attribute value held by another instance.
     */
    AttributeIdentifier getWithNewContext(TypeInstanceIdentifier context);
}
