/*
 * Authentication details made of a user name and a password, both kept as plain strings and
 * returned unchanged by their getters.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.BasicAuthDetails;

import java.io.Serializable;

public class BasicAuthDetails_i extends AuthenticationDetails_i implements BasicAuthDetails, Serializable
{
	protected String mUserName;
	public String getUserName() { return mUserName; }

	protected String mPassword;
	public String getPassword() { return mPassword; }

	protected BasicAuthDetails_i() { }
	public BasicAuthDetails_i(String UserName, String Password)
	{
		// The parent constructor has an empty body, so this call sets nothing itself.
		super();
		mUserName = UserName;
		mPassword = Password;
	}
	public String getCipTypeName() { return "ac::BasicAuthDetails"; }
	protected void _s11n_setUserName(String value) { mUserName = value; }
	protected void _s11n_setPassword(String value) { mPassword = value; }
}
