/*
 * Associates a CreoId_L05 with a StructRelation_L03 of choice assignments, on top of the version
 * held by the Version_L05_i superclass. The public constructor passes ThisVersion to the
 * superclass and sets both fields. The protected no-arg constructor leaves both fields null for
 * the protected _s11n_ setters to fill.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.prowt.impl.nd.ndversion_l05.Version_L05_i;
import com.lorlevik.prowt.nd.configassembly_l05.CompChoiceAssignEntry_L05;
import com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03;
import com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05;

public class CompChoiceAssignEntry_L05_i extends Version_L05_i implements CompChoiceAssignEntry_L05, java.io.Serializable
{
    public StructRelation_L03 getChoiceAssignments()
    {
        return mChoiceAssignments;
    }
    protected StructRelation_L03 mChoiceAssignments = null;

    public CreoId_L05 getId()
    {
        return mId;
    }
    protected CreoId_L05 mId = null;

    protected CompChoiceAssignEntry_L05_i()
    {
    }

    /**
     * The version goes to the superclass first, because a super call must come first in a Java
     * constructor; the two fields are then stored as given, nulls included.
     */
    public CompChoiceAssignEntry_L05_i(Integer ThisVersion, CreoId_L05 Id, StructRelation_L03 ChoiceAssignments)
    {
        super(ThisVersion);
        this.mId = Id;
        this.mChoiceAssignments = ChoiceAssignments;

    }
    public String getCipTypeName()
    {
        return "configassembly_l05::CompChoiceAssignEntry_L05";
    }

    /**
     * Each setter replaces one reference without copying or checking it.
     */
    protected void _s11n_setId(CreoId_L05 value)
    {
        this.mId = value;
    }
    protected void _s11n_setChoiceAssignments(StructRelation_L03 value)
    {
        this.mChoiceAssignments = value;
    }
}
