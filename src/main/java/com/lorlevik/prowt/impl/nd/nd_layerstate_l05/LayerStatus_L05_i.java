package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

/**
* Stores the combined LayerStatus as well as the Layer Model.
*/

public class LayerStatus_L05_i extends com.lorlevik.prowt.impl.nd.nd_layerstate_l01.LayerStatus_L01_i implements com.lorlevik.prowt.nd.nd_layerstate_l05.LayerStatus_L05, java.io.Serializable
{
	/**
	* Returns the Model of a Rep or a SubRep.
 	*/
	@Override
	public com.lorlevik.prowt.nd.nd_layerstate_l05.LayerModel_L05 getModel()
	{
		return mModel;
	}

	/**
	 * Leaves mModel null until _s11n_setModel sets it.
	 */
	protected LayerStatus_L05_i() {}

    /**
     * Stores the model reference as given, with no copy and no null check.
     */
    public LayerStatus_L05_i( int Id, int Type, String Name, int DisplayStatus, com.lorlevik.prowt.nd.nd_layerstate_l05.LayerModel_L05 Model)
	{
		super(Id, Type, Name, DisplayStatus);
		mModel = Model;
	}

	@Override
	public String getCipTypeName()
	{
		return "nd_layerstate_l05::LayerStatus_L05";
	}

    protected void _s11n_setModel( final com.lorlevik.prowt.nd.nd_layerstate_l05.LayerModel_L05 value )
	{
		mModel = value;
	}

	protected com.lorlevik.prowt.nd.nd_layerstate_l05.LayerModel_L05	mModel;
}
