/*
 * Abstract int-indexed sequence of LayerStateItem_L01, reached from
 * LayerStates_L01.getLayerStateList. It offers size, get, set, range removal, insertion of one
 * item or of another sequence, and toArray, which is the only method not declared to throw
 * jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class LayerStateItemSeq_L01 implements jxobject
{
	public LayerStateItemSeq_L01() 
	{
	}
	
	abstract public int getarraysize() throws jxthrowable;
	
	abstract public LayerStateItem_L01 get(int index) throws jxthrowable;
	
	abstract public void set(int index, LayerStateItem_L01 item)
			throws jxthrowable;
	
	abstract public void removerange(int from, int to)
			throws jxthrowable;
	
	abstract public void insert(int location, LayerStateItem_L01 item)
			throws jxthrowable;
	
	abstract public void insertseq(int location, LayerStateItemSeq_L01 itemseq)
			throws jxthrowable;
	
	abstract public Object[] toArray() ;
}
