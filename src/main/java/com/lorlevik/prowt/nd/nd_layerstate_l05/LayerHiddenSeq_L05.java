/*
 * Abstract int-indexed sequence of LayerHiddenItem_L05, returned by
 * LayerStateItem_L05.getBlkHoleLayerStatusList. It declares size, get, set, range removal,
 * insertion of one item or a whole LayerHiddenSeq_L05, and toArray, and leaves every body to
 * subclasses.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class LayerHiddenSeq_L05 implements jxobject
{
	public LayerHiddenSeq_L05()
	{
	}
	
	abstract public int getarraysize() throws jxthrowable;
	
	abstract public LayerHiddenItem_L05 get(int index) throws jxthrowable;
	
	abstract public void set(int index, LayerHiddenItem_L05 item) throws jxthrowable;
	
	abstract public void removerange(int from, int to) throws jxthrowable;
	
	abstract public void insert(int location, LayerHiddenItem_L05 item) throws jxthrowable;
	
	abstract public void insertseq(int location, LayerHiddenSeq_L05 itemseq) throws jxthrowable;
	
	abstract public Object[] toArray();
}
