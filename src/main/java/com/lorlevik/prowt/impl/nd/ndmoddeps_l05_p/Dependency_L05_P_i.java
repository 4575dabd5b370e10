/*
 * Extends the base dependency record with three more values, an int dep_db_id, an int ref_id and a
 * broken flag, and reports its own type name. The full constructor hands its first twenty
 * arguments to the base constructor in the same order and then stores the three extras. The
 * protected no-arg constructor leaves the extras at 0, 0 and false and the base fields at their
 * defaults, to be filled by the _s11n_ setters here and in the base class.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05_p;

import com.lorlevik.prowt.impl.nd.ndmoddeps_l05.Dependency_L05_i;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstruction_L05;
import com.lorlevik.prowt.nd.ndmoddeps_l05.Component_L05;
import com.lorlevik.prowt.nd.ndmoddeps_l05_p.Dependency_L05_P;

import java.io.Serializable;

public class Dependency_L05_P_i
    extends Dependency_L05_i
    implements Dependency_L05_P, Serializable
{
    public int getdep_db_id()
    {
        return mdep_db_id;
    }

    public int getref_id()
    {
        return mref_id;
    }

    public boolean getbroken()
    {
        return mbroken;
    }

    protected Dependency_L05_P_i()
    {
    }

    /**
     * Argument order must match the base constructor exactly: several neighbouring parameters
     * share a type, for instance nine booleans in a row, and a swap would still compile.
     */
    public Dependency_L05_P_i( ModelDescriptor_J03 ToModelDescriptor,
                               String ToModelNameAsStored,
                               String ToLibraryNameAsStored,
                               int DepType,
                               String Reason,
                               Integer Flags,
                               boolean IsRequiredDependency,
                               boolean IsDummyDependency,
                               boolean IsInstDummyDependency,
                               boolean IsMemberDependency,
                               boolean IsBOMMemberDependency,
                               boolean IsSuppressed,
                               boolean IsUnplaced,
                               boolean IsGeneric,
                               boolean IsInterchange,
                               Integer CompCount,
                               ParamSet_K01 Parameters_K01,
                               Component_L05 Component,
                               IdPath_L05 IndirectMember,
                               CompInstruction_L05 CompInstruction,
                               int dep_db_id,
                               int ref_id,
                               boolean broken )
    {
        super( ToModelDescriptor, ToModelNameAsStored, ToLibraryNameAsStored, DepType, Reason, Flags, IsRequiredDependency, IsDummyDependency, IsInstDummyDependency, IsMemberDependency, IsBOMMemberDependency, IsSuppressed, IsUnplaced, IsGeneric, IsInterchange, CompCount, Parameters_K01, Component, IndirectMember, CompInstruction );
        mdep_db_id = dep_db_id;
        mref_id = ref_id;
        mbroken = broken;
    }

    /**
     * Overrides the base name, so an instance of this class never reports the base type name.
     */
    public String getCipTypeName() {
        return "ndmoddeps_l05_p::Dependency_L05_P";
    }

    /**
     * Like the base class setters, each of these overwrites one field with no checks.
     */
    protected void _s11n_setdep_db_id(int value) {
        mdep_db_id = value;
    }

    protected void _s11n_setref_id(int value) {
        mref_id = value;
    }

    protected void _s11n_setbroken(boolean value) {
        mbroken = value;
    }

    protected int mdep_db_id;
    protected int mref_id;
    protected boolean mbroken;
}
