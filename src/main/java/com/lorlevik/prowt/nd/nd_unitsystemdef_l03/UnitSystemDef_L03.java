/*
 * Offers a discriminator int from getdiscr next to two payloads: an int code and a
 * UnitSystemDefCustom_L03 definition.
 */
package com.lorlevik.prowt.nd.nd_unitsystemdef_l03;

public abstract class UnitSystemDef_L03 implements com.lorlevik.cipjava.jxobject
{
    public abstract int getdiscr()
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract int getCode()
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract UnitSystemDefCustom_L03 getDefinition()
            throws com.lorlevik.cipjava.jxthrowable;
}
