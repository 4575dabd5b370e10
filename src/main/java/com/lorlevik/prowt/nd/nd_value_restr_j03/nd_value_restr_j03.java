package com.lorlevik.prowt.nd.nd_value_restr_j03;

/**
 *  use the Java static field class idiom to describe all immutable module fields
*/
public class nd_value_restr_j03 {

/**
 * Discriminator codes for ValueRestriction_J03; this module has no table variant.
 */
public nd_value_restr_j03() {}
	public final static int VRT_Range = 1;
  public final static int VRT_Enum  = 2;

}
