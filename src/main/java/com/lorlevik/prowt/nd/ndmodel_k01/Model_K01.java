/*
 * Adds one accessor for designated-item data on top of everything Model_J03 declares, so
 * implementations must supply both.
 */
package com.lorlevik.prowt.nd.ndmodel_k01;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01;
import com.lorlevik.prowt.nd.ndmodel_j03.Model_J03;

public interface Model_K01
    extends Model_J03
{

    DesignateData_K01 getDesignatedItems(
        )
        throws jxthrowable;

}
