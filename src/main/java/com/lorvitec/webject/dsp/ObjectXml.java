/*
 * Display webject that adds nothing to what DisplayXml gives it.
 */
package com.lorvitec.webject.dsp;

public class ObjectXml extends DisplayXml {

    public ObjectXml() {
    }
}
