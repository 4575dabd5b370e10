/*
 * Holds one dependency record as a set of fields: a target model descriptor and stored names, an
 * int type, a reason, optional Integer flags and count, nine boolean markers, and references to
 * parameters, a component, an id path and an instruction. Values arrive either all at once through
 * the public constructor, or one at a time through the protected _s11n_ setters after the
 * protected no-arg constructor. The getters hand back exactly what was last stored. The class is
 * Serializable and declares no transient fields, so every non-null referenced object must itself
 * be serializable for Java serialization to succeed.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05;

import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstruction_L05;
import com.lorlevik.prowt.nd.ndmoddeps_l05.Component_L05;
import com.lorlevik.prowt.nd.ndmoddeps_l05.Dependency_L05;

import java.io.Serializable;

public class Dependency_L05_i
    implements Dependency_L05, Serializable
{
    public ModelDescriptor_J03 getToModelDescriptor()
    {
        return mToModelDescriptor;
    }

    public String getToModelNameAsStored()
    {
        return mToModelNameAsStored;
    }

    public String getToLibraryNameAsStored()
    {
        return mToLibraryNameAsStored;
    }

    public int getDepType()
    {
        return mDepType;
    }

    public String getReason()
    {
        return mReason;
    }

    /**
     * mFlags is an Integer, so this can return null; a caller that unboxes it into an int gets a
     * NullPointerException.
     */
    public Integer getFlags()
    {
        return mFlags;
    }

    public boolean getIsRequiredDependency()
    {
        return mIsRequiredDependency;
    }

    public boolean getIsDummyDependency()
    {
        return mIsDummyDependency;
    }

    public boolean getIsInstDummyDependency()
    {
        return mIsInstDummyDependency;
    }

    public boolean getIsMemberDependency()
    {
        return mIsMemberDependency;
    }

    public boolean getIsBOMMemberDependency()
    {
        return mIsBOMMemberDependency;
    }

    public boolean getIsSuppressed()
    {
        return mIsSuppressed;
    }

    public boolean getIsUnplaced()
    {
        return mIsUnplaced;
    }

    public boolean getIsGeneric()
    {
        return mIsGeneric;
    }

    public boolean getIsInterchange()
    {
        return mIsInterchange;
    }

    /**
     * Like getFlags, this may return null, and unboxing a null count throws NullPointerException.
     */
    public Integer getCompCount()
    {
        return mCompCount;
    }

    public ParamSet_K01 getParameters_K01()
    {
        return mParameters_K01;
    }

    public Component_L05 getComponent()
    {
        return mComponent;
    }

    public IdPath_L05 getIndirectMember()
    {
        return mIndirectMember;
    }

    public CompInstruction_L05 getCompInstruction()
    {
        return mCompInstruction;
    }

    /**
     * Leaves every field at its Java default (null references, 0 for mDepType, false for each
     * boolean) until the _s11n_ setters fill them; the subclass no-arg constructor relies on this
     * one.
     */
    protected Dependency_L05_i()
    {
    }

    /**
     * Stores each argument in the matching field with no null or range checks and no copying, so
     * the caller's objects are shared with this instance; the subclass passes its first twenty
     * arguments through in this same order.
     */
    public Dependency_L05_i( ModelDescriptor_J03 ToModelDescriptor,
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
                             CompInstruction_L05 CompInstruction )
    {
        mToModelDescriptor = ToModelDescriptor;
        mToModelNameAsStored = ToModelNameAsStored;
        mToLibraryNameAsStored = ToLibraryNameAsStored;
        mDepType = DepType;
        mReason = Reason;
        mFlags = Flags;
        mIsRequiredDependency = IsRequiredDependency;
        mIsDummyDependency = IsDummyDependency;
        mIsInstDummyDependency = IsInstDummyDependency;
        mIsMemberDependency = IsMemberDependency;
        mIsBOMMemberDependency = IsBOMMemberDependency;
        mIsSuppressed = IsSuppressed;
        mIsUnplaced = IsUnplaced;
        mIsGeneric = IsGeneric;
        mIsInterchange = IsInterchange;
        mCompCount = CompCount;
        mParameters_K01 = Parameters_K01;
        mComponent = Component;
        mIndirectMember = IndirectMember;
        mCompInstruction = CompInstruction;
    }

    /**
     * Returns a fixed module-qualified type name; the subclass overrides it with its own, so the
     * value follows the runtime class rather than this base.
     */
    public String getCipTypeName() {
        return "ndmoddeps_l05::Dependency_L05";
    }

    /**
     * Each _s11n_ setter overwrites a single field and nothing else, with no validation; being
     * protected, they are reachable only from subclasses and classes in this package.
     */
    protected void _s11n_setToModelDescriptor(ModelDescriptor_J03 value) {
        mToModelDescriptor = value;
    }

    protected void _s11n_setToModelNameAsStored(String value) {
        mToModelNameAsStored = value;
    }

    protected void _s11n_setToLibraryNameAsStored(String value) {
        mToLibraryNameAsStored = value;
    }

    protected void _s11n_setDepType(int value) {
        mDepType = value;
    }

    protected void _s11n_setReason(String value) {
        mReason = value;
    }

    protected void _s11n_setFlags(Integer value) {
        mFlags = value;
    }

    protected void _s11n_setIsRequiredDependency(boolean value) {
        mIsRequiredDependency = value;
    }

    protected void _s11n_setIsDummyDependency(boolean value) {
        mIsDummyDependency = value;
    }

    protected void _s11n_setIsInstDummyDependency(boolean value) {
        mIsInstDummyDependency = value;
    }

    protected void _s11n_setIsMemberDependency(boolean value) {
        mIsMemberDependency = value;
    }

    protected void _s11n_setIsBOMMemberDependency(boolean value) {
        mIsBOMMemberDependency = value;
    }

    protected void _s11n_setIsSuppressed(boolean value) {
        mIsSuppressed = value;
    }

    protected void _s11n_setIsUnplaced(boolean value) {
        mIsUnplaced = value;
    }

    protected void _s11n_setIsGeneric(boolean value) {
        mIsGeneric = value;
    }

    protected void _s11n_setIsInterchange(boolean value) {
        mIsInterchange = value;
    }

    protected void _s11n_setCompCount(Integer value) {
        mCompCount = value;
    }

    protected void _s11n_setParameters_K01(ParamSet_K01 value) {
        mParameters_K01 = value;
    }

    protected void _s11n_setComponent(Component_L05 value) {
        mComponent = value;
    }

    protected void _s11n_setIndirectMember(IdPath_L05 value) {
        mIndirectMember = value;
    }

    protected void _s11n_setCompInstruction(CompInstruction_L05 value) {
        mCompInstruction = value;
    }

    /**
     * Fields are protected, so subclasses read and write them directly; the subclass adds its own
     * three fields alongside these.
     */
    protected ModelDescriptor_J03 mToModelDescriptor;
    protected String mToModelNameAsStored;
    protected String mToLibraryNameAsStored;
    /**
     * mDepType is a primitive int, so a record built with the no-arg constructor reports 0 until
     * _s11n_setDepType runs.
     */
    protected int mDepType;
    protected String mReason;
    protected Integer mFlags;
    /**
     * The nine boolean markers are independent; nothing here enforces that their combinations are
     * consistent.
     */
    protected boolean mIsRequiredDependency;
    protected boolean mIsDummyDependency;
    protected boolean mIsInstDummyDependency;
    protected boolean mIsMemberDependency;
    protected boolean mIsBOMMemberDependency;
    protected boolean mIsSuppressed;
    protected boolean mIsUnplaced;
    protected boolean mIsGeneric;
    protected boolean mIsInterchange;
    protected Integer mCompCount;
    protected ParamSet_K01 mParameters_K01;
    protected Component_L05 mComponent;
    protected IdPath_L05 mIndirectMember;
    protected CompInstruction_L05 mCompInstruction;
}
