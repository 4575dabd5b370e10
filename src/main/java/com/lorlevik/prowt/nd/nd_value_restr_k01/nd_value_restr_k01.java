package com.lorlevik.prowt.nd.nd_value_restr_k01;

/**
 *  use the Java static field class idiom to describe all immutable module fields
*/
public class nd_value_restr_k01 {

    /**
     * Discriminator codes for ValueRestriction_K01; codes 1 and 2 keep the same meaning as in
     * nd_value_restr_j03.
     */
    public nd_value_restr_k01() {}

    public final static int VRT_Range = 1;
    public final static int VRT_Enum  = 2;
    public final static int VRT_Table = 3;
}
