package com.lorlevik.core.meta.common;

/**
 * Identifies a type (a class of instances).
 */
public interface TypeIdentifier extends DefinitionIdentifier {

    /**
     * Names the type; toExternalForm gives the full identifier text.
     */
    String getTypename();

    boolean isEquivalentTypeIdentifier(TypeIdentifier typeIdentifier);

    /**
     * Returns a new identifier of a not yet persisted instance of this type.
     */
    TypeInstanceIdentifier newTypeInstanceIdentifier();
}
