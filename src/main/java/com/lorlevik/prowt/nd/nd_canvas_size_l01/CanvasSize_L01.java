/*
 * Declares a jxobject that reports a canvas width and height as plain ints, and either getter may
 * throw jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_canvas_size_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface CanvasSize_L01 extends jxobject {

    /**
     * @return canvas width
     */
    int getWidth() throws jxthrowable;

    /**
     * @return canvas height
     */
    int getHeight() throws jxthrowable;

}
