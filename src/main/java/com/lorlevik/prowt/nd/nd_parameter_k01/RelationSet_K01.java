package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * This class is a list of nd_parameter_k01.Relation_K01
 */
public abstract class RelationSet_K01 implements jxobject
{
        /**
         * returns the list-size.
         */
        public abstract int getarraysize() throws jxthrowable;

        /**
         * returns the item of the list specified by index.<br>
         * @param index is the index of the item in the list.<br>
         */
        public abstract Relation_K01 get(int index) throws jxthrowable;

        /**
         * sets an item of the list specified by index to value.<br>
         * @param index is the index of the item in the list.<br>
         * @param value is the the item to set.<br>
         */
        public abstract void set(int index, Relation_K01 value ) throws jxthrowable;

        /**
         * removes multiple items from this list.<br>
         * @param BeginIdx is the index of the first item in the range to be removed.<br>
         * @param EndIdx is the index after the range to be removed. The element at this index is not removed.<br>
         */
        public abstract void removerange(int BeginIdx, int EndIdx) throws jxthrowable;

        /**
         * inserts an item at the specified location.<br>
         * @param index is the position of item in the list that should be inserted.<br>
         * @param value is the the item to be inserted.<br>
         */
        public abstract void insert(int index, Relation_K01 value ) throws jxthrowable;

        /**
         * inserts items starting at the specified position<br>
         * @param index is the index at which seq should be inserted.<br>
         * @param seq is the list with items to be inserted.<br>
         */
        public abstract void insertseq(int index, RelationSet_K01 seq ) throws jxthrowable;

        /**
         * returns an array of the elements in this list.
         */
        public abstract java.lang.Object[] toArray();
}
