/*
 * Wraps a single FigureSeq_L01 reference and returns it unchanged from getFigureSeq. Either the
 * public constructor supplies it, or the protected no-arg constructor leaves it null until
 * _s11n_setFigureSeq assigns it.
 */
package com.lorlevik.prowt.impl.nd.nd_figure_l01;

import com.lorlevik.prowt.nd.nd_figure_l01.FigureList_L01;
import com.lorlevik.prowt.nd.nd_figure_l01.FigureSeq_L01;

import java.io.Serializable;

public class FigureList_L01_i implements FigureList_L01, Serializable {
        
        public FigureSeq_L01 getFigureSeq() 
    {
        return mFigureSeq;
    }

    protected FigureList_L01_i()
    {
        
    }

    public FigureList_L01_i(FigureSeq_L01 FigureSeq)
    {
        
        mFigureSeq = FigureSeq;

    }

    protected FigureSeq_L01 mFigureSeq;


    protected void _s11n_setFigureSeq(FigureSeq_L01 valuex) 
    {
        
        mFigureSeq = valuex;
    }

    public String getCipTypeName()
    {
        return "nd_figure_l01::FigureList_L01";
    }

}
