package com.lorlevik.granitex.connector;

import java.util.ArrayList;

/**
 * Auxiliary class UsRemoteValues used to deserialize sequence of UsRemoteValue
 * #PARAM:value sequence of UsRemoteValue
 */

@SuppressWarnings("serial")
public class UsRemoteValues extends ArrayList <UsRemoteValue> {
    /**
     * Copies the given list's elements into this one; later changes to that list are not reflected
     * here.
     */
    protected UsRemoteValues(ArrayList<UsRemoteValue> values){
        super( values );
    }
    
    /**
     * Create UsRemoteValues
     * #PARAM:values sequence of UsRemoteValue
     */
    public static UsRemoteValues create( ArrayList<UsRemoteValue> values){
        // A null input yields null rather than an empty list, so callers must check the result.
        if ( values != null){
            return new UsRemoteValues( values );
        }
        return null;
    }
}
