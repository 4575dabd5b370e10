/*
 * Adds getunit, which returns a UnitDef_K01, to the value and epsilon accessors it inherits.
 */
package com.lorlevik.prowt.nd.nd_value_k01;

import com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01;
import com.lorlevik.prowt.nd.nd_value_j03.Value_J03;

/**
*K01 = J03 + Units
*/
public interface Value_K01 extends Value_J03
{
    UnitDef_K01 getunit() throws com.lorlevik.cipjava.jxthrowable;
}
