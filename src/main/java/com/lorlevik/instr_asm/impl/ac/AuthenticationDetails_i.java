/*
 * Empty base for authentication details; its only constructor is protected, so it can be built
 * only from this package or a subclass.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.AuthenticationDetails;

import java.io.Serializable;

public class AuthenticationDetails_i implements AuthenticationDetails, Serializable
{
	protected AuthenticationDetails_i() { }
	public String getCipTypeName() { return "ac::AuthenticationDetails"; }
}
