/*
 * Versioned wrapper whose one getter returns the ConfigVariantSpecSet_L05 sequence of variant
 * specs.
 */
package com.lorlevik.prowt.nd.configassembly_l05;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndversion_l05.Version_L05;

public interface ConfigVariantSpecs_L05 extends Version_L05 {
  public ConfigVariantSpecSet_L05 getVariants() throws jxthrowable;
}
