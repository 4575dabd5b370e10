/*
 * Abstract int-indexed sequence of Figure_L01 with the same shape as InstanceSeq_J03: size, get,
 * set, range removal, single and bulk insertion, and a toArray that does not throw jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_figure_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class FigureSeq_L01 implements jxobject
{
	public FigureSeq_L01()
	{
	}
	
	abstract public int getarraysize() throws jxthrowable;
	
	abstract public Figure_L01 get(int index) throws jxthrowable;
	
	abstract public void set(int index, Figure_L01 value) throws jxthrowable;
	
	abstract public void removerange(int from, int to) throws jxthrowable;
	
	abstract public void insert(int location, Figure_L01 value) throws jxthrowable;
	
	abstract public void insertseq(int location, FigureSeq_L01 seq) throws jxthrowable;
	
	abstract public Object[] toArray() ;
}
