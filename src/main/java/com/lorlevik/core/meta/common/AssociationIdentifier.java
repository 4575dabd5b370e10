package com.lorlevik.core.meta.common;

/**
 * Identifies an associated instance as reached from an instance through an association; it is
 * both an attribute of the near instance and the identifier of the far one.
 */
public interface AssociationIdentifier extends AttributeIdentifier, TypeInstanceIdentifier {

    /**
     * Returns the same association seen from its other end.
     */
    AssociationIdentifier getInverse();

    /**
     * Returns the identifier of the given attribute of the associated instance, reached through
     * this association.
     */
    AttributeIdentifier merge(AttributeIdentifier attributeIdentifier) throws IllegalFormatException;

    /**
     * Returns the identifier of the associated instance alone, without the path that reaches it.
     */
    TypeInstanceIdentifier trim(AssociationIdentifier associationIdentifier);
}
