package com.lorlevik.core.meta.type.common;

import com.lorlevik.core.meta.common.Element;
import com.lorlevik.core.meta.container.common.AttributeContainer;

/**
 * An instance of a type with its attribute values: an attribute container centered on one
 * instance, known by its identifier.
 */
public interface TypeInstance extends AttributeContainer, Element {

    /**
     * Returns the identifier of the persisted instance, or null.
     */
    String getPersistenceIdentifier();
}
