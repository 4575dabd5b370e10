/*
 * Wraps a single DependencySet_L03 reference, set by the public constructor or by
 * _s11n_setDependencies. getDependencies returns it as is, so changes made through the returned
 * set show up in this object.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l03;

public class ModelDependencies_L03_i
       implements com.lorlevik.prowt.nd.ndmoddeps_l03.ModelDependencies_L03, java.io.Serializable
{
     public com.lorlevik.prowt.nd.ndmoddeps_l03.DependencySet_L03 getDependencies()
     {

          return mDependencies;
     }

     protected com.lorlevik.prowt.nd.ndmoddeps_l03.DependencySet_L03 mDependencies;

     /**
      * Leaves mDependencies null until _s11n_setDependencies runs.
      */
     protected ModelDependencies_L03_i( )
     {
     }

     public ModelDependencies_L03_i( com.lorlevik.prowt.nd.ndmoddeps_l03.DependencySet_L03 Dependencies )
     {
          mDependencies= Dependencies;
     }

     public String getCipTypeName()
     {
          return "ndmoddeps_l03::ModelDependencies_L03";
     }

     protected void _s11n_setDependencies( com.lorlevik.prowt.nd.ndmoddeps_l03.DependencySet_L03 value ) 
     {
          mDependencies = value;
     }
}
