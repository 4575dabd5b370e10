package com.lorvitec.jsp.taglibs;

import com.lorvitec.object.factory.Param;

/**
 * interface HasParameters - implemented by tags that contain
 *	params
 */

public interface HasParameters
{ 
	/**
	 * Called by a nested param tag from its own doStartTag.
	 */
	public void addParam(Param param);
}
