package com.lorlevik.granitex.io;

/**
 * This interface specifies behavior that is required during at serialization process from the client's site to the server
 */

public interface ISerializedObjectReporter
{
    /**
     * This method is responsible for reporting a serialized object
     * 
     * @param obj object to serialize 
     */
    public void reportSerializedObject(Object obj);
}
