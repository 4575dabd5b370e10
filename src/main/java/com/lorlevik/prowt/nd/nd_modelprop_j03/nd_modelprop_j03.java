package com.lorlevik.prowt.nd.nd_modelprop_j03;

/**
 * constants for the reference control of a model:<br>
 *   the scope levels of a cross-scope-reference-resolve,<br>
 *   the handling of a scope violation (backup references, prohibit violation or give warning)<br>
 *   and the configuration scopes.<br>
 */
public class nd_modelprop_j03
{
	 
 	/**
	 * scope: all
	 */
	public static final int  SCOPE_ALL  = 0;

	/**
	 * scope: inside
	 */
	public static final int SCOPE_INSIDE = 1;

	/**
	 * scope: concept-model
	 */
	public static final int SCOPE_CONCEPT_MODEL = 2;

	/**
	 * scope: none
	 */
	public static final int SCOPE_NONE  = 3;

    
	/**
	 * scope: skeleton of the sub-assembly
	 */
	public static final int SCOPE_SKEL_SUB_ASM = 4;



	// scope-violation
	/**
	 * the failed reference is stored as backup-reference 
	 */
	public static final int SCOPE_BACKUP_REFS = 0;

	/**
	 * violating the reference-control is prohibited.
	 */
	public static final int SCOPE_PROHIBIT_VIOLATE = 1;

	/**
	 * the reference-control is violated; this generates a warning.
	 */
	public static final int SCOPE_GIVE_WARNING = 2;

	// config scope
	 
	/**
	 * 	prohibit all
	 */
	public static final int CFG_SCOPE_PROHIBIT_ALL    = 3;

	/**
	 * 	allow part-geometry only
	 */
	public static final int CFG_SCOPE_ALLOW_PG_ONLY   = 4;


	/**
	 * 	allow all
	 */
	public static final int CFG_SCOPE_ALLOW_ALL       = 5;

	/**
	 * 	allow tagged only
	 */
	public static final int CFG_SCOPE_ALLOW_TAGGED_ONLY = 6;
}
