/*
 * Describes one figure by an int id and a label, and links it to a canvas size, a thumbnail, a
 * combination state and process steps. getFilmStripHolder returns a FigureList_L01 whose sequence
 * holds Figure_L01 values again, so figures and lists can refer back into each other.
 */
package com.lorlevik.prowt.nd.nd_figure_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_canvas_size_l01.CanvasSize_L01;
import com.lorlevik.prowt.nd.nd_process_steps_l01.ProcessSteps_L01;
import com.lorlevik.prowt.nd.nd_thumbnail_fi_l01.Thumbnail_L01;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.PICombState_L01;

public interface Figure_L01 extends jxobject {
    // methods
    int getId() throws jxthrowable;

    String getLabel() throws jxthrowable;

    CanvasSize_L01 getCanvasSize() throws jxthrowable;

    Thumbnail_L01 getThumbnail() throws jxthrowable;

    FigureList_L01 getFilmStripHolder() throws jxthrowable;

    PICombState_L01 getCombState() throws jxthrowable;

    ProcessSteps_L01 getProcessSteps() throws jxthrowable;

}
