package com.lorlevik.prowt.nd.nd_namedview_l01;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseType_L01;

/**
 * represents a NamedView of a Model.
 */
public interface NamedView_L01 extends VMBaseType_L01
{
        /**
         * Returns the ViewMatrix.
         * @return the ViewMatrix associated with this NamedView
         */
        public ViewMatrix getVMatrix() throws jxthrowable;

        /**
         * Sets the ViewMatrix.
         * @param value is the ViewMatrix which replaces the existing ViewMatrix of the current NamedView.
         */
        public void setVMatrix(ViewMatrix value) throws jxthrowable;


        /**
         * Retrieves PanZoomMatrix
         * @return the PanZoomMatrix
         */
        public PanZoomMatrix getPZMatrix() throws jxthrowable;

        /**
         * Sets the PanZoomMatrix of the current NamedView.
         * @param value is the new PanZoomMatrix.
         */
        public void setPZMatrix(PanZoomMatrix value) throws jxthrowable;
}
