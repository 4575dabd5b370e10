package com.lorlevik.core.meta.common;

/**
 * Identifies a constraint: the rule classes that bind it to attributes and enforce it, and the
 * element it is set on.
 */
public interface ConstraintIdentifier extends ElementIdentifier {

    /**
     * The binding rule decides where the constraint applies, and the enforcement rule decides what
     * it allows.
     */
    String getBindingRuleClassname();

    String getEnforcementRuleClassname();

    /**
     * Returns the element the constraint is set on.
     */
    ElementIdentifier getContext();
}
