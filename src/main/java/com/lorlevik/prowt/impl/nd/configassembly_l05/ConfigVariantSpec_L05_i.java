/*
 * Holds one variant specification: a number, name, description, a ValuesDict_L03 of choices, a
 * nullable Boolean Full flag and a primitive rule-checking flag, plus the version integer handed
 * to Version_L05_i. Public methods only read the fields. The protected no-argument constructor and
 * the protected _s11n_ setters let subclass or package code fill the fields one at a time instead
 * of through the full constructor.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.prowt.impl.nd.ndversion_l05.Version_L05_i;
import com.lorlevik.prowt.nd.configassembly_l05.ConfigVariantSpec_L05;
import com.lorlevik.prowt.nd.configassembly_l05.ValuesDict_L03;

public class ConfigVariantSpec_L05_i extends Version_L05_i implements ConfigVariantSpec_L05, java.io.Serializable
{
   public String getNumber()
   {
      return mNumber;
   }

   public String getName()
   {
      return mName;
   }

   public String getDescription()
   {
      return mDescription;
   }

   public ValuesDict_L03 getChoices()
   {
      return mChoices;
   }

   public Boolean getFull()
   {
      return mFull;
   }

   public boolean getRuleCheckingDisabled()
   {
      return mRuleCheckingDisabled;
   }

   public String getCipTypeName()
   {
      return "configassembly_l05::ConfigVariantSpec_L05";
   }

   /**
    * Leaves every field at its default (null, or false for the rule-checking flag) and calls the
    * superclass's no-argument constructor rather than supplying a version.
    */
   protected ConfigVariantSpec_L05_i()
   {
   }

   /**
    * Stores each argument by reference, so the Choices dictionary passed in stays shared with the
    * caller.
    */
   public ConfigVariantSpec_L05_i(java.lang.Integer ThisVersion,
                                   java.lang.String Number,
                                   java.lang.String Name,
                                   java.lang.String Description,
                                   ValuesDict_L03 Choices,
                                   java.lang.Boolean Full,
                                   boolean RuleCheckingDisabled
                                   )
   {
      super(ThisVersion);
      mNumber = Number;
      mName = Name;
      mDescription = Description;
      mChoices = Choices;
      mFull = Full;
      mRuleCheckingDisabled = RuleCheckingDisabled;
   }

   protected void _s11n_setNumber(String value)
   {
      mNumber = value;
   }

   protected void _s11n_setName(String value)
   {
      mName = value;
   }

   protected void _s11n_setDescription(String value)
   {
      mDescription = value;
   }

   protected void _s11n_setChoices(ValuesDict_L03 value)
   {
      mChoices = value;
   }

   protected void _s11n_setFull(Boolean value)
   {
      mFull = value;
   }

   protected void _s11n_setRuleCheckingDisabled(boolean value)
   {
      mRuleCheckingDisabled = value;
   }

   protected java.lang.String mNumber;
   protected java.lang.String mName;
   protected java.lang.String mDescription;
   protected ValuesDict_L03 mChoices;
   protected java.lang.Boolean mFull;
   protected boolean mRuleCheckingDisabled;

}
