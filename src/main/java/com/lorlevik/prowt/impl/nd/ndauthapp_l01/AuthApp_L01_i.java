/*
 * Holds an application name and version as a plain serializable value implementing AuthApp_L01. It
 * has getters, a two-argument constructor, protected setters that fill the fields after the
 * no-argument constructor, and a fixed type name.
 */
package com.lorlevik.prowt.impl.nd.ndauthapp_l01;

import com.lorlevik.prowt.nd.ndauthapp_l01.AuthApp_L01;

import java.io.Serializable;

public class AuthApp_L01_i implements AuthApp_L01, Serializable
{
	@Override
	public String getName (){ return mName; }
	@Override
	public String getVersion (){ return mVersion; }

	
	public AuthApp_L01_i(){}
	public AuthApp_L01_i(String Name, String Version){
		mName = Name;
		mVersion = Version;
	}
	
	@Override
	public String getCipTypeName() { return "ndauthapp_l01" + "::" + "AuthApp_L01"; }
	
	protected void _s11n_setName(String value){ mName = value; }
	protected void _s11n_setVersion(String value){ mVersion = value; }
	
	protected String mName;
	protected String mVersion;
}
