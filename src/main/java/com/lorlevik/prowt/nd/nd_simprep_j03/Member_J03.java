/*
 * Declares a dictionary value that bundles three related objects: a model descriptor, model
 * properties and a component, each returned by a getter that declares jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_simprep_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.Component_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;

public interface Member_J03 extends jxobject
{

  public ModelDescriptor_J03  getModelDescriptor() throws jxthrowable;

  public ModelProperties_J03  getModelProps() throws jxthrowable;

  public Component_J03  getComponent() throws jxthrowable;

}
