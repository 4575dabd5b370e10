/*
 * Holds the constant GIT_Default, fixed at 0, and a no-arg constructor.
 */
package com.lorlevik.prowt.nd.assembly_info_p30;

public class assembly_info_p30 {

  public static final int GIT_Default = 0;
  public assembly_info_p30() {}

}
