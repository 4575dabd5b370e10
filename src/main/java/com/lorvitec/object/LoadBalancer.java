package com.lorvitec.object;

import java.util.Set;

/**
 * Picks one of the destinations that can serve an object request.
 */
public interface LoadBalancer
{
    /**
     * Returns the destination chosen from the set the caller passes.
     */
    public ObjectDestination select(Set<ObjectDestination> destinations);
}
