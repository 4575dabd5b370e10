/*
 * Holds one dependency record: the target model's descriptor and stored names, a component id and
 * name, a count, parameters, a reason and an integer type code. Most getters return fields as
 * stored. The getIs predicates classify the type code, testing bit masks when the code is positive
 * and a few negative sentinel values otherwise. Each predicate checks for null first, so a record
 * without a type code answers false to all of them.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.prowt.nd.ndpobject_j01.Dependency_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.ModelDescriptor_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.ParameterDict;

/**
 * <p>Dependency record</p>
 */
public class Dependency_J01_i implements Dependency_J01
{
    public ModelDescriptor_J01 getToModelDescriptor()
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
    public Integer getComponentId()
    {
        return mComponentId;
    }
    public String getComponentName()
    {
        return mComponentName;
    }
    public Integer getDepType()
    {
        return mDepType;
    }
    public boolean getIsRequiredDependency()
    {
         // A positive code counts as required when it shares a bit with 0x12fa2cf6 and is not one
         // of the four listed values. For example, 163840 (0x28000) shares bit 0x20000 with the
         // mask but is listed, so it gives false. Zero, null and negative codes count as required
         // only for -3 and -4. The comparisons unbox the Integer, which the null checks make safe.
         return mDepType != null && mDepType > 0 ?
            (
                mDepType != 163840  &&
                mDepType != 268468224 &&
                mDepType != 268599296 &&
                mDepType != 8421376 &&
                (mDepType & 0x12fa2cf6) > 0
            ) :
            mDepType != null && (mDepType == -3 || mDepType == -4);
    }
    public boolean getIsDummyDependency()
    {
      return mDepType != null && mDepType == -1;
    }
    public boolean getIsInstDummyDependency()
    {
      return (mDepType) != null && mDepType == -2;
    }
    public boolean getIsMemberDependency()
    {
          // A positive code with any bit of 0x124a8002, or the value -3, counts as a member. For
          // example, 0x8000 passes, so a suppressed code is also a member.
          return (mDepType != null && mDepType > 0 && (mDepType & 0x124a8002) > 0) || (mDepType != null && mDepType == -3);
    }
    public boolean getIsBOMMemberDependency()
    {
          // Uses the narrower mask 0x20a8002, and -3 again qualifies. 0x8000 passes here too,
          // while 0x10000000 passes only the any-member test above.
          return (mDepType != null && mDepType > 0 && (mDepType & 0x20a8002) > 0) || (mDepType != null && mDepType == -3);
    }
    public boolean getIsSuppressed()
    {
      // Requiring a positive code first keeps negative sentinels out of these mask tests, since -1
      // has every bit set and would match any mask.
      return mDepType != null && mDepType > 0 && (mDepType & 0x8000) > 0;
    }
    public boolean getIsUnplaced()
    {
        return mDepType != null && mDepType > 0 && (mDepType & 0x20a0000) > 0;
    }
    public boolean getIsGeneric()
    {
      return mDepType != null && mDepType > 0 && (mDepType & 0x20) > 0;
    }
    public boolean getIsInterchange()
    {
      return mDepType != null && mDepType > 0 && (mDepType & 0x200000) > 0;
    }
    public Integer getCount()
    {
        return mCount;
    }
    public ParameterDict getParameters()
    {
        return mParameters;
    }
    public String getReason()
    {
        return mReason;
    }
    public String getCipTypeName()
    {
        return "ndpobject_j01::Dependency_J01";
    }
    
    /** Serialization setter */
    protected void _s11n_setToModelDescriptor(ModelDescriptor_J01 value)
    {
        mToModelDescriptor = value;
    }
    /** Serialization setter */
    protected void _s11n_setToModelNameAsStored(String value)
    {
        mToModelNameAsStored = value;
    }
    /** Serialization setter */
    protected void _s11n_setToLibraryNameAsStored(String value)
    {
        mToLibraryNameAsStored = value;
    }
    /** Serialization setter */
    protected void _s11n_setComponentId(Integer value)
    {
        mComponentId = value;
    }
    /** Serialization setter */
    protected void _s11n_setComponentName(String value)
    {
        mComponentName = value;
    }
    /** Serialization setter */
    protected void _s11n_setDepType(Integer value)
    {
        mDepType = value;
    }
    /** Serialization setter */
    protected void _s11n_setCount(Integer value)
    {
        mCount = value;
    }
    /** Serialization setter */
    protected void _s11n_setParameters(ParameterDict value)
    {
        mParameters = value;
    }
    /** Serialization setter */
    protected void _s11n_setReason(String value)
    {
        mReason = value;
    }
    
    protected ModelDescriptor_J01 mToModelDescriptor;
    protected String mToModelNameAsStored;
    protected String mToLibraryNameAsStored;
    protected Integer mComponentId;
    protected String mComponentName;
    protected Integer mDepType;
    protected Integer mCount;
    protected ParameterDict mParameters;
    protected String mReason;
    /**
     * These values equal the inline masks: 34209792 is 0x20a0000, 34242562 is 0x20a8002, 306872322
     * is 0x124a8002 and 318385398 is 0x12fa2cf6.
     */
    private static final int T_UNPLACED = 34209792;
    private static final int T_BOM_MEMB = 34242562;
    private static final int T_ANY_MEMB = 306872322;
    private static final int T_REQUIRED = 318385398;
    /**
     * Leaves every field null, so each predicate returns false until _s11n_setDepType supplies a
     * code.
     */
    public Dependency_J01_i()
    {
    }
    public Dependency_J01_i(ModelDescriptor_J01 toModelDescriptor,
        String toModelNameAsStored,
        String toLibraryNameAsStored,
        Integer componentId,
        String componentName,
        Integer depType,
        Integer count,
        ParameterDict parameters,
        String reason)
    {
        mToModelDescriptor = toModelDescriptor;
        mToModelNameAsStored = toModelNameAsStored;
        mToLibraryNameAsStored = toLibraryNameAsStored;
        mComponentId = componentId;
        mComponentName = componentName;
        mDepType = depType;
        mCount = count;
        mParameters = parameters;
        mReason = reason;
    }
}
