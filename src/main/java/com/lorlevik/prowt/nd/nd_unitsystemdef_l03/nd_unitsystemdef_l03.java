/*
 * Int codes for the two kinds of unit system definition: standard and custom.
 */
package com.lorlevik.prowt.nd.nd_unitsystemdef_l03;

public class nd_unitsystemdef_l03
{
    public static final int USD_Standard = 1;
    public static final int USD_Custom = 2;
}
