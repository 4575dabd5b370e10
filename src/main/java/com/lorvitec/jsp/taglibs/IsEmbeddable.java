package com.lorvitec.jsp.taglibs;

import com.lorvitec.jsp.LorviTec;

/**
 * Class IsEmbeddable - all tags which are embeddable
 * should implement this interface
 */
public interface IsEmbeddable
{ 
	/**
	 * A null executor is skipped by the containers.
	 */
	public Executor getExecutor();

	public void setLorviTec(LorviTec ie);
}
