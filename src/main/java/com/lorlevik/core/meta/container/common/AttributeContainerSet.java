package com.lorlevik.core.meta.container.common;

/**
 * A set of attribute containers.
 */
public interface AttributeContainerSet {
}
