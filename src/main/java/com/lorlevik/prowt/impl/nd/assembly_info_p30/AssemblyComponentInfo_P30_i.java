package com.lorlevik.prowt.impl.nd.assembly_info_p30;

import com.lorlevik.prowt.nd.assembly_info_p30.AssemblyComponentInfo_P30;
import com.lorlevik.prowt.nd.assembly_info_p30.GraphicInfo_P30;
import com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05;

/**
 * Characteristics of an assembly component: location, component identifier, iteration ID and Graphic info.
 */
public class AssemblyComponentInfo_P30_i
        implements AssemblyComponentInfo_P30, java.io.Serializable {

	/**
	 * Assembly component id.
	 */
	public CreoId_L05 getCompId(){
		return mCompId;
	}

	/**
	 * Assembly component iteration id.
	 */
	public String getIterationID(){
		return mIterationID;
	}

	/**
	 * Location of the component.
	 */
	public String getLocation(){
		return mLocation;
	}

	/**
	 * Graphical info for the component.
	 */
	public GraphicInfo_P30 getGraphicInfo(){
		return mGraphicInfo;
	}


	/**
	 * All four fields are stored as given by the constructor, with no null checks.
	 */
	protected CreoId_L05 mCompId;
	protected String mIterationID;
	protected String mLocation;
	protected GraphicInfo_P30 mGraphicInfo;

	/**
	 * Used for deserialization. The fields are null until the _s11n_ setters assign them.
	 */
	protected AssemblyComponentInfo_P30_i(){
	}

	/**
	 * @param CompId Assembly component id.
	 * @param IterationID Assembly component iteration id.
	 * @param Location Location of the component.
	 * @param GraphicInfo Graphical info for the component.
	 */
	public AssemblyComponentInfo_P30_i(CreoId_L05  CompId, String  IterationID, String  Location, GraphicInfo_P30  GraphicInfo)
	{
		mCompId = CompId;
		mIterationID = IterationID;
		mLocation = Location;
		mGraphicInfo = GraphicInfo;
	}




	public String getCipTypeName()
	{
		return "assembly_info_p30::AssemblyComponentInfo_P30";
	}

	/**
	 * Serialization hooks that assign the fields directly.
	 */
	protected void _s11n_setCompId( CreoId_L05 value){
		mCompId = value;
	}
	protected void _s11n_setIterationID( String value){
		mIterationID = value;
	}
	protected void _s11n_setLocation( String value){
		mLocation = value;
	}
	protected void _s11n_setGraphicInfo( GraphicInfo_P30 value){
		mGraphicInfo = value;
	}
}
