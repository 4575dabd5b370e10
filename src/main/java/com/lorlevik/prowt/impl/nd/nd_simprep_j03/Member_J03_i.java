/*
 * Holds one dictionary value made of a model descriptor, model properties and a component, exposed
 * through read-only getters and filled either by the all-fields constructor or the protected _s11n
 * setters.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_j03;

import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.Component_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;

public class Member_J03_i
    implements com.lorlevik.prowt.nd.nd_simprep_j03.Member_J03,
               java.io.Serializable
{
    //-- public (user) interface:
    /** Info on this model */
    @Override
    public ModelDescriptor_J03 getModelDescriptor()
    { return mModelDescriptor; }
    @Override
    public ModelProperties_J03 getModelProps()
    { return mModelProps; }
    @Override
    public Component_J03 getComponent()
    { return mComponent; }

    //-- special interface:
    protected ModelDescriptor_J03 mModelDescriptor;
    protected ModelProperties_J03 mModelProps;
    protected Component_J03 mComponent;

    /**
     * Leaves all three references null until the _s11n setters assign them.
     */
    protected Member_J03_i() {}
    /**
     * Special constructor to allow setting all data values.
     */
    public Member_J03_i(
       ModelDescriptor_J03 ModelDescriptor,
       ModelProperties_J03 ModelProps,
       Component_J03 Component
    )
    {
        // References are stored as given, with no copy or null check, so callers share the same
        // objects.
        mModelDescriptor = ModelDescriptor;
        mModelProps = ModelProps;
        mComponent = Component;
    }

    /**
     * Returns the fixed CIP type name that ties this class to the nd_simprep_j03 Member_J03 type.
     */
    @Override
    public String getCipTypeName()
    { return "nd_simprep_j03::Member_J03"; }

    //-- s11n interface:
    protected void _s11n_setModelDescriptor(ModelDescriptor_J03 value) { mModelDescriptor = value; }
    protected void _s11n_setModelProps(ModelProperties_J03 value) { mModelProps = value; }
    protected void _s11n_setComponent(Component_J03 value) { mComponent = value; }
}
