package com.lorlevik.ac.defs.db.aspects;

/**
 * Object with size, that warrants size update in the table caused by protected mode change purpose</br>
 * Derive from this interface to show specific icon in protected mode
 */
public interface DbResizable
{
    /**
     * Defaults to true, so any implementor counts as resizable unless it overrides this.
     */
    public default boolean isResizable()
    {
        return true;
    }
}
