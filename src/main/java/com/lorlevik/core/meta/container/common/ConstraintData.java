package com.lorlevik.core.meta.container.common;

import java.io.Serializable;

/**
 * The data of one constraint: what its binding rule needs to decide where it applies, and what its
 * enforcement rule needs to enforce it.
 */
public class ConstraintData implements Serializable, Cloneable {

    static final long serialVersionUID = 1L;

    /**
     * The fields are final, but the data objects are not copied, so clones share them.
     */
    private final Serializable enforcementRuleData;
    private final Serializable bindingRuleData;

    public ConstraintData(Serializable enforcementRuleData, Serializable bindingRuleData) {
        this.enforcementRuleData = enforcementRuleData;
        this.bindingRuleData = bindingRuleData;
    }

    public Serializable getEnforcementRuleData() {
        return enforcementRuleData;
    }

    public Serializable getBindingRuleData() {
        return bindingRuleData;
    }

    @Override
    public Object clone() {
        try {
            // Shallow copy: the clone refers to the same two data objects.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Can't happen, because this class implements Cloneable.
            throw new InternalError(e);
        }
    }
}
