/*
 * Pairs a version number, passed to Version_L05_i, with one ConfigVariantSpecSet_L05 of variants.
 * The set comes either from the two-argument constructor or, after the protected no-argument
 * constructor, from _s11n_setVariants.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.prowt.impl.nd.ndversion_l05.Version_L05_i;
import com.lorlevik.prowt.nd.configassembly_l05.ConfigVariantSpecSet_L05;
import com.lorlevik.prowt.nd.configassembly_l05.ConfigVariantSpecs_L05;

public class ConfigVariantSpecs_L05_i extends Version_L05_i implements ConfigVariantSpecs_L05, java.io.Serializable
{
   public ConfigVariantSpecSet_L05 getVariants()
   {
      // Returns the stored set itself, so edits made through it change this object's variants.
      return mVariants;
   }

   public String getCipTypeName()
   {
      return "configassembly_l05::ConfigVariantSpecs_L05";
   }

   protected ConfigVariantSpecs_L05_i()
   {
   }

   public ConfigVariantSpecs_L05_i(java.lang.Integer ThisVersion,
                                   ConfigVariantSpecSet_L05 Variants
                                   )
   {
      super(ThisVersion);
      mVariants = Variants;
   }

   protected void _s11n_setVariants(ConfigVariantSpecSet_L05 value)
   {
      mVariants = value;
   }

   protected ConfigVariantSpecSet_L05 mVariants;

}
