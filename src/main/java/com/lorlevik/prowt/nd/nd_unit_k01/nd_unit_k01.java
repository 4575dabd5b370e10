/*
 * Int codes for unit systems; UnitSystem_MAX_K01 lies one past the last code.
 */
package com.lorlevik.prowt.nd.nd_unit_k01;

public class nd_unit_k01
{
    public static final int UnitSystem_SI = 0;
    public static final int UnitSystem_InchLbmSec = 1;
    public static final int UnitSystem_MAX_K01 = 2;
}
