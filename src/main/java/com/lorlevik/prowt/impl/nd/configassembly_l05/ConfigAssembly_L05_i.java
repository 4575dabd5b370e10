/*
 * Describes a configurable assembly: its own choice assignments, a sequence of per-component
 * choice assignment entries, and optional limits and a collapsible flag. Versioning is inherited
 * from Version_L05_i, which receives ThisVersion in the public constructor. Each field uses a
 * wrapper type, so null is a valid stored value, and the protected _s11n_ setters can change each
 * field after construction.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.prowt.impl.nd.ndversion_l05.Version_L05_i;
import com.lorlevik.prowt.nd.configassembly_l05.CompChoiceAssignDict_L05;
import com.lorlevik.prowt.nd.configassembly_l05.ConfigAssembly_L05;
import com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03;

public class ConfigAssembly_L05_i extends Version_L05_i implements ConfigAssembly_L05, java.io.Serializable
{
    /**
     * getCollapsible, getMinRequired and getMaxAllowed return wrapper objects that may be null.
     * Unboxing the result straight into boolean or int then throws NullPointerException.
     */
    public Boolean getCollapsible()
    {
        return mCollapsible;
    }
    protected Boolean mCollapsible = null;

    public Integer getMinRequired()
    {
        return mMinRequired;
    }
    protected Integer mMinRequired = null;

    public Integer getMaxAllowed()
    {
        return mMaxAllowed;
    }
    protected Integer mMaxAllowed = null;

    public CompChoiceAssignDict_L05 getCompChoiceAssignments()
    {
        return mCompChoiceAssignments;
    }
    /**
     * Holds the sequence by reference, so edits made through the returned object change this
     * assembly's entries.
     */
    protected CompChoiceAssignDict_L05 mCompChoiceAssignments = null;

    public StructRelation_L03 getThisChoiceAssignments()
    {
        return mThisChoiceAssignments;
    }
    protected StructRelation_L03 mThisChoiceAssignments = null;

    protected ConfigAssembly_L05_i()
    {
    }

    /**
     * Argument order differs from field declaration order. MaxAllowed comes before MinRequired,
     * and both are Integer, so swapping them compiles. Values are stored as given, with no
     * relation enforced between the two.
     */
    public ConfigAssembly_L05_i(Integer ThisVersion, StructRelation_L03 ThisChoiceAssignments, CompChoiceAssignDict_L05 CompChoiceAssignments, Integer MaxAllowed, Integer MinRequired, Boolean Collapsible)
    {
        super(ThisVersion);
        this.mThisChoiceAssignments = ThisChoiceAssignments;
        this.mCompChoiceAssignments = CompChoiceAssignments;
        this.mMaxAllowed = MaxAllowed;
        this.mMinRequired = MinRequired;
        this.mCollapsible = Collapsible;

    }
    public String getCipTypeName()
    {
        return "configassembly_l05::ConfigAssembly_L05";
    }

    protected void _s11n_setThisChoiceAssignments(StructRelation_L03 value)
    {
        this.mThisChoiceAssignments = value;
    }
    protected void _s11n_setCompChoiceAssignments(CompChoiceAssignDict_L05 value)
    {
        this.mCompChoiceAssignments = value;
    }
    /**
     * The setters accept null for the limit and flag fields, the same as the constructor.
     */
    protected void _s11n_setMaxAllowed(Integer value)
    {
        this.mMaxAllowed = value;
    }
    protected void _s11n_setMinRequired(Integer value)
    {
        this.mMinRequired = value;
    }
    protected void _s11n_setCollapsible(Boolean value)
    {
        this.mCollapsible = value;
    }
}
