/*
 * Holds the instance relationship set of a model family table. The set arrives either through the
 * public constructor or through the protected no-arg constructor followed by
 * _s11n_setInstanceRels, and getInstanceRels returns that same reference.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.prowt.nd.ndpobject_j01.InstanceRelationshipSet;
import com.lorlevik.prowt.nd.ndpobject_j01.ModelFamilyTable_J01;

import java.io.Serializable;

public class ModelFamilyTable_J01_i implements ModelFamilyTable_J01,Serializable {

	public InstanceRelationshipSet getInstanceRels() {
		return mInstanceRels;
	}

	/**
	 * Leaves mInstanceRels null until _s11n_setInstanceRels runs.
	 */
	protected ModelFamilyTable_J01_i() {
        super();
    }

	public ModelFamilyTable_J01_i(InstanceRelationshipSet InstanceRels) {
		super();
		mInstanceRels = InstanceRels;
	}
	public String getCipTypeName() {
        return "ndpobject_j01::ModelFamilyTable_J01";
    }

	protected InstanceRelationshipSet mInstanceRels;

    protected void _s11n_setInstanceRels(InstanceRelationshipSet value) {
        mInstanceRels = value;
    }
}
