package com.lorlevik.core.meta.container.common;

import java.io.Serializable;
import java.util.HashMap;

import com.lorlevik.core.meta.common.AssociationIdentifier;

/**
 * A binding rule whose data names attributes, so it must be rewritten when the attribute
 * identifiers of a container are mapped to new ones.
 */
public interface AttributeMappedConstraintRule extends ConstraintBindingRule {

    /**
     * Returns binding data whose attribute references follow the mapping, as
     * cloneWithNewAttributeIdentifier needs.
     */
    Serializable remapData(Serializable bindingRuleData, HashMap mapping, AssociationIdentifier association);
}
