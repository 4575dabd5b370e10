/*
 * Abstract int-indexed sequence of LayerAnnotItem_L05, returned by
 * LayerStateItem_L05.getAnnotLayerStatusList. Subclasses implement size, get, set, range removal,
 * single and whole-sequence insertion, and a toArray that declares no jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class LayerAnnotSeq_L05 implements jxobject
{
	public LayerAnnotSeq_L05()
	{
	}
	
	abstract public int getarraysize() throws jxthrowable;
	
	abstract public LayerAnnotItem_L05 get(int index) throws jxthrowable;
	
	abstract public void set(int index, LayerAnnotItem_L05 item) throws jxthrowable;
	
	abstract public void removerange(int from, int to) throws jxthrowable;
	
	abstract public void insert(int location, LayerAnnotItem_L05 item) throws jxthrowable;
	
	abstract public void insertseq(int location, LayerAnnotSeq_L05 itemseq) throws jxthrowable;
	
	abstract public Object[] toArray();
}
