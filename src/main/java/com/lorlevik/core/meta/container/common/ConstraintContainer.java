package com.lorlevik.core.meta.container.common;

import java.util.HashMap;

import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.ConstraintIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

/**
 * Holds the constraints of an attribute container with their data and state.
 */
public interface ConstraintContainer extends Cloneable {

    /**
     * Only constraints matching the accessibility argument are returned.
     */
    ConstraintIdentifier[] getConstraintIdentifiers(AttributeContainer model, AttributeIdentifier attribute,
            int accessibility);

    ConstraintIdentifier[] getConstraintIdentifiers(AttributeContainer model, AssociationIdentifier association,
            AttributeTypeIdentifier attribute, int accessibility);

    /**
     * Constraints in the given state, filtered by accessibility like the lookups above.
     */
    ConstraintIdentifier[] getConstraintIdentifiersByState(State state, int accessibility);

    /**
     * The data that is handed to the constraint's binding and enforcement rules.
     */
    ConstraintData get(ConstraintIdentifier constraintIdentifier);

    State getState(ConstraintIdentifier constraintIdentifier);

    DescriptorContainer getDescriptorContainer();

    /**
     * Puts in this container the constraints of the other one (the fresher or more advanced state wins).
     */
    void merge(ConstraintContainer other);

    /**
     * Returns a copy whose constraints are set on the new attribute identifiers that the map gives
     * for the old ones.
     */
    ConstraintContainer cloneWithNewAttributeIdentifier(HashMap mapping, AssociationIdentifier association);

    /**
     * Returns the constraints that apply to the given instance.
     */
    ConstraintContainer extract(TypeInstanceIdentifier typeInstanceIdentifier);

    /**
     * Made public because Cloneable alone leaves Object.clone protected.
     */
    Object clone();
}
