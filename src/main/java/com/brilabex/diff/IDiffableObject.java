package com.brilabex.diff;

/**
 * 
 * Abstract Interface class
 *
 */
public interface IDiffableObject {

    /**
     * Gets the differences.
     *
     * @param otherObject the other object
     * @return the differences
     */
    public DifferenceCollection getDifferences(IDiffableObject otherObject);
}
