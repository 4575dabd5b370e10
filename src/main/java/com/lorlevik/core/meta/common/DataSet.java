package com.lorlevik.core.meta.common;

import java.io.Serializable;

/**
 * A set of values (legal values, cardinalities, lengths...).
 */
public interface DataSet extends Serializable {

    /**
     * The intersection holds values in both sets; the union holds values in either.
     */
    DataSet getIntersection(DataSet dataSet);

    DataSet getUnion(DataSet dataSet);
}
