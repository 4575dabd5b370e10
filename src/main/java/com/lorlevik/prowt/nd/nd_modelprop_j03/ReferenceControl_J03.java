package com.lorlevik.prowt.nd.nd_modelprop_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * The int getters return constants from nd_modelprop_j03. Scope and violation constants share the
 * values 0 to 2, so compare each getter only with its own group.
 */
public interface ReferenceControl_J03 extends jxobject
{

	/**
	 * returns the cross-scope-resolve level.
	 * 
	 * @return the cross-scope-resolve level (SCOPE_ALL, ..inside, ..concept-model, ..none or ..skel-sub-asm).
	 */
	public int getScope()
		throws jxthrowable;

	/**
	 * returns which restrictions will be applied if the scope is violated.
	 * @return the scope-violation level (SCOPE_BACKUP_REFS, SCOPE_PROHIBIT_VIOLATE or SCOPE_GIVE_WARNING).
	 *
	 */
	public int getViolRestriction()
		throws jxthrowable;


	/**
	 * returns the geometry restriction level.
	 * @return the geometry restriction level.
	 */
	public int getGeomRestr()
		throws jxthrowable;


	/**
	 * @return true if the geometrical restrictions are applied recursively.
	*/
	public boolean getIsGeomRestrRecursive()
		throws jxthrowable;


}
