/*
 * Message bundle for the e-mail code's errors: each constant holds a key string, and its RBEntry
 * annotation carries the message text, with numbered placeholders such as {0} filled from the
 * arguments given with the error. The RBUUID value equals the bundle name that
 * EMailQueryTranslator passes to IEException.
 */
package com.lorvitec.email;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

@RBUUID("com.lorvitec.email.EMailResource")
public final class EMailResource extends WTListResourceBundle
{
	@RBEntry("Unrecognized e-mail object type: \"{0}\"")
	public static final String UNRECOGNIZED_OBJECT_TYPE = "0";

	@RBEntry("Unrecognized comparison operator: \"{0}\"")
	public static final String UNRECOGNIZED_COMPARISON = "1";

	/**
	 * Key "2" is the one EMailQueryTranslator raises for every clause it cannot tokenize or parse,
	 * with the trimmed clause as {0}.
	 */
	@RBEntry("Invalid syntax in WHERE clause: \"{0}\"")
	public static final String INVALID_WHERE_SYNTAX = "2";

	@RBEntry("Unrecognized value for parameter {0}: \"{1}\"")
	public static final String UNRECOGNIZED_PARAMETER_VALUE = "3";
	
	@RBEntry("Missing required parameter: \"{0}\"")
	public static final String MISSING_REQUIRED_PARAMETER = "4";

	@RBEntry("Failed to create folder: \"{0}\"")
	public static final String FOLDER_CREATION_FAILED = "5";

	@RBEntry("E-mail object type not supported by this webject: \"{0}\"")
	public static final String UNSUPPORTED_OBJECT_TYPE = "6";

	@RBEntry("Missing required FIELD parameter type: \"{0}\"")
	public static final String MISSING_REQUIRED_FIELD = "7";
	
	@RBEntry("Unrecognized value for FIELD parameter type {0}: \"{1}\"")
	public static final String UNRECOGNIZED_FIELD_VALUE = "8";
	
	@RBEntry("Unrecognized FIELD parameter type: \"{0}\"")
	public static final String UNRECOGNIZED_FIELD = "9";	

	@RBEntry("Unrecognized e-mail webject: \"{0}\"")
	public static final String UNRECOGNIZED_WEBJECT = "10";

	@RBEntry("Unable to connect to the mail server \"{0}\": {1}")
	public static final String CONNECTION_FAILED = "11";

}
