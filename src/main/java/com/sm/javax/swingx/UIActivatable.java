/*
 * Callback pair for components notified when they become active or inactive.
 */
package com.sm.javax.swingx;

public interface UIActivatable {

    void onActivate();

    void onDeactivate();

}
