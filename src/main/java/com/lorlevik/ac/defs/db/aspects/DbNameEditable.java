/*
 * Mixin whose default answer is that an object's name may be edited.
 */
package com.lorlevik.ac.defs.db.aspects;

public interface DbNameEditable
{
    public default boolean isNameEditable()
    {
        return true;
    }

}
