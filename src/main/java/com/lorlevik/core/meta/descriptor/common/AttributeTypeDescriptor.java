package com.lorlevik.core.meta.descriptor.common;

import java.util.HashMap;

import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainerFunction;

/**
 * The descriptor of an attribute type: besides the display texts, its data type, the type it comes
 * from, the function that computes it (if any) and its display units by unit system.
 */
public interface AttributeTypeDescriptor extends DefinitionDescriptor {

    /** The class name of the values. */
    String getDataType();

    /**
     * The type this attribute comes from.
     */
    TypeIdentifier getSource();

    /**
     * The function that computes the attribute, if it has one; callers must allow for none.
     */
    AttributeContainerFunction getFunction();

    /** Display units keyed by unit system name. */
    HashMap getDisplayUnits();
}
