package com.lorlevik.cipsoapxv;

import java.io.Serializable;

/**
 * The public interface of composite proxy objects created for multi-type objects.
 * 
 */
public interface XVMultiTypeProxy extends Serializable
{
    /**
     * Returns the internal mtObject associated with this view.
     */
    XVMultiType getMTObject();       
}
