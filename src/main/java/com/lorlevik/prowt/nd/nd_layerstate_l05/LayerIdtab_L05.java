/*
 * Abstract sequence of plain int values rather than objects, with the usual size, get, set, range
 * removal, insert and insertseq calls. toArray still returns Object[], so callers get Objects and
 * not an int[].
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class LayerIdtab_L05 implements jxobject
{
	public LayerIdtab_L05()
	{
	}
	
	abstract public int getarraysize() throws jxthrowable;
	
	abstract public int get(int index) throws jxthrowable;
	
	abstract public void set(int index, int value) throws jxthrowable;
	
	abstract public void removerange(int from, int to) throws jxthrowable;
	
	abstract public void insert(int location, int value) throws jxthrowable;
	
	abstract public void insertseq(int location, LayerIdtab_L05 seq) throws jxthrowable;
	
	abstract public Object[] toArray();
}
