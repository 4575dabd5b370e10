/*
 * Abstract int-indexed sequence of LayerStatus_L05, as returned by getCsLayerStatusList. Its
 * methods mirror LayerStatusSeq_L01 but take the L05 status type, and neither class extends the
 * other, so the two are not interchangeable.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class LayerStatusSeq_L05 implements jxobject
{
	public LayerStatusSeq_L05()
	{
	}
	
	abstract public int getarraysize() throws jxthrowable;
	
	abstract public LayerStatus_L05 get(int index) throws jxthrowable;
	
	abstract public void set(int index, LayerStatus_L05 item) throws jxthrowable;
	
	abstract public void removerange(int from, int to) throws jxthrowable;
	
	abstract public void insert(int location, LayerStatus_L05 item) throws jxthrowable;
	
	abstract public void insertseq(int location, LayerStatusSeq_L05 seq) throws jxthrowable;
	
	abstract public Object[] toArray() ;
}
