package com.lorlevik.prowt.nd.ndcreoid_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Abstract ordered sequence of CreoIdSpaceMapEntry_L05 entries, each pairing a from-id with a
 * to-id for a redefined model. Indexed access, removal and insertion all declare jxthrowable; only
 * toArray is declared without it. The class holds no state itself, so behavior comes from the
 * concrete implementation.
 */
public abstract class CreoIdSpaceMapEntrySeq_L05
	implements jxobject {
	/**
	 * [WRAPPER_INTERFACE]
	 * Returns the size.
	 */
	public abstract int getarraysize()
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Returns the data at the provided index.
	 */
	public abstract CreoIdSpaceMapEntry_L05 get(int index)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Sets the data at the provided index.
	 */
	public abstract void set(int index, CreoIdSpaceMapEntry_L05 value)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Removes data from the sequence.
	 */
	public abstract void removerange(int first, int last)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Inserts an element into the sequence at the specified index.<br>
	 * If the element is CObject derived, it uses putref, if not, it uses put.<br>
	 */
	public abstract void insert(int index, CreoIdSpaceMapEntry_L05 value)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Inserts a sequence into this sequence at the specified index.<br>
	 */
	public abstract void insertseq(int index, CreoIdSpaceMapEntrySeq_L05 value)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Return collection as array of object references.
	 */
	public abstract Object[] toArray();

}
