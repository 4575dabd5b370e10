/*
 * Read-only view of an icon value carried by SimpleValue_L03: a name, plus a description of its
 * meaning.
 */
package com.lorlevik.prowt.nd.nd_value_l03;

public interface Icon_L03 extends com.lorlevik.cipjava.jxobject
{
    public java.lang.String getName()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * A verbal description of the meaning
    */
    public java.lang.String getDescription()
			throws com.lorlevik.cipjava.jxthrowable;
}
