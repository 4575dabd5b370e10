package com.lorlevik.core.meta.container.common;

import java.util.EventObject;

import com.lorlevik.core.meta.common.AttributeIdentifier;

/**
 * Tells that a piece of content of a container was modified or removed.
 */
public class ContentChangedEvent extends EventObject {

    static final long serialVersionUID = 1L;

    private final AttributeIdentifier attributeIdentifier;

    /**
     * EventObject rejects a null source with IllegalArgumentException. The attribute identifier is
     * kept without a check.
     */
    public ContentChangedEvent(Object source, AttributeIdentifier attributeIdentifier) {
        super(source);
        this.attributeIdentifier = attributeIdentifier;
    }

    public AttributeIdentifier getAttributeIdentifier() {
        return attributeIdentifier;
    }
}
