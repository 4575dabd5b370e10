/*
 * Describes one style rule: a ref designator as an intseq, the StyleAction_L01 to apply, a table
 * of substitution ids and a SubstituteStruct_L01, plus int set-by and attribute values.
 */
package com.lorlevik.prowt.nd.nd_style_l01;

import com.lorlevik.prowt.nd.nd_simprep_global_l01.SubstituteStruct_L01;

public interface StyleRule_L01 extends com.lorlevik.cipjava.jxobject
{
    com.lorlevik.cipjava.intseq getRefDesignator() throws com.lorlevik.cipjava.jxthrowable;

    StyleAction_L01 getAction() throws com.lorlevik.cipjava.jxthrowable;

    com.lorlevik.cipjava.intseq getSubstIdTab() throws com.lorlevik.cipjava.jxthrowable;

    SubstituteStruct_L01 getSubstitute() throws com.lorlevik.cipjava.jxthrowable;

    int getSetBy() throws com.lorlevik.cipjava.jxthrowable;

    int getAttrs() throws com.lorlevik.cipjava.jxthrowable;
}
