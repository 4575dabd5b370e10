package com.lorlevik.core.meta.common;

/**
 * Identifies an instance within its type.
 */
public interface InstanceIdentifier extends Identifier {
}
