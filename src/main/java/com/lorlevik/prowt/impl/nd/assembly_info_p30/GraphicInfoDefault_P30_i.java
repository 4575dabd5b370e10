/*
 * Field-less value for the union's Default case. It only reports its CIP type name and has just a
 * protected constructor.
 */
package com.lorlevik.prowt.impl.nd.assembly_info_p30;

import com.lorlevik.prowt.nd.assembly_info_p30.GraphicInfoDefault_P30;

/**
 * Default graphic info for an assembly component.
 */
public class GraphicInfoDefault_P30_i
        implements GraphicInfoDefault_P30, java.io.Serializable {

	protected GraphicInfoDefault_P30_i(){
	}




	public String getCipTypeName()
	{
		return "assembly_info_p30::GraphicInfoDefault_P30";
	}

}
