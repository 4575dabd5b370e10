/*
 * Extends VMBaseType_L01_i with four more members to form an ExplStateRule_L01: an int, a member
 * array, an ESOlineArr_L01 sequence and a BaseGenInfo_L01 default. The full constructor passes Id,
 * Type and Name to the superclass and then stores the four new values. Alternatively, the
 * protected no-argument constructor plus the _s11n_ setters fill the fields one at a time. The
 * getters return the stored objects, so the rule shares its arrays with whoever reads them.
 */
package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

import com.lorlevik.prowt.nd.nd_explstate_l01.BaseGenInfo_L01;
import com.lorlevik.prowt.nd.nd_explstate_l01.ESOlineArr_L01;
import com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateMembArr;
import com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateRule_L01;

public class ExplStateRule_L01_i
 extends com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMBaseType_L01_i
 implements ExplStateRule_L01, java.io.Serializable
{
    
    //----------------------------------------------------------------------------//
    // Methods required to satisfy the supertype(s):
    //
    //	com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateRule_L01
    //----------------------------------------------------------------------------//
    
    public int getExpStateType() {
        return mExpStateType;
    }
    
    public ExplStateMembArr getExpStateCompArr() {
        // Edits made through the returned array change this rule's own member list.
        return mExpStateCompArr;
    }
    
    public ESOlineArr_L01 getExpStateOlineArr() {
        return mExpStateOlineArr;
    }
    
    public BaseGenInfo_L01 getDefOLineGenInfo() {
        return mDefOLineGenInfo;
    }
    
    public String getCipTypeName() {
        return "nd_explstate_l01::ExplStateRule_L01";
    }
    
    //----------------------------------------------------------------------------//
    // Impl methods
    //----------------------------------------------------------------------------//
    
    protected int mExpStateType;
    protected ExplStateMembArr mExpStateCompArr;
    protected ESOlineArr_L01 mExpStateOlineArr;
    protected BaseGenInfo_L01 mDefOLineGenInfo;
    
    /**
     * Leaves the int at 0 and all three references null, and implicitly calls the superclass
     * no-argument constructor for the inherited fields.
     */
    protected ExplStateRule_L01_i ()
    {
    }
    
    /**
     * Fully initialize a new instance.
     */
    public ExplStateRule_L01_i
        (
        int Id,
        int Type,
        java.lang.String Name,
        int ExpStateType,
        ExplStateMembArr ExpStateCompArr,
        ESOlineArr_L01 ExpStateOlineArr,
        BaseGenInfo_L01 DefOLineGenInfo
        )
    {
        // Java requires the superclass call to come first, so the inherited Id, Type and Name are
        // set before the four fields below.
        super(
                Id,
                Type,
                Name
                );
        mExpStateType = ExpStateType;
        mExpStateCompArr = ExpStateCompArr;
        mExpStateOlineArr = ExpStateOlineArr;
        mDefOLineGenInfo = DefOLineGenInfo;
    }
    
    protected void _s11n_setExpStateType(int value) {
        mExpStateType = value;
    }
	
    protected void _s11n_setExpStateCompArr(ExplStateMembArr value) {
        mExpStateCompArr = value;
    }
	
    protected void _s11n_setExpStateOlineArr(ESOlineArr_L01 value) {
        mExpStateOlineArr = value;
    }
	
    protected void _s11n_setDefOLineGenInfo(BaseGenInfo_L01 value) {
        mDefOLineGenInfo = value;
    }
    
}
