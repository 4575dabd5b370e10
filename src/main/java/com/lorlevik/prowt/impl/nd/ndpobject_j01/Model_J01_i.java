/*
 * Holds one model record: descriptor, parameters, dependencies, family table and revision number,
 * each returned by its getter exactly as stored. Values arrive either through the five-argument
 * constructor or through the protected no-arg constructor followed by the _s11n setters.
 * NDPOBJECT_J01Creator_i in the same package uses those setters to build models and to replace
 * parts of them later.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.prowt.nd.ndpobject_j01.ModelDependencies_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.ModelDescriptor_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.ModelFamilyTable_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.ModelParameters_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.Model_J01;

import java.io.Serializable;

public class Model_J01_i implements Model_J01,Serializable {

	public ModelDescriptor_J01 getDescriptor() {
		return mDescriptor;
	}
	public ModelParameters_J01 getParameters() {
		return mParameters;
	}
	public ModelDependencies_J01 getDependencies() {
		return mDependencies;
	}
	public ModelFamilyTable_J01 getFamilyTable() {
		return mFamilyTable;
	}
	public int getRevNum() {
		return mRevNum;
	}

	/**
	 * Every reference field stays null and mRevNum stays 0 until the _s11n setters run.
	 */
	protected Model_J01_i() {
        super();
    }

	public Model_J01_i(ModelDescriptor_J01 Descriptor,ModelParameters_J01 Parameters,ModelDependencies_J01 Dependencies,ModelFamilyTable_J01 FamilyTable,int RevNum) {
		super();
		mDescriptor = Descriptor;
		mParameters = Parameters;
		mDependencies = Dependencies;
		mFamilyTable = FamilyTable;
		mRevNum = RevNum;
	}
	public String getCipTypeName() {
        return "ndpobject_j01::Model_J01";
    }

	protected ModelDescriptor_J01 mDescriptor;
	protected ModelParameters_J01 mParameters;
	protected ModelDependencies_J01 mDependencies;
	protected ModelFamilyTable_J01 mFamilyTable;
	protected int mRevNum;

    /**
     * These setters overwrite a single field with no checks. The creator's setParameters,
     * setDependencies and setFamilyTable reach them by casting a Model_J01 to this class.
     */
    protected void _s11n_setDescriptor(ModelDescriptor_J01 value) {
        mDescriptor = value;
    }
    protected void _s11n_setParameters(ModelParameters_J01 value) {
        mParameters = value;
    }
    protected void _s11n_setDependencies(ModelDependencies_J01 value) {
        mDependencies = value;
    }
    protected void _s11n_setFamilyTable(ModelFamilyTable_J01 value) {
        mFamilyTable = value;
    }
    protected void _s11n_setRevNum(int value) {
        mRevNum = value;
    }
}
