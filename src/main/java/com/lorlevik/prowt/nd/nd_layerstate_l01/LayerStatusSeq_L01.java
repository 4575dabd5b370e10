/*
 * Abstract int-indexed sequence of LayerStatus_L01, the type returned by
 * LayerStateItem_L01.getLayerStatusList. It holds no fields, so size, get, set, removal, insertion
 * and toArray all come from a subclass.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class LayerStatusSeq_L01 implements jxobject
{
	public LayerStatusSeq_L01() 
	{
	}
	
	abstract public int getarraysize() throws jxthrowable;
	
	abstract public LayerStatus_L01 get(int index) throws jxthrowable;
	
	abstract public void set(int index, LayerStatus_L01 item) throws jxthrowable;
	
	abstract public void removerange(int from, int to) throws jxthrowable;
	
	abstract public void insert(int location, LayerStatus_L01 item) throws jxthrowable;
	
	abstract public void insertseq(int location, LayerStatusSeq_L01 itemseq) throws jxthrowable;
	
	abstract public Object[] toArray() ;
}
