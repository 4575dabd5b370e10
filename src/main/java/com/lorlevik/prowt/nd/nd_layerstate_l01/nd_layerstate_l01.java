/*
 * Four int layer display type codes, 1 to 4. Unlike the family-table constants, this group has no
 * MAX entry.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l01;

public class nd_layerstate_l01
{
	public static final int LAYER_DISP_TYPE_NORMAL = 1;
	public static final int LAYER_DISP_TYPE_DISPLAY = 2;
	public static final int LAYER_DISP_TYPE_BLANK = 3;
	public static final int LAYER_DISP_TYPE_HIDDEN = 4;
}
