package com.lorlevik.core.meta.container.common;

import java.io.Externalizable;
import java.util.HashMap;

import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor;

/**
 * Holds the descriptors (display names, descriptions, properties) of definitions, keyed by
 * definition identifier.
 */
public interface DescriptorContainer extends Externalizable, Cloneable {

    DefinitionDescriptor[] getDescriptors();

    DefinitionIdentifier[] getDefinitionIdentifiers();

    DefinitionDescriptor getDescriptor(DefinitionIdentifier identifier);

    void putDescriptor(DefinitionIdentifier identifier, DefinitionDescriptor descriptor);

    void removeDescriptor(DefinitionIdentifier identifier);

    /**
     * Lets a caller that holds only the descriptor remove it without knowing its identifier.
     */
    void removeDescriptor(DefinitionDescriptor descriptor);

    /**
     * Puts in this container the descriptors of the other one.
     */
    void merge(DescriptorContainer srcContainer);

    /**
     * Returns a copy keyed by the definitions of the new element identifiers that the map gives
     * for the old ones.
     */
    DescriptorContainer cloneWithNewAttributeIdentifier(HashMap mapping);

    /**
     * Declared public here because Object.clone is protected. This lets callers copy through this
     * interface.
     */
    Object clone();
}
