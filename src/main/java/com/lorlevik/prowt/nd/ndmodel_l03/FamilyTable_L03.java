/*
 * Exposes only the root Instance_L03, from which getChildren walks the instance tree.
 */
package com.lorlevik.prowt.nd.ndmodel_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface FamilyTable_L03
    extends jxobject
{

    Instance_L03 getTopParent(
        )
        throws jxthrowable;

}
