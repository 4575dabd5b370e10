package com.lorlevik.core.meta.common;

import java.io.Serializable;

/**
 * A set of attribute type identifiers held as the value of an attribute.
 */
public interface AttributeTypeIdentifierSet extends Serializable {
}
