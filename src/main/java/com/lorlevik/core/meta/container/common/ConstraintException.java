/*
 * An exception for a change to a container that breaks a constraint. The message comes from a
 * resource bundle key and its text inserts, passed straight to WTException. The details of the
 * failure are not constructor arguments: setData attaches them after construction, and the four
 * getters read them back. Until setData is called, every getter returns null.
 */
package com.lorlevik.core.meta.container.common;

import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.ConstraintIdentifier;

import wt.util.WTException;

/**
 * Thrown when a change to a container breaks a constraint; carries the content and the constraint.
 */
public class ConstraintException extends WTException {

    static final long serialVersionUID = 1L;

    private AttributeIdentifier attributeIdentifier;
    /**
     * The content that broke the constraint, typed as Object so a value of any attribute type
     * fits.
     */
    private Object value;
    private ConstraintIdentifier constraintIdentifier;
    private ConstraintData constraintData;

    public ConstraintException(String resourceBundle, String messageKey, Object[] textInserts) {
        super(resourceBundle, messageKey, textInserts);
    }

    /**
     * Overwrites all four fields together. Any argument may be null, and a second call replaces
     * the earlier data completely.
     */
    public void setData(AttributeIdentifier attributeIdentifier, Object value, ConstraintIdentifier constraintIdentifier,
            ConstraintData constraintData) {
        this.attributeIdentifier = attributeIdentifier;
        this.value = value;
        this.constraintIdentifier = constraintIdentifier;
        this.constraintData = constraintData;
    }

    public AttributeIdentifier getAttributeIdentifier() {
        return attributeIdentifier;
    }

    public Object getValue() {
        return value;
    }

    public ConstraintIdentifier getConstraintIdentifier() {
        return constraintIdentifier;
    }

    public ConstraintData getConstraintData() {
        return constraintData;
    }
}
