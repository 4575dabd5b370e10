/*
 * Holds one figure's data as seven fields: an id, a label, canvas size, thumbnail, a film strip
 * holder, comb state and process steps. The film strip holder is a FigureList_L01, whose
 * FigureSeq_L01 can in turn hold further Figure_L01 objects. Values are set either all at once
 * through the public constructor or one at a time through the protected _s11n_set methods after
 * the protected no-arg constructor; the getters return the stored references as they are.
 */
package com.lorlevik.prowt.impl.nd.nd_figure_l01;

import com.lorlevik.prowt.nd.nd_canvas_size_l01.CanvasSize_L01;
import com.lorlevik.prowt.nd.nd_figure_l01.FigureList_L01;
import com.lorlevik.prowt.nd.nd_figure_l01.Figure_L01;
import com.lorlevik.prowt.nd.nd_process_steps_l01.ProcessSteps_L01;
import com.lorlevik.prowt.nd.nd_thumbnail_fi_l01.Thumbnail_L01;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.PICombState_L01;

import java.io.Serializable;

public class Figure_L01_i implements Figure_L01, Serializable {
        
        public int getId() 
    {
        return mId;
    }

        
        public String getLabel() 
    {
        return mLabel;
    }

        
        public CanvasSize_L01 getCanvasSize() 
    {
        return mCanvasSize;
    }

        
        public Thumbnail_L01 getThumbnail() 
    {
        return mThumbnail;
    }

        
        public FigureList_L01 getFilmStripHolder() 
    {
        return mFilmStripHolder;
    }

        
        public PICombState_L01 getCombState() 
    {
        return mCombState;
    }

        
        public ProcessSteps_L01 getProcessSteps() 
    {
        return mProcessSteps;
    }

    /**
     * Leaves mId at 0 and every reference field null until the matching _s11n_set methods assign
     * them.
     */
    protected Figure_L01_i()
    {
        
        
        


    }

    /**
     * Stores each argument directly, with no null checks, so any of the six object fields may be
     * null.
     */
    public Figure_L01_i(int Id, String Label, CanvasSize_L01 CanvasSize, Thumbnail_L01 Thumbnail, FigureList_L01 FilmStripHolder, PICombState_L01 CombState, ProcessSteps_L01 ProcessSteps)
    {
        
        mId = Id;
        mLabel = Label;
        mCanvasSize = CanvasSize;
        mThumbnail = Thumbnail;
        mFilmStripHolder = FilmStripHolder;
        mCombState = CombState;
        mProcessSteps = ProcessSteps;

    }

    protected int mId;
    protected String mLabel;
    protected CanvasSize_L01 mCanvasSize;
    protected Thumbnail_L01 mThumbnail;
    protected FigureList_L01 mFilmStripHolder;
    protected PICombState_L01 mCombState;
    protected ProcessSteps_L01 mProcessSteps;


    /**
     * Each _s11n_set method overwrites one field with no validation and is visible only to
     * subclasses and this package.
     */
    protected void _s11n_setId(int valuex) 
    {
        
        mId = valuex;
    }

    protected void _s11n_setLabel(String valuex) 
    {
        
        mLabel = valuex;
    }

    protected void _s11n_setCanvasSize(CanvasSize_L01 valuex) 
    {
        
        mCanvasSize = valuex;
    }

    protected void _s11n_setThumbnail(Thumbnail_L01 valuex) 
    {
        
        mThumbnail = valuex;
    }

    protected void _s11n_setFilmStripHolder(FigureList_L01 valuex) 
    {
        
        mFilmStripHolder = valuex;
    }

    protected void _s11n_setCombState(PICombState_L01 valuex) 
    {
        
        mCombState = valuex;
    }

    protected void _s11n_setProcessSteps(ProcessSteps_L01 valuex) 
    {
        
        mProcessSteps = valuex;
    }

    public String getCipTypeName()
    {
        return "nd_figure_l01::Figure_L01";
    }

}
