/*
 * Exposes a single accessor that returns a figure list's contents as a FigureSeq_L01.
 */
package com.lorlevik.prowt.nd.nd_figure_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface FigureList_L01 extends jxobject {
    // methods
    FigureSeq_L01 getFigureSeq() throws jxthrowable;
}
