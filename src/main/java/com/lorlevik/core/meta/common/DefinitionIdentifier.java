package com.lorlevik.core.meta.common;

/**
 * Identifies a definition (a type, an attribute type, a constraint type); definitions form a
 * hierarchy.
 */
public interface DefinitionIdentifier extends Identifier {

    /**
     * True when this definition is the given one or descends from it.
     */
    boolean isDescendedFrom(DefinitionIdentifier definitionIdentifier);
}
