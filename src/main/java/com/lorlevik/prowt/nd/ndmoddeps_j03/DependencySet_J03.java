/*
 * Abstract indexed sequence of Dependency_J03 values that supports reading the size, getting and
 * setting by index, removing a range, inserting one value or a whole other set at a position, and
 * copying out to an array.
 */
package com.lorlevik.prowt.nd.ndmoddeps_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class DependencySet_J03 implements jxobject {
    // methods
    public abstract int getarraysize() throws jxthrowable;

    public abstract Dependency_J03 get(int index) throws jxthrowable;

    public abstract void set(int index, Dependency_J03 value)
            throws jxthrowable;

    public abstract void removerange(int start, int count)
            throws jxthrowable;

    public abstract void insert(int pos, Dependency_J03 value)
            throws jxthrowable;

    public abstract void insertseq(int pos, DependencySet_J03 values)
            throws jxthrowable;

    /**
     * Unlike the other members, toArray declares no jxthrowable, and it returns plain Object
     * elements that callers cast to Dependency_J03.
     */
    public abstract Object[] toArray();
}
