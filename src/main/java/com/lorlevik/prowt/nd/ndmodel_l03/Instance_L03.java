/*
 * Describes one node of a family-table instance tree through read-only accessors. getChildren
 * returns more Instance_L03 nodes through InstanceSeq_L03, so the tree that starts at
 * FamilyTable_L03.getTopParent is walked by repeated calls.
 */
package com.lorlevik.prowt.nd.ndmodel_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.prowt.nd.nd_famtable_j03.ItemSeq_J03;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamArray;
import com.lorlevik.prowt.nd.nd_value_k01.ValueDict_K01;

public interface Instance_L03
    extends jxobject
{

    String getName(
        )
        throws jxthrowable;

    String getAsStoredName(
        )
        throws jxthrowable;

    boolean getIsLocked(
        )
        throws jxthrowable;

    boolean getIsExtLocked(
        )
        throws jxthrowable;

    /**
     * Returns a bare int whose meaning this interface does not define.
     */
    int getVerifyStatus(
        )
        throws jxthrowable;

    ValueDict_K01 getCellValues(
        )
        throws jxthrowable;

    stringdict getCellComments(
        )
        throws jxthrowable;

    ItemSeq_J03 getItems(
        )
        throws jxthrowable;

    InstanceSeq_L03 getChildren(
        )
        throws jxthrowable;

    /**
     * Returns a Model_L03, whose getFamTable leads back to FamilyTable_L03, so model, table and
     * instance link to one another in a loop.
     */
    Model_L03 getModelIncr(
        )
        throws jxthrowable;

    ParamArray getSysParamsIncr(
        )
        throws jxthrowable;

}
