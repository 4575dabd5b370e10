package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.AuthenticationDetails;
import com.lorlevik.instr_asm.ac.RemoteDescribedDefinition;

/**
 * A definition that is described in a remote location
 */
public class RemoteDescribedDefinition_i
        implements RemoteDescribedDefinition, java.io.Serializable {

	/**
	 * The URL of the remote location where the description is located
	 */
	public String getUrl(){
		return mUrl;
	}

	/**
	 * Authentication details for accessing the remote description
	 */
	public AuthenticationDetails getAuthDetails(){
		return mAuthDetails;
	}


	/**
	 * Either field may be null, since the constructor stores its arguments as given.
	 */
	protected String mUrl;
	protected AuthenticationDetails mAuthDetails;

	/**
	 * No-argument form for deserialization. The fields stay null until the _s11n_ setters fill
	 * them.
	 */
	protected RemoteDescribedDefinition_i(){
	}

	/**
	 * @param Url The URL of the remote location where the description is located
	 * @param AuthDetails Authentication details for accessing the remote description
	 */
	public RemoteDescribedDefinition_i(String  Url, AuthenticationDetails  AuthDetails)
	{
		mUrl = Url;
		mAuthDetails = AuthDetails;
	}




	public String getCipTypeName()
	{
		return "ac::RemoteDescribedDefinition";
	}

	/**
	 * Serialization hooks that overwrite the fields directly.
	 */
	protected void _s11n_setUrl( String value){
		mUrl = value;
	}
	protected void _s11n_setAuthDetails( AuthenticationDetails value){
		mAuthDetails = value;
	}
}
