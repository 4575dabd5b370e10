/*
 * Four appliesTo overloads test one target each (an attribute value in a container, an attribute
 * type reached through an association, a bare attribute type, an instance), each given the binding
 * data held in ConstraintData.
 */
package com.lorlevik.core.meta.container.common;

import java.io.Serializable;

import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

/**
 * Decides, from its binding data, which content a constraint applies to.
 */
public interface ConstraintBindingRule {

    boolean appliesTo(AttributeContainer model, AttributeIdentifier attribute, Serializable bindingRuleData);

    boolean appliesTo(AttributeContainer model, AssociationIdentifier association, AttributeTypeIdentifier attribute,
            Serializable bindingRuleData);

    /**
     * Gets no container, so the decision can rest only on the attribute type and the binding data.
     */
    boolean appliesTo(AttributeTypeIdentifier attributeType, Serializable bindingRuleData);

    boolean appliesTo(TypeInstanceIdentifier instance, Serializable bindingRuleData);
}
