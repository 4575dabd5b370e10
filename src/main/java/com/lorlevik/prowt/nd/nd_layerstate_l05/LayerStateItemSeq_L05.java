/*
 * Abstract int-indexed sequence of LayerStateItem_L05, returned by
 * LayerStates_L05.getLayerStateList. Besides toArray, it declares size, get, set, range removal,
 * and single or whole-sequence insertion, each of which can throw jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class LayerStateItemSeq_L05 implements jxobject
{
	public LayerStateItemSeq_L05()
	{
	}
	
	abstract public int getarraysize() throws jxthrowable;
	
	abstract public LayerStateItem_L05 get(int index) throws jxthrowable;
	
	abstract public void set(int index, LayerStateItem_L05 value) throws jxthrowable;
	
	abstract public void removerange(int from, int to) throws jxthrowable;
	
	abstract public void insert(int location, LayerStateItem_L05 value) throws jxthrowable;
	
	abstract public void insertseq(int location, LayerStateItemSeq_L05 seq) throws jxthrowable;
	
	abstract public Object[] toArray();
}
