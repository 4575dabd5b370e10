/*
 * Holds int constants only, with no methods: DEP_T_ dependency-type codes and two DEP_FLAG_ flag
 * bits.
 */
package com.lorlevik.prowt.nd.ndmoddeps_j03;

public class ndmoddeps_j03 
{
/**
 * Negative codes are plain values, not bits; tested with a bit mask they misfire, since -1 has
 * every bit set and (-1 & DEP_T_MEMBER) gives 2.
 */
public static final int DEP_T_DUMMY = -1;
public static final int DEP_T_INST_DUMMY = -2;
/**
 * Each positive DEP_T_ code is a single distinct power of two up to 2^30, so codes combine with OR
 * and test with AND: DEP_T_SCOPE | DEP_T_DRAW is 5, and (5 & DEP_T_DRAW) != 0.
 */
public static final int DEP_T_SCOPE = 1;
public static final int DEP_T_MEMBER = 2;
public static final int DEP_T_DRAW = 4;
public static final int DEP_T_REFTAB = 8;
public static final int DEP_T_FORMAT = 16;
public static final int DEP_T_GENERIC = 32;
public static final int DEP_T_MFG = 64;
public static final int DEP_T_MERGE = 128;
public static final int DEP_T_USER = 256;
/**
 * The value 512 is not assigned, so the bits jump from 256 to 1024.
 */
public static final int DEP_T_OVERLAY = 1024;
public static final int DEP_T_REFPAT = 2048;
public static final int DEP_T_MISC = 4096;
public static final int DEP_T_GROUP = 8192;
public static final int DEP_T_PDMSUB = 16384;
public static final int DEP_T_SUPP_MEMB = 32768;
public static final int DEP_T_ALUMNI_MEMB = 65536;
public static final int DEP_T_NON_PLACED_MEMB = 131072;
public static final int DEP_T_UDF_MODEL = 262144;
public static final int DEP_T_PDM_MEMBER = 524288;
public static final int DEP_T_MARKUP = 1048576;
public static final int DEP_T_INTRCH_ASM = 2097152;
public static final int DEP_T_SUBST_INT = 4194304;
public static final int DEP_T_INTRCH_MEMB = 8388608;
public static final int DEP_T_INTEGR_PROJ = 16777216;
public static final int DEP_T_USER_MEMBER = 33554432;
public static final int DEP_T_ACCELERATOR = 67108864;
public static final int DEP_T_VRML_MEMBER = 134217728;
public static final int DEP_T_CONCEPT_MODEL = 268435456;
public static final int DEP_T_EXTRACT_ASSY = 536870912;
public static final int DEP_T_INHERITANCE = 1073741824;
public static final int DEP_T_EXTRASSY_COMP = -3;
public static final int DEP_T_EXTRASSY_PARTL_COMP = -4;
public static final int DEP_T_SOURCE = -5;
/**
 * DEP_T_SOURCE_PRIMARY and DEP_T_DERIVED_FROM_MODEL share -6, so a value cannot tell them apart
 * and both cannot be case labels in one switch.
 */
public static final int DEP_T_SOURCE_PRIMARY = -6;
public static final int DEP_T_DERIVED_FROM_MODEL = -6;
public static final int DEP_T_PROE_WRKSHT = -7;
public static final int DEP_T_MFG_DELIVERABLE = -8;
public static final int DEP_T_SUBST_DEF_ENV = -9;
public static final int DEP_T_VARIANT_ORIG = -10;
public static final int DEP_T_TOP_VARIANT = -11;
public static final int DEP_T_VARIANT_TOP_CNF_STR = -12;
public static final int DEP_T_VIRTUAL_MEMB = -13;
/**
 * The two flag bits combine with OR, so a value of 3 carries both DEP_FLAG_DONTEXPAND and
 * DEP_FLAG_READONLY.
 */
public static final int DEP_FLAG_DONTEXPAND = 1;
public static final int DEP_FLAG_READONLY = 2;
}
