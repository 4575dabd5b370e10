package com.lorlevik.prowt.nd.ndasmstruct_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * A container of unique models sorted by key (name:ext:generic:inst).<br>
 */
public abstract class AsmModelSet_L05
	implements jxobject {
	/**
	 * [WRAPPER_INTERFACE]
	 * Returns the size of this container.
	 */
	public abstract int getmapsize()
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Returns the number of elements in the container.
	 */
	public abstract int getcount()
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Returns true when the supplied key exists in this container.
	 */
	public abstract boolean contains(String key)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Finds and returns an exact key match, or NULL if item is not found.
	 */
	public abstract AsmStructModel_L05 find(String key)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Set the element at the corresponding supplied key.<br>
	 * The old value, if any will be overwritten.<br>
	 */
	public abstract void set(String key, AsmStructModel_L05 item)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Sets the value at the specified position.
	 */
	public abstract void setbyindex(int index, AsmStructModel_L05 value)
		throws jxthrowable, jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * removes the item with the given key or does nothing if key is not found.
	 */
	public abstract void remove(String key)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * removes an item in the map at the supplied index.
	 */
	public abstract void removebyindex(int index)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Retrieve the value at the specified index.
	 */
	public abstract AsmStructModel_L05 getbyindex(int index)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Retrieve the key value at the specified index.
	 */
	public abstract String getkeybyindex(int index)
		throws jxthrowable;


	/**
	 * [WRAPPER_INTERFACE]
	 * Return collection as array of object references.
	 */
	public abstract Object[] toArray();

}
