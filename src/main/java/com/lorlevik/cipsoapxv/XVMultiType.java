package com.lorlevik.cipsoapxv;

import com.lorlevik.cipjava.jxobject;

import java.io.Serializable;

/** The interface to all objects that have multiple CIP types.
 * 
 */
public interface XVMultiType extends jxobject, Serializable {

    /** Gets the value of a single attribute.
     * 
     */
    Object getAttribute (String name);

    /**
     * Sets the value of a single attribute.
     */
    void setAttribute (String name, Object value);

    /** Test if a single attribute is deprecated.
     */
    boolean isAttributeDeprecated (String name);

    /** Gets the names of the CIP types of this object.
     * 
     */
    String[] getCipTypeNames ();
}
