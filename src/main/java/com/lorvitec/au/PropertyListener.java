package com.lorvitec.au;

/**
 * Told when the Info*Engine properties have been reloaded.
 */
public interface PropertyListener
{
    public void refreshProperties();
}
