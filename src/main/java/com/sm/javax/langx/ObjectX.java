/*
 * Debug-text defaults: toDebugString falls back to toString, and the type label is the canonical
 * class name.
 */
package com.sm.javax.langx;

public interface ObjectX {

    default String toDebugString(){
        return toString();
    }

    default String getDebugTypeName() { return getClass().getCanonicalName();}

}
