package com.lorvitec.au;

/**
 * Told when the engine's properties have been reloaded.
 */
public interface PropertyListener
{
    /**
     * Takes no arguments, so implementations must read the reloaded values themselves.
     */
    public void refreshProperties();
}
