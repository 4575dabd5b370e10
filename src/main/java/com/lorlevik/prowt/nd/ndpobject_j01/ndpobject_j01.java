package com.lorlevik.prowt.nd.ndpobject_j01;

public class ndpobject_j01
{
	/**
	 * Discriminator values returned by ParamValue_J01.getdiscr.
	 */
	public static final int PARAM_STRING	= 0;
	public static final int PARAM_INTEGER	= 1;
	public static final int PARAM_BOOLEAN	= 2;
	public static final int PARAM_DOUBLE	= 3;
	public static final int PARAM_DATE	    = 4;
	/**
	 * Equal to PARAM_DATE, so valid discriminators run from 0 to 4 inclusive.
	 */
	public static final int PARAM_MAX_J03	= 4;

 	// Dependency types
    public static final int DEP_T_DUMMY             = -1;   // dependency using dummy representation
    /**
     * Negative types are distinct codes and must be compared with ==, never tested as bit flags.
     */
    public static final int DEP_T_INST_DUMMY        = -2;   // dependency using instance in dummy representation
    /**
     * Positive types are powers of two, so they can be combined and tested with a bitwise AND.
     */
    public static final int DEP_T_SCOPE		        =	1;	// scope dependency
    public static final int DEP_T_MEMBER		    =	2;	// member dependency 
    public static final int DEP_T_DRAW		        =	4;	// drawing dependency 
    public static final int DEP_T_REFTAB	        =	8;	// reference table dependency 
    public static final int DEP_T_FORMAT	        =	16;	// format dependency 
    public static final int DEP_T_GENERIC	        =	32;	// generic instance dependency 
    public static final int DEP_T_MFG		        =	64;	// manufacturing dependency 
    public static final int DEP_T_MERGE		        =	128;// merge dependency 
    public static final int DEP_T_USER		        =	256;// user defined dependency 
    /**
     * 512 is skipped; the value after 256 is 1024.
     */
    public static final int DEP_T_OVERLAY		    =	1024;// overlay dependency 
    public static final int DEP_T_REFPAT	        =	2048;// reference pattern dependency 
    public static final int DEP_T_MISC		        =	4096;// miscellaneous dependency
    public static final int DEP_T_GROUP		        =	8192;// group dependency
    public static final int DEP_T_PDMSUB	        =	16384;// PDM substitution dependency
    public static final int DEP_T_SUPP_MEMB	        =	32768;// Suppressed member
    public static final int DEP_T_ALUMNI_MEMB	    =	65536;// Deleted member
    public static final int DEP_T_NON_PLACED_MEMB	=	131072;// Unplaced member
    public static final int DEP_T_UDF_MODEL		    =	262144;// UDF model
    public static final int DEP_T_PDM_MEMBER		=	524288;// PDM model
    public static final int DEP_T_MARKUP		    =	1048576;// Models referenced by markup
    public static final int DEP_T_INTRCH_ASM		=	2097152;// Models interchange asm
    public static final int DEP_T_SUBST_INT		    =   4194304;// Models with substitute interactive member
    public static final int DEP_T_INTRCH_MEMB	    =	8388608;// Models with interchange member
    public static final int DEP_T_INTEGR_PROJ	    =	16777216;// Integration Projects reference
    public static final int DEP_T_USER_MEMBER	    =	33554432;// User specified member
    public static final int DEP_T_ACCELERATOR	    =	67108864;// Model referenced by accelerators
    public static final int DEP_T_VRML_MEMBER	    =	134217728;// Models with VRML member
    public static final int DEP_T_CONCEPT_MODEL	    =	268435456;// Concept and convex models
    public static final int DEP_T_EXTRACT_ASSY	    =	536870912;// Extract assembly VRML models
    /**
     * 2^30, the highest positive single bit an int can hold, since 2^31 would be the sign bit.
     */
    public static final int DEP_T_INHERITANCE	    =	1073741824;// Dependency using inheritance
    /**
     * The negative codes continue from -3 to -8, after DEP_T_DUMMY and DEP_T_INST_DUMMY.
     */
    public static final int DEP_T_EXTRASSY_COMP	    =	-3;// Components of Extract assembly
    public static final int DEP_T_EXTRASSY_PARTL_COMP= -4;// Parts of Extract assembly, with source and regular parts
    public static final int DEP_T_SOURCE		    =   -5;// Source component of Extract assembly
    public static final int DEP_T_SOURCE_PRIMARY	= -6;// Source Primary component of Extract assembly
    public static final int DEP_T_PROE_WRKSHT	    = -7;// ProEngineer worksheet
    public static final int DEP_T_MFG_DELIVERABLE   = -8; // Manufacturing deliverables reference
    
}
