/*
 * Display webject that adds nothing to what DisplayTable gives it.
 */
package com.lorvitec.webject.dsp;

public class ObjectList extends DisplayTable {

    public ObjectList() {
    }
}
