package com.lorlevik.prowt.nd.nd_application_j03;

/**
 * Application name codes; the two MAX markers let J03 callers stop at 3 while L01 adds ApplNimbus
 * and raises the end to 4.
 */
public class nd_application_j03 {

    /** Get start marker.*/
    public static final int World = 0;
    /** Get pro/ENGINEER annotation system.*/ 
    public static final int ApplProE = 1;
    /** Get Windchill annotation system.*/
    public static final int ApplWindchill = 2;
    /** Get IntraLink annotation system.*/
    public static final int ApplIntraLink = 3;
    /** Get/set end marker.*/
    public static final int ApplName_MAX_J03 = 3;
    /** Get/set Nimbus annotation system.*/
    public static final int ApplNimbus = 4;
    /** Get/set end marker.*/
    public static final int ApplName_MAX_L01 = 4;

}
