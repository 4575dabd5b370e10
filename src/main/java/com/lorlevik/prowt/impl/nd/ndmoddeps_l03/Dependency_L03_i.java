/*
 * Extends Dependency_L01_i with one extra ParamSet_K01 value. The full constructor takes it last
 * and stores it after passing the other eleven values to the superclass constructor.
 * getParameters_K01 returns that stored reference as is, with no copy.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l03;

import com.lorlevik.cipjava.intseq;

public class Dependency_L03_i 
       extends com.lorlevik.prowt.impl.nd.ndmoddeps_l01.Dependency_L01_i 
       implements com.lorlevik.prowt.nd.ndmoddeps_l03.Dependency_L03
{
     public com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01 getParameters_K01()
     {

          return mParameters_K01;
     }

     protected com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01 mParameters_K01;

     /**
      * Leaves mParameters_K01 null until _s11n_setParameters_K01 assigns it.
      */
     public Dependency_L03_i( )
     {
     }

     public Dependency_L03_i( com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03 ToModelDescriptor, String ToModelNameAsStored, String ToLibraryNameAsStored, int DepType, String Reason, Integer Flags, Integer CompCount, com.lorlevik.prowt.nd.ndmoddeps_j03.Component_J03 Component, intseq IndirectMember, com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03 Parameters, com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstruction_L01 CompInstruction, com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01 Parameters_K01 )
    
    
     {
          super( ToModelDescriptor, ToModelNameAsStored, ToLibraryNameAsStored, DepType, Reason, Flags, CompCount, Component, IndirectMember, Parameters, CompInstruction );
          mParameters_K01= Parameters_K01;
     }

     public String getCipTypeName()
     {
          return "ndmoddeps_l03::Dependency_L03";
     }

     /**
      * Sets only this class's field. Superclass values stay as the constructor or superclass left
      * them.
      */
     protected void _s11n_setParameters_K01( com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01 value ) 
     {
          mParameters_K01 = value;
     }
}
