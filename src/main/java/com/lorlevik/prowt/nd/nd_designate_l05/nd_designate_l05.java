package com.lorlevik.prowt.nd.nd_designate_l05;

/**
 * Code tables for nd_designate_l05; the groups reuse small numbers, so a value means something
 * only together with the field it came from.
 */
public class nd_designate_l05 {
    /** Get native element.*/
    public static final int AttrNative = 0;
    /** Get assembly-like model.*/
    public static final int AttrAsmLike = 1;
    /** Get part-like model.*/
    public static final int AttrPartLike = 2;

    /**Get/set bulk item.*/
    public static final int TNS_BULK_ITEM = 0;
    /**Get/set failed  feature.*/
    public static final int TNS_FAILED = 1;
    /**Get/set frozen feature.*/
    public static final int TNS_FROZEN = 2;
    /**Get/set inactive feature.*/
    public static final int TNS_INACTIVE = 3;
    /**Get/set incomplete feature.*/
    public static final int TNS_INCOMPLETE = 4;
    /**Get/set not retrieved feature.*/
    public static final int TNS_NOT_RETRIEVED = 5;
    /**Get/set packaged feature.*/
    public static final int TNS_PACKAGED = 6;
    /**Get/set regenerated feature.*/
    public static final int TNS_REGENERATED = 7;
    /**Get/set suppressed feature.*/
    public static final int TNS_SUPPRESSED = 8;
    /**Get/set suppressed by program feature.*/
    public static final int TNS_SUPP_BY_PRGM = 9;
    /**Get/set unplaced feature.*/
    public static final int TNS_UNPLACED = 10;
    /**Get/set blanked feature.*/
    public static final int TNS_BLANKED = 11;
    /**Get/set subblanked feature.*/
    public static final int TNS_SUB_BLANKED = 12;
    /**Get/set unregenerated feature.*/
    public static final int TNS_UNREGENERATED = 13;
    /**Get/set package child.*/
    public static final int TNS_PKG_CHILD = 14;
    /**Get/set semi-frozen selected.*/
    public static final int TNS_SEMI_FROZEN = 15;
    /**Get/set defining feature.*/
    public static final int TNS_DEFINING = 16;
    /**Get/set being pasted.*/
    public static final int TNS_PASTING = 17;
    /**Get/set moved out.*/
    public static final int TNS_MOVED_OUT = 18;
    /**Get/set frozen child.*/
    public static final int TNS_FROZEN_CHILD = 19;
    /**Get/set replace suppressed.*/
    public static final int TNS_REPL_SUPP = 20;
    /**Get/set element mismatch.*/
    public static final int TNS_MISMATCHED = 21;
    /**Get/set child of failed feature.*/
    public static final int TNS_CHILD_OF_FAILED = 22;
    /**Get/set skipped feature.*/
    public static final int TNS_SKIPPED = 23;

    /**Get feature designator.*/
    public static final int DSGNT_TYPE_FEATURE = 0;
    /**Get surface designator.*/
    public static final int DSGNT_TYPE_SURFACE = 1;
    /**Get edge designator.*/
    public static final int DSGNT_TYPE_EDGE = 2;
    /**Get annot.ele designator.*/
    public static final int DSGNT_TYPE_AE = 3;
    /**Get curve designator.*/
    public static final int DSGNT_TYPE_CURVE = 4;
    /**Get composite curve designator.*/
    public static final int DSGNT_TYPE_COMP_CURVE = 5;
    /**Get quilt designator.*/
    public static final int DSGNT_TYPE_QUILT = 6;
    /**Get dsgnt of type note.*/
    public static final int DSGNT_SUB_TYPE_NOTE = 0;
    /**Get dsgnt of type surface finish.*/
    public static final int DSGNT_SUB_TYPE_SURF_FINISH = 1;
    /**Get dsgnt of type geometric tolerance.*/
    public static final int DSGNT_SUB_TYPE_GEOM_TOLERANCE = 2;
    /**Get dsgnt of type set datum.*/
    public static final int DSGNT_SUB_TYPE_SET_DATUM_TAG = 3;
    /**Get dsgnt of type ordinate baseline.*/
    public static final int DSGNT_SUB_TYPE_ORD_BASELINE = 4;
    /**Get dsgnt of type driven dim.*/
    public static final int DSGNT_SUB_TYPE_DRIVEN_DIM = 5;
    /**Get dsgnt of type ordinate driven dim.*/
    public static final int DSGNT_SUB_TYPE_ORD_DRIVEN_DIM = 6;
    /**Get dsgnt of type reference dim.*/
    public static final int DSGNT_SUB_TYPE_REF_DIM = 7;
    /**Get dsgnt of type ordinate reference dim.*/
    public static final int DSGNT_SUB_TYPE_ORD_REF_DIM = 8;
    /**Get dsgnt of type symbol instance.*/
    public static final int DSGNT_SUB_TYPE_SYMBOL = 9;
    /**Get dsgnt of type manufacturing template.*/
    public static final int DSGNT_SUB_TYPE_MFG_TEMPLATE = 10;
    /**Get dsgnt of type punch model.*/
    public static final int DSGNT_SUB_TYPE_PUNCH_MODEL = 11;
    /**Get dsgnt of type non-graphical item.*/
    public static final int DSGNT_SUB_TYPE_NON_GRAPHICAL = 12;
    /**Get straightness gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_STRAIGHTNESS = 13;
    /**Get flatness gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_FLATNESS = 14;
    /**Get circular gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_CIRCULAR = 15;
    /**Get cylindrical gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_CYLINDRICAL = 16;
    /**Get line gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_LINE = 17;
    /**Get surface gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_SURFACE = 18;
    /**Get angular gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_ANGULAR = 19;
    /**Get perpendicularity gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_PERPENDICULA = 20;
    /**Get parallel gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_PARALLEL = 21;
    /**Get position gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_POSITION = 22;
    /**Get concentricity gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_CONCENTRICITY = 23;
    /**Get symmetry gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_SYMMETRY = 24;
    /**Get circular runout gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_CIRC_RUNOUT = 25;
    /**Get total runout gtol.*/
    public static final int DSGNT_SUB_TYPE_GTOL_TOTAL_RUNOUT = 26;
}
