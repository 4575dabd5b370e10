/*
 * Exposes system parameters as a single ParamSet_J03, which getParameters returns.
 */
package com.lorlevik.prowt.nd.nd_sysparam_j03;

import com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03;

public interface SystemParameters_J03 extends com.lorlevik.cipjava.jxobject
{
    ParamSet_J03 getParameters() throws com.lorlevik.cipjava.jxthrowable;
}
