package com.lorlevik.core.meta.common;

/**
 * Identifies an association type: an attribute type whose values are instances of another type,
 * reached through a role.
 */
public interface AssociationTypeIdentifier extends AttributeTypeIdentifier, TypeIdentifier {

    /**
     * The role through which instances of the associated type are reached.
     */
    String getRole();

    boolean isNavigable();

    /**
     * Returns the attribute type reached by following this association to the given attribute type.
     */
    AttributeTypeIdentifier merge(AttributeTypeIdentifier attributeTypeIdentifier) throws IllegalFormatException;
}
