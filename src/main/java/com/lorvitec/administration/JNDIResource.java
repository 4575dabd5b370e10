/*
 * Resource bundle of display labels and help texts for naming and directory connection settings.
 * Each constant is a bundle key, and its @RBEntry text is the string shown for it. Keys run from
 * "0" to "48" with each value used once. A label key is paired with a "_HELP" key one higher, so
 * label "2" has help "3".
 */
package com.lorvitec.administration;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

/**
 * Identifier under which the bundle framework registers and looks up this bundle.
 */
@RBUUID("com.lorvitec.administration.JNDIResource")
public final class JNDIResource extends WTListResourceBundle {
	@RBEntry("Maximum Thread Count")
	public static final String MAXTHREAD = "0";
	@RBEntry("maximum number of concurrent threads")
	public static final String MAXTHREAD_HELP = "1";
	@RBEntry("Provider Url")
	public static final String PROVURL = "2";
	@RBEntry("url of naming or directory server")
	public static final String PROVURL_HELP = "3";
	@RBEntry("Port Number")
	public static final String PORTNUM = "4";
	/**
	 * Trailing spaces inside the quoted text are part of the stored value.
	 */
	@RBEntry("Port name or TCP port number the adapter is listening to  ")
	public static final String PORTNUM_HELP = "5";
	@RBEntry("Service Type")
	public static final String SERVTYPE = "6";
	@RBEntry("naming or directory")
	public static final String SERVTYPE_HELP = "7";
	@RBEntry("Directory System Agent User")
	public static final String DSAUSER = "8";
	@RBEntry("default user used for connections")
	public static final String DSAUSER_HELP = "9";
	/**
	 * The label and help for the default connection password use keys "10" and "11".
	 */
	@RBEntry("Directory System Agent Credentials")
	public static final String DSACRED = "10";
	@RBEntry("default password used for connections")
	public static final String DSACRED_HELP = "11";
	@RBEntry("Naming Factory")
	public static final String FACTORY = "12";
	@RBEntry("java class name of the factory class")
	public static final String FACTORY_HELP = "13";
	@RBEntry("LDAP Dereference Aliases")
	public static final String LDAPDEREF = "14";
	@RBEntry("sets how LDAP aliases are handled")
	public static final String LDAPDEREF_HELP = "15";
	/**
	 * Label and help for the character that delimits atomic names within a distinguished name.
	 */
	@RBEntry("Distinguished Name Element Separator")
	public static final String SYNXSEP = "16";
	@RBEntry("character used to delimit the atomic names of objects")
	public static final String SYNXSEP_HELP = "17";
	/**
	 * Pairs with the separator above to describe the order in which name elements are written.
	 */
	@RBEntry("Distinguished Name Element Order")
	public static final String SYNXDIR = "18";
	@RBEntry("direction object names are ordered")
	public static final String SYNXDIR_HELP = "19";
	@RBEntry("Debug")
	public static final String DEBUG = "20";
	@RBEntry("debug bit mask")
	public static final String DEBUG_HELP = "21";
	@RBEntry("Log File")
	public static final String LOGF = "22";
	@RBEntry("path to log file")
	public static final String LOGF_HELP = "23";
	@RBEntry("Verbose")
	public static final String VERBOSE = "24";
	@RBEntry("detailed description sent to a log file")
	public static final String VERBOSE_HELP = "25";
	/**
	 * The secret keys pair a label at "26" with its help at "27".
	 */
	@RBEntry("Secret")
	public static final String SECRET = "26";
	@RBEntry("secret used to sign and validate requests")
	public static final String SECRET_HELP = "27";
	@RBEntry("Secret Algorithm")
	public static final String SECRETALG = "28";
	@RBEntry("algorithm used to encrypt secrets")
	public static final String SECRETALG_HELP = "29";
	@RBEntry("Search Base")
	public static final String SBASE = "30";
	@RBEntry("distinguised name of the entry at which to start searching")
	public static final String SBASE_HELP = "31";
	@RBEntry("LDAP Version")
	public static final String LDAPV = "32";
	@RBEntry("the LDAP protocal used to the LDAP server                         ")
	public static final String LDAPV_HELP = "33";
	@RBEntry("LDAP Referral")
	public static final String LDAPR = "34";
	@RBEntry("how an LDAP referral from the LDAP server is handled       ")
	public static final String LDAPR_HELP = "35";
	/**
	 * This help text, at "37", says the list is space separated.
	 */
	@RBEntry("Attributes to Return as Binary  ")
	public static final String BINARYM = "36";
	@RBEntry("space separated list of attributes to return as byte arrays                                          ")
	public static final String BINARYM_HELP = "37";
	@RBEntry("LDAP Search Scope")
	public static final String LDAPSEARCH = "38";
	@RBEntry("scope used in the LDAP search request")
	public static final String LDAPSEARCH_HELP = "39";
	@RBEntry("LDAP Time Limit")
	public static final String LDAPTIMELIMIT = "40";
	@RBEntry("maximum time allowed for any one LDAP request")
	public static final String LDAPTIMELIMIT_HELP = "41";
	@RBEntry("Maximum Number of Elements to Return")
	public static final String LDAPSIZELIMIT = "42";
	@RBEntry("maximum numbe of elements to return on one LDAP request")
	public static final String LDAPSIZELIMIT_HELP = "43";
	@RBEntry("LDAP Search Filter")
	public static final String LDAPFILTER = "44";
	@RBEntry("filter to limit the elements returned")
	public static final String LDAPFILTER_HELP = "45";
	/**
	 * This help text, at "47", says the list is comma separated, unlike the space-separated list
	 * at "37".
	 */
	@RBEntry("Attributes to Store as Binary  ")
	public static final String BINARYATTR = "46";
	@RBEntry("comma separated list of attributes to store as byte arrays                                          ")
	public static final String BINARYATTR_HELP = "47";
	/**
	 * Highest key; it has no matching "_HELP" entry, so a new entry would start at "49".
	 */
	@RBEntry("Secret 2")
	public static final String SECRET2 = "48";

}
