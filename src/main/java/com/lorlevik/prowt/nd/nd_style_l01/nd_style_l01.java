/*
 * Holds int codes for two style enumerations: operation types numbered 1 to 3 and view modes
 * numbered 1 to 6.
 */
package com.lorlevik.prowt.nd.nd_style_l01;

public class nd_style_l01
{
    public static final int StyleOperationType_Blank = 1;
    public static final int StyleOperationType_Show = 2;
    public static final int StyleOperationType_ByDisp = 3;

    /**
     * View mode codes restart at 1, so the same int can be an operation type or a view mode, and a
     * bare value does not show which.
     */
    public static final int StyleViewMode_Wire = 1;
    public static final int StyleViewMode_Hide = 2;
    public static final int StyleViewMode_Opaque = 3;
    public static final int StyleViewMode_Shade = 4;
    public static final int StyleViewMode_TranspShade = 5;
    public static final int StyleViewMode_None = 6;
}
