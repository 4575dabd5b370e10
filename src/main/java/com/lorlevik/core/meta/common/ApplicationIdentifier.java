package com.lorlevik.core.meta.common;

/**
 * Identifies an application (a context in which constraints apply).
 */
public interface ApplicationIdentifier extends Identifier {
}
