package com.lorlevik.core.meta.container.common;

import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;

/**
 * Holds attribute values of instances, each with its state, with the constraints and descriptors
 * that go with them.
 */
public interface AttributeContainer {

    AttributeTypeIdentifier[] getAttributeTypeIdentifiers();

    AttributeIdentifier[] getAttributeIdentifiers();

    /**
     * Returns the identifiers of the values of the given attribute type.
     */
    default AttributeIdentifier[] getAttributeIdentifiers(AttributeTypeIdentifier attributeTypeIdentifier) {
        // Returns an empty array, never null, when no value matches.
        java.util.List<AttributeIdentifier> result = new java.util.ArrayList<AttributeIdentifier>();
        for (AttributeIdentifier ai : getAttributeIdentifiers()) {
            // Null entries are skipped. Matching uses equals on the definition, so values of a
            // descendant type don't match. A null argument throws as soon as one non-null entry is
            // seen.
            if (ai != null && attributeTypeIdentifier.equals(ai.getDefinitionIdentifier())) {
                result.add(ai);
            }
        }
        return result.toArray(new AttributeIdentifier[result.size()]);
    }

    Object get(AttributeIdentifier attributeIdentifier);

    State getState(AttributeIdentifier attributeIdentifier);

    ConstraintContainer getConstraintContainer();

    DescriptorContainer getDescriptorContainer();
}
