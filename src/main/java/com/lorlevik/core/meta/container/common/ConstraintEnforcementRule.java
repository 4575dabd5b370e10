package com.lorlevik.core.meta.container.common;

import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;

/**
 * Enforces a constraint: says whether a change to a container is valid, and may narrow what can be
 * entered (through a {@link Constrainable}).
 */
public interface ConstraintEnforcementRule {

    /**
     * Returning false rejects the change. Each check receives the enforcement data of its own
     * constraint.
     */
    boolean isAddValid(AttributeContainer container, AttributeIdentifier key, Object value, Object enforcementRuleData);

    boolean isUpdateValid(AttributeContainer container, AttributeIdentifier key, Object value, Object enforcementRuleData);

    boolean isRemoveValid(AttributeContainer container, AttributeIdentifier key, Object value, Object enforcementRuleData);

    boolean isValid(AttributeContainer container, AttributeIdentifier key, Object value, Object enforcementRuleData);

    /**
     * Narrows what can be entered for the attribute type reached through the association, by
     * changing the constrainable.
     */
    void modify(Constrainable constrainable, AttributeContainer container, AssociationIdentifier association,
            AttributeTypeIdentifier key, Object enforcementRuleData);
}
