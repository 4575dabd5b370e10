/*
 * Defines a list resource bundle of English display text for administration settings. Each public
 * constant holds a numeric key string, and the @RBEntry annotation on it gives the text stored
 * under that key. Most settings come as a pair: a short label constant and a _HELP constant
 * holding a one-line description. Some constants hold titles for groups of settings, and a few
 * help texts are shared by several labels. The class declares no methods and no instance state, so
 * any run-time lookup comes from the WTListResourceBundle base class and these annotations.
 */
package com.lorvitec.administration;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

/**
 * The bundle identifier repeats the class's fully qualified name. Renaming the class or moving it
 * to another package means changing both so they still match.
 */
@RBUUID("com.lorvitec.administration.IEngineResource")
public final class IEngineResource extends WTListResourceBundle
{
	/**
	 * Key values are decimal strings, not ints, and no two constants here share one. If two
	 * constants had the same value they would compete for one entry, and one text would hide the
	 * other. Localized variants of a bundle match entries by these key strings, so changing a
	 * value breaks that match for any existing translation.
	 */
	@RBEntry("Authentication Task")
	public static final String SVT_AUTH_TASK = "1";
	/**
	 * A help entry takes the key right after its label. In this opening run the label gets an odd
	 * key and its help the next even one, as with "1" and "2" for the authentication task.
	 */
	@RBEntry("path to the authentication task")
	public static final String SVT_AUTH_TASK_HELP = "2";
	@RBEntry("Authentication Realm")
	public static final String SVT_AUTH_REALM = "3";
	@RBEntry("HTTP realm used when sending authentication challenges")
	public static final String SVT_AUTH_REALM_HELP = "4";
	// Max idle minutes
	@RBEntry("Authentication Idle Timeout")
	public static final String SVT_AUTH_IDLE = "5";
	/**
	 * The help text gives the idle setting its unit: a value of 30 means thirty minutes between
	 * requests before the next challenge. The label names no unit, so this text is where a reader
	 * learns it.
	 */
	@RBEntry("maximum number of minutes between requests before re-challenging")
	public static final String SVT_AUTH_IDLE_HELP = "6";
	// server name
	@RBEntry("Server Name")
	public static final String SVT_SERV_NAME = "7";
	@RBEntry("name of the Info*Engine Server")
	public static final String SVT_SERV_NAME_HELP = "8";
	// task prefix
	@RBEntry("Task Prefix")
	public static final String SVT_TSK_PRFX = "9";
	@RBEntry("prefix of urls that reference XML business tasks")
	public static final String SVT_TSK_PRFX_HELP = "10";
	// template prefix
	@RBEntry("Template Prefix")
	public static final String SVT_TMP_PRFX = "11";
	@RBEntry("prefix of urls that reference HTML templates")
	public static final String SVT_TMP_PRFX_HELP = "12";
	// base uri
	@RBEntry("Administration Base URI")
	public static final String SVT_ADMIN_BURI = "13";
	@RBEntry("default base uri used by administration UI")
	public static final String SVT_ADMIN_BURI_HELP = "14";
	// admin principal
	@RBEntry("Administration Principal")
	public static final String SVT_ADMIN_PRCPL = "15";
	@RBEntry("default user used by administration UI")
	public static final String SVT_ADMIN_PRCPL_HELP = "16";
	// admin pass
	@RBEntry("Administration Secret")
	public static final String SVT_ADMIN_SECRET = "17";
	/**
	 * Only the label and description of the administration password live here. The password value
	 * itself appears nowhere in this bundle.
	 */
	@RBEntry("default password used by administration UI")
	public static final String SVT_ADMIN_SECRET_HELP = "18";
	// print stack
	@RBEntry("Print Stack Trace")
	public static final String SVT_PRNT_STACK = "19";
	/**
	 * This text is identical to the help under key "52", and the two labels "19" and "51" are
	 * identical too. Because they are separate keys, either one can be reworded without touching
	 * the other.
	 */
	@RBEntry("whether or not stack traces should be printed on caught exceptions")
	public static final String SVT_PRNT_STACK_HELP = "20";
	// log file
	@RBEntry("Log File")
	public static final String LOG_FILE = "21";
	@RBEntry("file to log information to")
	public static final String LOG_FILE_HELP = "22";
	// verbose
	@RBEntry("Verbose")
	public static final String VERBOSE = "23";
	@RBEntry("enable/disable logging")
	public static final String VERBOSE_HELP = "24";
	// max thread count
	@RBEntry("Max Thread Count")
	public static final String MAX_THREAD = "25";
	@RBEntry("maximum number of threads")
	public static final String MAX_THREAD_HELP = "26";
	// port
	@RBEntry("Port")
	public static final String PORT = "27";
	@RBEntry("port number")
	public static final String PORT_HELP = "28";
	// credentials mapper
	@RBEntry("Credentials Mapper")
	public static final String SRVR_CRED_MAP = "29";
	@RBEntry("location of the credentials mapping task")
	public static final String SRVR_CRED_MAP_HELP = "30";
	// credentials file
	@RBEntry("Credentials Files")
	public static final String SRVR_CRED_FILES = "31";
	@RBEntry("path to credentials files")
	public static final String SRVR_CRED_FILES_HELP = "32";
	// credentials ttl
	@RBEntry("Credentials Time To Live")
	public static final String SRVR_CRED_TTL = "33";
	/**
	 * One setting covers two things in this description: whether credentials caching happens at
	 * all, and how long it lasts. Neither string states a unit for the duration.
	 */
	@RBEntry("enable caching, how long to cache credentials information")
	public static final String SRVR_CRED_TTL_HELP = "34";
	// startup task
	@RBEntry("Startup Task")
	public static final String SRVR_STARTUP = "35";
	@RBEntry("path to task to run at startup")
	public static final String SRVR_STARTUP_HELP = "36";
	// script language
	@RBEntry("Script Language")
	public static final String SRVR_SCRIPT_LAN = "37";
	@RBEntry("language name for script tags to be removed from HTML")
	public static final String SRVR_SCRIPT_LAN_HELP = "38";
	// xml parser debugging
	@RBEntry("XML Parser Debug")
	public static final String SRVR_PRSR_DEBUG = "39";
	@RBEntry("enable/disable XML parser debugging")
	public static final String SRVR_PRSR_DEBUG_HELP = "40";
	// request debugging
	@RBEntry("Request Debug")
	public static final String SRVR_RQST_DEBUG = "41";
	@RBEntry("enable/disable logging of XML requests")
	public static final String SRVR_RQST_DEBUG_HELP = "42";
	// ldap user
	@RBEntry("LDAP User")
	public static final String SRVR_LDAP_USER = "43";
	/**
	 * The LDAP user and password pairs ("43" to "46") carry only labels and descriptions, not the
	 * connection values.
	 */
	@RBEntry("default user name used when connection to ldap directory")
	public static final String SRVR_LDAP_USER_HELP = "44";
	// ldap password
	@RBEntry("LDAP Credentials")
	public static final String SRVR_LDAP_CRED = "45";
	@RBEntry("default password used when connection to ldap directory")
	public static final String SRVR_LDAP_CRED_HELP = "46";
	// root of tasks
	@RBEntry("Task Root")
	public static final String TSK_ROOT = "47";
	@RBEntry("path to root of XML business tasks")
	public static final String TSK_ROOT_HELP = "48";
	// root of templates
	@RBEntry("Template Root")
	public static final String TMP_ROOT = "49";
	@RBEntry("path to root of HTML templates")
	public static final String TMP_ROOT_HELP = "50";
	// templates print stack
	@RBEntry("Print Stack Trace")
	public static final String TMP_PRNT_STACK = "51";
	@RBEntry("whether or not stack traces should be printed on caught exceptions")
	public static final String TMP_PRNT_STACK_HELP = "52";
	// JMS base uri
	@RBEntry("JMS Base URI")
	public static final String MSG_JMS_BASE = "53";
	/**
	 * The description marks this value as a JNDI location that other JMS locations are read
	 * relative to. Keys "153" to "160" of the queue and WES groups describe LDAP locations in the
	 * same way.
	 */
	@RBEntry("JNDI uri specifying where JMS related uris are relative to")
	public static final String MSG_JMS_BASE_HELP = "54";
	// jms user
	@RBEntry("JMS User")
	public static final String MSG_JMS_USER = "55";
	@RBEntry("default user used to connect to JMS MOM")
	public static final String MSG_JMS_USER_HELP = "56";
	// jms password
	@RBEntry("JMS Password")
	public static final String MSG_JMS_PASS = "57";
	@RBEntry("default password used to connect to JMS MOM")
	public static final String MSG_JMS_PASS_HELP = "58";
	// WES base uri
	@RBEntry("WES Base URI")
	public static final String MSG_WES_BASE = "59";
	@RBEntry("ldap uri specifying where WES related uris are relative to")
	public static final String MSG_WES_BASE_HELP = "60";
	// wes user
	@RBEntry("WES User")
	public static final String MSG_WES_USER = "61";
	@RBEntry("default user used by the WES to connect to JMS MOM")
	public static final String MSG_WES_USER_HELP = "62";
	// wes password
	@RBEntry("WES Password")
	public static final String MSG_WES_PASS = "63";
	@RBEntry("default password used by the WES to connect to JMS MOM")
	public static final String MSG_WES_PASS_HELP = "64";
	// WES tcf
	@RBEntry("Topic Connection Factory")
	public static final String MSG_WES_TCF = "65";
	@RBEntry("location of administered JMS topic connection factory")
	public static final String MSG_WES_TCF_HELP = "66";
	// MSG base uri
	@RBEntry("Queue Base URI")
	public static final String MSG_MSG_BASE = "67";
	@RBEntry("ldap uri specifying where queue related uris are relative to")
	public static final String MSG_MSG_BASE_HELP = "68";
	// msg user
	@RBEntry("Queue User")
	public static final String MSG_MSG_USER = "69";
	@RBEntry("default user used to connect to JMS MOM")
	public static final String MSG_MSG_USER_HELP = "70";
	// msg password
	@RBEntry("Queue Password")
	public static final String MSG_MSG_PASS = "71";
	@RBEntry("default password used to connect to JMS MOM")
	public static final String MSG_MSG_PASS_HELP = "72";
	// MSG taskq
	@RBEntry("Default Submit Queue")
	public static final String MSG_MSG_TASKQ = "73";
	@RBEntry("default queue to submit tasks to")
	public static final String MSG_MSG_TASKQ_HELP = "74";
	// MSG exq
	@RBEntry("Default Subscribe/Submit Queue")
	public static final String MSG_MSG_EXQ = "75";
	@RBEntry("default queue to subscribe to and submit tasks to")
	public static final String MSG_MSG_EXQ_HELP = "76";
	// MSG resultsq
	@RBEntry("Default Results Queue")
	public static final String MSG_MSG_RESULTSQ = "77";
	@RBEntry("default queue to submit results to")
	public static final String MSG_MSG_RESULTSQ_HELP = "78";
	// MSG qcf
	@RBEntry("Queue Connection Factory")
	public static final String MSG_MSG_QCF = "79";
	@RBEntry("location of administered JMS queue connection factory")
	public static final String MSG_MSG_QCF_HELP = "80";
	/**
	 * The checkpoint save, recover and remove tasks take consecutive keys "81" to "86", each label
	 * followed by its help.
	 */
	@RBEntry("Checkpoint Save Task")
	public static final String MSG_CHECK_SAVE = "81";
	@RBEntry("task used to save the state of a task")
	public static final String MSG_CHECK_SAVE_HELP = "82";
	@RBEntry("Checkpoint Recover Task")
	public static final String MSG_CHECK_RECOVER = "83";
	@RBEntry("task used to recover the state of a task")
	public static final String MSG_CHECK_RECOVER_HELP = "84";
	@RBEntry("Checkpoint Remove Task")
	public static final String MSG_CHECK_REMOVE = "85";
	@RBEntry("task used to remove the saved state of a task")
	public static final String MSG_CHECK_REMOVE_HELP = "86";
	/**
	 * Keys "87" to "90" name a signing secret and its algorithm; only the display text is stored
	 * here.
	 */
	@RBEntry("Secret")
	public static final String SECRET = "87";
	@RBEntry("secret used to sign and validate requests")
	public static final String SECRET_HELP = "88";
	@RBEntry("Secret Algorithm")
	public static final String SECRET_ALG = "89";
	@RBEntry("algorithm used to encrypt secrets")
	public static final String SECRET_ALG_HELP = "90";
	@RBEntry("Service Search Base")
	public static final String NMG_SERV_SRCH = "91";
	@RBEntry("ldap base used when searching for services")
	public static final String NMG_SERV_SRCH_HELP = "92";
	@RBEntry("Cache Time To Live")
	public static final String NMG_CACHE_TTL = "93";
	@RBEntry("how long cached entries should live")
	public static final String NMG_CACHE_TTL_HELP = "94";
	@RBEntry("Launch")
	public static final String NMG_LAUNCH = "95";
	@RBEntry("command to execute at startup")
	public static final String NMG_LAUNCH_HELP = "96";
	/**
	 * Keys "97" to "108" hold the EBROK mailbox settings. One more setting of that group, the
	 * check frequency, sits far away at "133" and "134".
	 */
	@RBEntry("BCC")
	public static final String EBROK_BCC = "97";
	@RBEntry("e-mail address of an administrator to be copied on responses")
	public static final String EBROK_BCC_HELP = "98";
	@RBEntry("Delete")
	public static final String EBROK_DELETE = "99";
	@RBEntry("determines whether messages are deleted once processed")
	public static final String EBROK_DELETE_HELP = "100";
	@RBEntry("E-Mail Host")
	public static final String EBROK_EHOST = "101";
	@RBEntry("host where the mail server resides")
	public static final String EBROK_EHOST_HELP = "102";
	@RBEntry("Mail Box")
	public static final String EBROK_MBOX = "103";
	@RBEntry("e-mail folder where Info*Engine requests reside")
	public static final String EBROK_MBOX_HELP = "104";
	@RBEntry("Password")
	public static final String EBROK_PASS = "105";
	@RBEntry("password associated with user name")
	public static final String EBROK_PASS_HELP = "106";
	@RBEntry("User Name")
	public static final String EBROK_USER = "107";
	@RBEntry("user name associated with mailbox polled")
	public static final String EBROK_USER_HELP = "108";
	@RBEntry("DB Host")
	public static final String GATE_DBHOST = "109";
	@RBEntry("host where the non-native adapter resides")
	public static final String GATE_DBHOST_HELP = "110";
	@RBEntry("DB Port")
	public static final String GATE_DBPORT = "111";
	@RBEntry("port used by the non-native adapter")
	public static final String GATE_DBPORT_HELP = "112";
	@RBEntry("DB User")
	public static final String GATE_DBUSER = "113";
	@RBEntry("default user name sent with requests")
	public static final String GATE_DBUSER_HELP = "114";
	@RBEntry("Encoding")
	public static final String GATE_ENCODING = "115";
	@RBEntry("default character set encoding used by non-native adapter")
	public static final String GATE_ENCODING_HELP = "116";
	@RBEntry("DB Password")
	public static final String GATE_PASSWD = "117";
	@RBEntry("default password sent with requests")
	public static final String GATE_PASSWD_HELP = "118";
	/**
	 * Keys "119" and "120" are help texts with no label constant next to them in this class. A
	 * lookup of a label for these two settings in this bundle therefore finds nothing.
	 */
	@RBEntry("host where the windchill adapter resides")
	public static final String WINDCHILL_DBHOST_HELP = "119";
	@RBEntry("port used by the windchill adapter")
	public static final String WINDCHILL_DBPORT_HELP = "120";
	@RBEntry("Administration Default Locale")
	public static final String SVT_ADMIN_DFLT_LOCALE = "121";
	@RBEntry("default locale used when searching for help files")
	public static final String SVT_ADMIN_DFLT_LOCALE_HELP = "122";
	@RBEntry("Default Mail Originator")
	public static final String SMAIL_ORIG = "123";
	@RBEntry("default e-mail originator used by Send-Mail webject")
	public static final String SMAIL_ORIG_HELP = "124";
	@RBEntry("Default SMTP Server")
	public static final String SMAIL_SERVER = "125";
	@RBEntry("default SMTP server used by Send-Mail webject")
	public static final String SMAIL_SERVER_HELP = "126";
	@RBEntry("Default SMTP User Name")
	public static final String SMAIL_USER = "127";
	@RBEntry("default SMTP user name used by Send-Mail webject")
	public static final String SMAIL_USER_HELP = "128";
	@RBEntry("Default SMTP Password")
	public static final String SMAIL_PASS = "129";
	@RBEntry("default SMTP password used by Send-Mail webject")
	public static final String SMAIL_PASS_HELP = "130";
	@RBEntry("Send-Mail Webject Properties")
	public static final String SMAIL_TITLE = "131";
	/**
	 * Title "131" has two help constants: "132", named with SRVR_, and "166", named with SRVLT_.
	 * They differ only in which component they say holds the duplicate. The code that looks them
	 * up must pick the variant; the label key alone does not determine it.
	 */
	@RBEntry("properties used by the Send-Mail webject (duplicated in Info*Engine Servlet)")
	public static final String SRVR_SMAIL_TITLE_HELP = "132";
	/**
	 * This mail-polling entry belongs with the EBROK keys "97" to "108" by name, not by number,
	 * since grouping comes from the constant prefix rather than key order. The help gives seconds
	 * as the unit, so a value of 60 means one poll a minute.
	 */
	@RBEntry("Check Frequency")
	public static final String EBROK_CHKFREQ = "133";
	@RBEntry("number of seconds between polls of mailbox")
	public static final String EBROK_CHKFREQ_HELP = "134";
	@RBEntry("Core JMS Properties")
	public static final String JMS_TITLE = "135";
	/**
	 * Title "135" pairs with this help and with "163", which swaps Servlet for Server in the same
	 * sentence. The pattern matches the Send-Mail title above.
	 */
	@RBEntry("JMS related properties (duplicated in Info*Engine Servlet)")
	public static final String JMS_TITLE_SERVER_HELP = "136";
	@RBEntry("Authenticate Tag Properties")
	public static final String AUTHENTICATE_TITLE = "137";
	@RBEntry("properties associated with the authenticate tag extension")
	public static final String AUTHENTICATE_TITLE_HELP = "138";
	@RBEntry("JSP Authentication Challenge")
	public static final String JSP_AUTH_CHALLENGE = "139";
	/**
	 * The three JSP_ label constants ("139", "141", "143") have help constants named without the
	 * JSP_ prefix. A search by full prefix therefore misses the help entries, and only the key
	 * order ties each pair together.
	 */
	@RBEntry("HTTP protocol challenge to be returned to the client")
	public static final String AUTH_CHALLENGE_HELP = "140";
	@RBEntry("JSP Authentication Processor")
	public static final String JSP_AUTH_PROCESSOR = "141";
	@RBEntry("specifies the name of a remote task processor to be used in executing the validation task")
	public static final String AUTH_PROCESSOR_HELP = "142";
	@RBEntry("JSP Authentication Task")
	public static final String JSP_AUTH_TASK = "143";
	@RBEntry("specifies the URI of a task that will be called to validate authentication parameters")
	public static final String AUTH_TASK_HELP = "144";
	@RBEntry("Compiler Classpath")
	public static final String COMPILER_CLASSPATH = "145";
	/**
	 * Keys "145" to "150" describe where compilation looks for jars and classes and where compiled
	 * tasks go. Together they form the group titled by "157".
	 */
	@RBEntry("additional jars and classes to add to the classpath when compiling tasks")
	public static final String COMPILER_CLASSPATH_HELP = "146";
	@RBEntry("Codebase")
	public static final String CODEBASE = "147";
	@RBEntry("directory where compiled tasks should be located")
	public static final String CODEBASE_HELP = "148";
	@RBEntry("Lib Directory")
	public static final String LIBDIRECTORY = "149";
	@RBEntry("directory containing jar files that should be added to the classpath when compiling tasks")
	public static final String LIBDIRECTORY_HELP = "150";
	@RBEntry("JMS Recovery Retry Interval")
	public static final String JMS_RECOVERY_INT = "151";
	/**
	 * The description speaks of a waiting period between reconnection attempts but states no unit,
	 * unlike the idle and check-frequency entries.
	 */
	@RBEntry("the period of time to wait between attempts to re-establish communications with a MOM that has gone away.")
	public static final String JMS_RECOVERY_INT_HELP = "152";
	/**
	 * Keys "153" to "162" are group titles and their descriptions rather than individual settings.
	 * They are meant to head sections of related entries.
	 */
	@RBEntry("General Properties")
	public static final String GENERAL_PROPERTIES = "153";
	@RBEntry("general properties related to this service")
	public static final String GENERAL_PROPERTIES_HELP = "154";
	@RBEntry("Servlet-Based Authentication Properties")
	public static final String SERVLET_AUTH_PROPS = "155";
	@RBEntry("properties related to servlet controlled http user validation")
	public static final String SERVLET_AUTH_PROPS_HELP = "156";
	@RBEntry("Task Compiler Properties")
	public static final String TASK_COMP_PROPS = "157";
	/**
	 * Title "157" has this SRVR_ help and the SRVLT_ help at "168", each naming the other
	 * component as the one holding the duplicate.
	 */
	@RBEntry("properties used during task compilation (duplicated in Info*Engine Servlet)")
	public static final String SRVR_TASK_COMP_PROPS_HELP = "158";
	@RBEntry("Property Administrator Properties")
	public static final String PROP_ADMIN_PROPS = "159";
	@RBEntry("default values used by the property administrator")
	public static final String PROP_ADMIN_PROPS_HELP = "160";
	@RBEntry("Credentials Mapping Properties")
	public static final String CRED_MAP_PROPS = "161";
	/**
	 * Title "161" follows the same split, with this help and "167" for the other component.
	 */
	@RBEntry("maps authenticated http user to specific adapter credentials (duplicated in Info*Engine Servlet)")
	public static final String SRVR_CRED_MAP_PROPS_HELP = "162";
	/**
	 * This is the second help for JMS title "135". Its key sits well after "136" because keys run
	 * in declaration order, not grouped by title.
	 */
	@RBEntry("JMS related properties (duplicated in Info*Engine Server)")
	public static final String JMS_TITLE_SERVLET_HELP = "163";
	@RBEntry("WES Subscription Identifier")
	public static final String WES_SUBSC_ID = "164";
	/**
	 * The description requires this identifier to be unique, since it is used when creating topic
	 * subscriptions.
	 */
	@RBEntry("unique identifier used when creating topic subscriptions")
	public static final String WES_SUBSC_ID_HELP = "165";
	@RBEntry("properties used by the Send-Mail webject (duplicated in Info*Engine Server)")
	public static final String SRVLT_SMAIL_TITLE_HELP = "166";
	@RBEntry("maps authenticated http user to specific adapter credentials (duplicated in Info*Engine Server)")
	public static final String SRVLT_CRED_MAP_PROPS_HELP = "167";
	@RBEntry("properties used during task compilation (duplicated in Info*Engine Server)")
	public static final String SRVLT_TASK_COMP_PROPS_HELP = "168";
	/**
	 * Three labels, "169" for JMS, "170" for WES and "171" for the queue group, share the single
	 * help key "172". Rewording that help changes the description of all three.
	 */
	@RBEntry("JMS Bad Message Queue")
	public static final String MSG_JMS_BADQ = "169";
	@RBEntry("WES Bad Message Queue")
	public static final String MSG_WES_BADQ = "170";
	@RBEntry("MSG Bad Message Queue")
	public static final String MSG_MSG_BADQ = "171";
	@RBEntry("queue where bad or damaged messages should be placed when received by subscriptions")
	public static final String MSG_BADQ_HELP = "172";
	@RBEntry("Service Domain Base")
	public static final String NMG_SERV_DOMAIN = "173";
	@RBEntry("the root of the subtree containing Info*Engine services")
	public static final String NMG_SERV_DOMAIN_HELP = "174";
	@RBEntry("JSP Prefix")
	public static final String SVT_JSP_PRFX = "175";
	@RBEntry("prefix of urls to be forwarded for JSP Model 2")
	public static final String SVT_JSP_PRFX_HELP = "176";
	@RBEntry("JSP Root")
	public static final String SVT_JSP_ROOT = "177";
	@RBEntry("default prefix to append to urls forwarded when using JSP Model 2")
	public static final String SVT_JSP_ROOT_HELP = "178";
	/**
	 * The context factory labels "179", "180" and "181" work the same way and share help key
	 * "182".
	 */
	@RBEntry("JMS Context Provider Factory")
	public static final String JMS_CTX_FACTORY = "179";
	@RBEntry("WES Context Provider Factory")
	public static final String WES_CTX_FACTORY = "180";
	@RBEntry("MSG Context Provider Factory")
	public static final String MSG_CTX_FACTORY = "181";
	@RBEntry("class name of the factory that returns the jndi initial context for messaging queue lookup")
	public static final String MSG_CTX_FACTORY_HELP = "182";
	/**
	 * Label "183" and the title at "184" have no _HELP constants, so no description is stored for
	 * either.
	 */
	@RBEntry("Secret 2")
	public static final String SECRET2 = "183";
	@RBEntry("Additional JMS Properties")
	public static final String JMS_ADD_TITLE = "184";
	@RBEntry("Home Directory")
	public static final String HOME = "185";
	@RBEntry("The location of the Info*Engine installation root.")
	public static final String HOME_HELP = "186";
	@RBEntry("Load Balancer")
	public static final String LOAD_BALANCER = "187";
	/**
	 * This help takes key "189", not "188". No constant here holds "188", so a help key cannot be
	 * found by adding one to its label key for this pair or for the pairs after it.
	 */
	@RBEntry("The class implementing load balancing for this service or adapter.")
	public static final String LOAD_BALANCER_HELP = "189";
	@RBEntry("Default JMS Service")
	public static final String JMS_SERVICE = "190";
	/**
	 * At two sentences, this is the longest help entry. It tells the reader that once this
	 * property names a set, the other JMS properties of the same service should stay unset.
	 */
	@RBEntry("The property set name to use as the primary JMS configuration. If this property is set, you should not set other JMS properties in this service.")
	public static final String JMS_SERVICE_HELP = "191";
	@RBEntry("JMS Library Directory")
	public static final String JMS_LIB_DIR = "192";
	@RBEntry("The path to a directory containing the required JMS client JAR files")
	public static final String JMS_LIB_DIR_HELP = "193";
	@RBEntry("JMS Base URI Principal")
	public static final String MSG_JMS_BASE_PRINCIPAL = "194";
	@RBEntry("Username required to connect to JMS Service JNDI")
	public static final String MSG_JMS_BASE_PRINCIPAL_HELP = "195";
	/**
	 * Keys "194" to "197" give the login details for the JMS JNDI lookup. They are kept apart from
	 * the JMS user and password at "55" to "58", which describe the connection to the messaging
	 * server.
	 */
	@RBEntry("JMS Base URI Password")
	public static final String MSG_JMS_BASE_PASSWORD = "196";
	/**
	 * The last and highest key in the bundle is "197". A new entry needs a value that no constant
	 * already holds.
	 */
	@RBEntry("Password required to connect to JMS Service JNDI")
	public static final String MSG_JMS_BASE_PASSWORDL_HELP = "197";

}
