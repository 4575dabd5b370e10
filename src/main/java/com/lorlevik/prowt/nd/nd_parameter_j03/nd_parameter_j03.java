package com.lorlevik.prowt.nd.nd_parameter_j03;

/**
 * Parameter access levels, ordered from no access (0) up to full access (5).
 */
public class nd_parameter_j03
{

	// parameter access levels:
	/**
	 * no parameter-access at all
	 */
	public static final int NoParamAccess  = 0;

	/**
	 * read-only access
	 */
	public static final int ReadOnly       = 1;

	/**
	 * modify access
	 */
	public static final int Modify         = 2; 

	/**
	 * assign access
	 */
	public static final int Assign     = 3;  

	/**
	 * unassign access
	 */
	public static final int UnAssign   = 4;

	/**
	 * full parameter access
	 */
	public static final int FullParamAccess = 5;
	/**
	 * Upper bound of the access levels. It equals FullParamAccess (5), so it must change if a
	 * higher level is added.
	 */
	public static final int ParamAccess_MAX_J03 = FullParamAccess;  	      
}
