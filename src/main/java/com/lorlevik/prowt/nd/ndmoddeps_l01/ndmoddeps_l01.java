/*
 * Holds int constants only: CIT_ codes 0 to 4, then CIAT_ and CIRT_ codes that each restart at 0,
 * so the same number means different things in each group.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

public class ndmoddeps_l01 
{
public static final int CIT_Add = 0;
public static final int CIT_Replace = 1;
public static final int CIT_Remove = 2;
public static final int CIT_Suppress = 3;
public static final int CIT_Resume = 4;
public static final int CIAT_UNPLACED = 0;
public static final int CIAT_PACKAGED = 1;
public static final int CIAT_MATCHING = 2;
public static final int CIRT_AUTOMATIC = 0;
public static final int CIRT_BY_FAMTABLE = 1;
public static final int CIRT_BY_INTCHGRP = 2;
public static final int CIRT_BY_LAYOUT = 3;
}
