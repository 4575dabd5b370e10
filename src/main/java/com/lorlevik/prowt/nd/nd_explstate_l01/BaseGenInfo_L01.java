package com.lorlevik.prowt.nd.nd_explstate_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Graphic attributes for offlines: font, color and width as int codes.
 */
public interface BaseGenInfo_L01 extends jxobject {
	
	/**
	 * @return off-line font
	 */
	int getOffLine_Font() throws jxthrowable;
	
	/**
	 * @return off-line color
	 */
	int getOffLine_Color() throws jxthrowable;
	
	/**
	 * @return off-line width
	 */
	int getOffLine_width() throws jxthrowable;

}
