package com.lorlevik.prowt.nd.ndasmstruct_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Abstract ordered sequence of AsmStructNode_L05 children, as returned by getComponentArray on a
 * parent node. Nesting these sequences through each node forms the assembly tree. Every accessor
 * except toArray declares jxthrowable, so callers must handle failures on each call.
 */
public abstract class AsmStructNodeSeq_L05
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
	public abstract AsmStructNode_L05 get(int index)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Sets the data at the provided index.
	 */
	public abstract void set(int index, AsmStructNode_L05 value)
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
	public abstract void insert(int index, AsmStructNode_L05 value)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Inserts a sequence into this sequence at the specified index.<br>
	 */
	public abstract void insertseq(int index, AsmStructNodeSeq_L05 value)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Return collection as array of object references.
	 */
	public abstract Object[] toArray();

}
