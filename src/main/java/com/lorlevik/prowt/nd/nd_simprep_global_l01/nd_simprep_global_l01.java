/*
 * Holds four int state-kind codes, numbered 1 to 4; the class has no other members.
 */
package com.lorlevik.prowt.nd.nd_simprep_global_l01;

public class nd_simprep_global_l01

{

  public static final int SldConfig_State = 1;

  public static final int DispStyle_State = 2;

  public static final int RefOnly_State = 3;

  public static final int SldSnapshot_State = 4;

}
