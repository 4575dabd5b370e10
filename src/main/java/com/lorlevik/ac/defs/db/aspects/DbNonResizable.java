/*
 * Refines the resizable mixin so that implementers report themselves as non-resizable by default.
 */
package com.lorlevik.ac.defs.db.aspects;

public interface DbNonResizable extends DbResizable
{
    @Override public default boolean isResizable()
    {
        return false;
    }
}
