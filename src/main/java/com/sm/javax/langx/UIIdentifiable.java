package com.sm.javax.langx;

/**
 * Needs to be implemented by objects that can be interactively identified by UserInterface-code.
 */
public interface UIIdentifiable {
    /**
     * Returns the id by which user-interface code identifies this object.
     */
    String getUIId();
}
