package com.lorlevik.core.meta.common;

/**
 * Identifies a constraint type.
 */
public interface ConstraintTypeIdentifier extends DefinitionIdentifier {
}
