package com.lorlevik.core.meta.common;

/**
 * Identifies an instance of a type: the type's identifier and the instance's own identifier.
 */
public interface TypeInstanceIdentifier extends ElementIdentifier {

    /**
     * The instance part alone; the type part comes from getDefinitionIdentifier.
     */
    InstanceIdentifier getInstanceIdentifier();

    /**
     * Returns the identifier of the persisted instance, or null.
     */
    String getPersistenceIdentifier();

    boolean isEquivalentTypeInstanceIdentifier(TypeInstanceIdentifier typeInstanceIdentifier);
}
