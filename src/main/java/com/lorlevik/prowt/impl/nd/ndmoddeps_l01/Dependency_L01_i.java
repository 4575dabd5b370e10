/*
 * Extends the J03 dependency record with one more member, a CompInstruction_L01 union, readable
 * through getCompInstruction. The long constructor passes its first ten arguments unchanged to the
 * Dependency_J03_i constructor and stores only the instruction itself.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.intseq;
import com.lorlevik.prowt.impl.nd.ndmoddeps_j03.Dependency_J03_i;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.Component_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstruction_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.Dependency_L01;

public class Dependency_L01_i extends Dependency_J03_i implements Dependency_L01
{
    protected CompInstruction_L01 mCompInstruction;

    public CompInstruction_L01 getCompInstruction()
    {
        return mCompInstruction;
    }

    /**
     * Public, unlike the no-argument constructors of the other types here; every field keeps its
     * default, so the instruction is null.
     */
    public Dependency_L01_i()
    {};

    public Dependency_L01_i(
            ModelDescriptor_J03 ToModelDescriptor,
            String ToModelNameAsStored,
            String ToLibraryNameAsStored,
            int DepType,
            String Reason,
            Integer Flags,
            Integer CompCount,
            Component_J03 Component,
            intseq IndirectMember,
            ParamSet_J03 Parameters,
            CompInstruction_L01 CompInstruction )

    {
      super( ToModelDescriptor,
        ToModelNameAsStored,
        ToLibraryNameAsStored,
        DepType,
        Reason,
        Flags,
        CompCount,
        Component,
        IndirectMember,
        Parameters );
        // Stored as given, so a null instruction is accepted and getCompInstruction then returns
        // null.
        mCompInstruction               = CompInstruction;
    }

     public String getCipTypeName()
    { return "ndmoddeps_l01::Dependency_L01";  }

    protected void _s11n_setCompInstruction(CompInstruction_L01 arg)
    { mCompInstruction = arg;             }
}
