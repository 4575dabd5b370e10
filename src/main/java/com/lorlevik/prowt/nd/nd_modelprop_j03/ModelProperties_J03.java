package com.lorlevik.prowt.nd.nd_modelprop_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * comprises the properties of a model:<br>
 *   a) properties related to reference control (scopes of visibility)<br>
 *   b) the number of chars that are reserved for the database-key<br>
 */
public interface ModelProperties_J03 extends jxobject
{

	/**
	 * returns the numbers of chars that are reserved for the database-key of the model.
	 * 
	 * @return the length of the database-keys of the model-files.
	 */
	public int getDbkeySize()
		throws jxthrowable;

	/**
	 * all properties related to the reference control, e.g. the scope of visibility.
	 * 
	 * @return the reference-control-properties.
	 */
	public ReferenceControl_J03 getReferenceControl()
		throws jxthrowable;
		
}
