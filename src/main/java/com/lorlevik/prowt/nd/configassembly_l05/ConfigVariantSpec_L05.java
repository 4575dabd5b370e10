/*
 * Versioned variant spec: number, name and description strings, a ValuesDict_L03 mapping string
 * keys to Values_L03 choices, and two flags.
 */
package com.lorlevik.prowt.nd.configassembly_l05;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndversion_l05.Version_L05;

/** interface ConfigVariantSpec **/

public interface ConfigVariantSpec_L05 extends Version_L05 {
  public String getNumber() throws jxthrowable;
  public String getName() throws jxthrowable;
  public String getDescription() throws jxthrowable;
  public ValuesDict_L03 getChoices() throws jxthrowable;
  /**
   * Boxed Boolean, so this may be null.
   */
  public Boolean getFull() throws jxthrowable;
  public boolean getRuleCheckingDisabled() throws jxthrowable;
}
