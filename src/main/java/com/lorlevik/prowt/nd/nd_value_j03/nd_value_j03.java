/*
 * Int codes for value kinds 1 to 5; VT_MAX_J03 equals VT_Time, the highest code, not one past it.
 */
package com.lorlevik.prowt.nd.nd_value_j03;

public class nd_value_j03
{
    public static final int VT_Bool = 1;
    public static final int VT_Integer = 2;
    public static final int VT_Real = 3;
    public static final int VT_String = 4;
    public static final int VT_Time = 5;
    public static final int VT_MAX_J03 = 5;
}
