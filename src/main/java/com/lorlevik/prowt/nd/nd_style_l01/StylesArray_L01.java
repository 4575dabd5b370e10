/*
 * Wraps a StyleSeq_L01 of styles, which getStylesArray returns.
 */
package com.lorlevik.prowt.nd.nd_style_l01;

public interface StylesArray_L01 extends com.lorlevik.cipjava.jxobject
{
    StyleSeq_L01 getStylesArray() throws com.lorlevik.cipjava.jxthrowable;
}
