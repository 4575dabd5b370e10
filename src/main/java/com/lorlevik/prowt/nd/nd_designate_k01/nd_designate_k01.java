package com.lorlevik.prowt.nd.nd_designate_k01;

/**
 * Model-like attribute codes returned by DsgntItem_K01.getModelLikeAttr.
 */
public class nd_designate_k01 {
    /** Get native element.*/
    public static final int AttrNative = 0;
    /** Get assembly-like model.*/
    public static final int AttrAsmLike = 1;
    /** Get part-like model.*/
    public static final int AttrPartLike = 2;

}
