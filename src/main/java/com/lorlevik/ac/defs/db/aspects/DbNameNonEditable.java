/*
 * Refines the name-editing mixin so that implementers report a non-editable name by default.
 */
package com.lorlevik.ac.defs.db.aspects;

public interface DbNameNonEditable extends DbNameEditable
{
    @Override public default boolean isNameEditable()
    {
        return false;
    }
}
