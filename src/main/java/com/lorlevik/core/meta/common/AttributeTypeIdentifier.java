package com.lorlevik.core.meta.common;

/**
 * Identifies an attribute type in the context of the type that holds it.
 */
public interface AttributeTypeIdentifier extends DefinitionIdentifier {

    /**
     * Returns the type that holds this attribute type.
     */
    TypeIdentifier getContext();

    /**
     * True when the given external form names this same attribute type.
     */
    boolean isLogicallyEquivalent(String externalForm);

    /**
     * Returns a new identifier of a value of this attribute type held by the given instance.
     */
    AttributeIdentifier newAttributeIdentifier(TypeInstanceIdentifier context);
}
