/*
 * Holds int constants for family-table item types, item attributes and instance verification
 * states. Each group is closed by a MAX_J03 entry.
 */
package com.lorlevik.prowt.nd.nd_famtable_j03;

/**
 * stores the constants used in family table related interfaces
 **/
public class nd_famtable_j03 {
    // definition of family table item types
    public static final int FTItemType_UserParameter = 1;
    public static final int FTItemType_Dimension = 2;
    public static final int FTItemType_IntParameter = 3;
    public static final int FTItemType_Feature = 4;
    public static final int FTItemType_Component = 5;
    public static final int FTItemType_Group = 6;
    public static final int FTItemType_ToolName = 7;
    public static final int FTItemType_ComponentModel = 8;
    public static final int FTItemType_GeomTolerance = 9;
    public static final int FTItemType_PlusTolerance = 10;
    public static final int FTItemType_MinusTolerance = 11;
    public static final int FTItemType_PlusMinusTolerance = 12;
    public static final int FTItemType_SystemParameter = 13;
    public static final int FTItemType_ExternalReference = 14;
    /**
     * Numbering jumps from 14 to 19, so a type value from 15 to 18 matches no constant here.
     */
    public static final int FTItemType_MergeModel = 19;
    public static final int FTItemType_MPUserParameter = 20;
    public static final int FTItemType_MPReportParameter = 21;
    public static final int FTItemType_MPSource = 22;
    public static final int FTItemType_InheritanceModel = 23;
    /**
     * MAX_J03 equals the last value, InheritanceModel, and is not a count: because of the gap, 23
     * is the top value while only 19 types are named.
     */
    public static final int FTItemType_MAX_J03 = 23;
    
    // definition of family table item attributes    
    public static final int FTItemAttr_ReadOnly = 1;
    public static final int FTItemAttr_Report = 2;
    public static final int FTItemAttr_Normal = 3;
    /**
     * Attributes run from 1 to 3 with no gap, so MAX_J03 is both the top value and the number of
     * attributes.
     */
    public static final int FTItemAttr_MAX_J03 = 3;

    // definition of family table instance verification states
    public static final int FTInstSuccessVerify = 1;
    public static final int FTInstFailedVerify = 2;
    public static final int FTInstUnverify = 3;
    /**
     * Verification states also run from 1 to 3 without gaps, so 1 <= v <= FTInstVerify_MAX_J03
     * covers every named state.
     */
    public static final int FTInstVerify_MAX_J03 = 3;
}
