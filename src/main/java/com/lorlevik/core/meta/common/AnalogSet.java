package com.lorlevik.core.meta.common;

import wt.util.range.Range;

/**
 * A set of values made of ranges of an ordered domain.
 */
public interface AnalogSet extends DataSet {

    /**
     * Returns the smallest range that holds the whole set.
     */
    Range getBoundingRange();
}
