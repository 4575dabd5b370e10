/*
 * Supplies the default English text for an administration tool's screens: services, adapters,
 * forms, property sets, logging options, LDIF import and export, and runtime statistics. Each
 * public constant holds a lookup key, and the @RBEntry annotation above it holds the text for that
 * key. Callers pass the constant to the resource-bundle lookup that WTListResourceBundle provides
 * instead of writing the text inline. The class has no methods or mutable state, so nothing
 * depends on call order. Keys are decimal strings from "0" to "198", each used exactly once but
 * not declared in numeric order, and several texts contain numbered {n} placeholders that the
 * caller fills when formatting.
 */
package com.lorvitec.administration;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

@RBUUID("com.lorvitec.administration.UIResource")
public final class UIResource extends WTListResourceBundle {

    /**
     ** Resource bundle keys
     */

   @RBEntry("Services")
    public final static String SERVICES = "0";
   /**
    * Keys are compared as strings, not numbers, so "1" and "01" would be different keys. Each
    * constant needs a string that no other constant uses, because two constants with the same key
    * would resolve to a single text and one of the two labels would be lost.
    */
   @RBEntry("Adapters")
    public final static String ADAPTERS = "1";
    @RBEntry("Create Entry")
    public static final String CREATE = "2";
    @RBEntry("Generic Service")
    public static final String NEW_GEN_SERVICE = "3";
    @RBEntry("Generic Adapter")
    public static final String NEW_GEN_ADAPTER = "4";
    @RBEntry("Service Name")
    public static final String SERVICE_NAME = "5";
    @RBEntry("Adapter Name")
    public static final String ADAPTER_NAME = "6";
    @RBEntry("Host")
    public static final String HOST = "7";
    @RBEntry("Port")
    public static final String PORT = "8";
    @RBEntry("New Service Form")
    public static final String NEW_SERVICE_FORM = "9";
    @RBEntry("New Adapter Form")
    public static final String NEW_ADAPTER_FORM = "10";
    @RBEntry("Base URI")
    public static final String BASEURI = "11";
    /**
     * The constant is named PRINCIPAL but its text is the label for the LDAP server administrator
     * field, so look up usages by the constant name rather than by the text.
     */
    @RBEntry("LDAP Server Administrator")
    public static final String PRINCIPAL = "12";
    @RBEntry("Form Editor")
    public static final String FORM_EDITOR = "13";
    @RBEntry("Form Name")
    public static final String FORM_NAME = "14";
    @RBEntry("Service")
    public static final String SERVICE = "15";
    @RBEntry("Adapter")
    public static final String ADAPTER = "16";
    @RBEntry("Create Form")
    public static final String CREATE_FORM = "17";
    @RBEntry("Enter a new Property Name")
    public static final String ENTER_NEW_PROP = "18";
    @RBEntry("Resource Bundle")
    public static final String RESOURCE_BUNDLE = "19";
    @RBEntry("Service Class")
    public static final String SERVICE_CLASS = "20";
   @RBEntry("Help Page")
    public final static String HELP_PAGE = "21";
    @RBEntry("Property")
    public static final String PROPERTY = "22";
    @RBEntry("Label")
    public static final String LABEL = "23";
    @RBEntry("Add Property")
    public static final String ADD_PROPERTY = "24";
    @RBEntry("Cancel")
    public static final String CANCEL = "25";
    @RBEntry("Save Changes")
    public static final String SAVE_CHANGES = "26";
    @RBEntry("Remove Form")
    public static final String REMOVE_FORM = "27";
    @RBEntry("Changes Saved")
    public static final String CHANGES_SAVED = "28";
  /**
   * Takes three arguments in order: the field label, the lower bound and the upper bound. For
   * example, Port, 1 and 65535 give "Port must be a value between 1 and 65535 inclusive." Passing
   * fewer arguments leaves the unused placeholders unfilled.
   */
  @RBEntry("{0} must be a value between {1} and {2} inclusive.")
    public final static String ERROR_RANGED_INT = "29";
    /**
     * Here and in the next entry, {0} is the label of the field that failed validation, so "Port"
     * gives "Port must be an integer."
     */
    @RBEntry("{0} must be an integer.")
    public static final String ERROR_NOT_INT = "30";
    @RBEntry("{0} must be a java class.")
    public static final String ERROR_NOT_JAVA_CLASS = "31";
    /**
     * This takes no arguments; it names both fields itself, unlike the {0} validation messages
     * above it.
     */
    @RBEntry("You must supply values for both Host and Port")
    public static final String ERROR_HOST_PORT = "32";
    @RBEntry("the name of this service")
    public static final String SERVICE_NAME_HELP = "33";
    @RBEntry("Runtime Service Name")
    public static final String RT_SERVICE_NAME = "34";
    @RBEntry("the name of this service at runtime if different from the service name")
    public static final String RT_SERVICE_NAME_HELP = "35";
    @RBEntry("java class supporting this service")
    public static final String SERVICE_CLASS_HELP = "36";
    @RBEntry("host this service is running on")
    public static final String HOST_HELP = "37";
    @RBEntry("port number this service is listening on")
    public static final String PORT_HELP = "38";
    @RBEntry("Additional Properties")
    public static final String ADDIT_PROPS = "39";
    @RBEntry("additional properties used by this service")
    public static final String ADDIT_PROPS_HELP = "40";
    @RBEntry("Additional Services")
    public static final String SEE_ALSO = "41";
    @RBEntry("other entries this service needs to reference")
    public static final String SEE_ALSO_HELP = "42";
    @RBEntry("Create Service")
    public static final String CREATE_SERVICE = "43";
    @RBEntry("Create Adapter")
    public static final String CREATE_ADAPTER = "44";
    @RBEntry("Remove Service")
    public static final String REMOVE_SERVICE = "45";
    @RBEntry("Are you sure you want to remove this entry?")
    public static final String CONFIRM_REMOVE = "46";
    @RBEntry("You must enter a Service Name")
    public static final String ERROR_NEED_SERVICENM = "47";
    @RBEntry("You must enter a Form Name")
    public final static String ERROR_NEED_FORMNAME = "48";
    @RBEntry("Help")
    public static final String HELP = "49";
    @RBEntry("Type")
    public static final String TYPE = "50";
    @RBEntry("Global")
    public static final String GLOBAL = "51";
    @RBEntry("Min")
    public static final String MIN = "52";
    @RBEntry("Max")
    public static final String MAX = "53";
    @RBEntry("Custom Label")
    public static final String CUSTOM_LABEL = "54";
    @RBEntry("Custom Help")
    public static final String CUSTOM_HELP = "55";
    @RBEntry("Values")
    public static final String VALUES = "56";
    @RBEntry("Add Value")
    public static final String ADD_VALUE = "57";
    @RBEntry("Remove Value")
    public static final String REMOVE_VALUE = "58";
    @RBEntry("Remove Property")
    public static final String REMOVE_PROPERTY = "59";
    @RBEntry("OK")
    public static final String OK = "60";
    @RBEntry("Enter a new value")
    public static final String ENTER_NEW_VALUE = "61";
   @RBEntry("Enter new help text")
    public final static String ENTER_NEW_HELP = "62";
    @RBEntry("Enter a new label")
    public static final String ENTER_NEW_LABEL = "63";
  @RBEntry("Log Out")
    public final static String LOG_OUT = "64";
    @RBEntry("Installed Forms")
    public static final String INSTALLED_FORMS = "65";
    @RBEntry("Properties")
    public static final String PROPERTIES = "66";
    @RBEntry("Move Up")
    public static final String MOVE_UP = "67";
    @RBEntry("Move Down")
    public static final String MOVE_DOWN = "68";
    @RBEntry("Add")
    public static final String ADD = "69";
    @RBEntry("Edit")
    public static final String EDIT = "70";
    @RBEntry("Multi-Valued")
    public static final String MULTI_VALUED = "71";
    @RBEntry("Starting Index")
    public static final String START_INDEX = "72";
    @RBEntry("Service Forms")
    public static final String SERVICE_FORMS = "73";
    @RBEntry("Adapter Forms")
    public static final String ADAPTER_FORMS = "74";
    /**
     * The three LDAP messages follow the same pattern as the integer check: {0} receives the field
     * label and the rest of the sentence is fixed.
     */
    @RBEntry("{0} must be an ldap url.")
    public static final String ERROR_NOT_LDAP_URL = "75";
    @RBEntry("{0} must be an ldap dn.")
    public final static String ERROR_NOT_LDAP_DN = "76";
    @RBEntry("{0} must be an ldap dn or ldap url.")
    public static final String ERROR_NOT_LDAP_DNURL = "77";
    @RBEntry("Info*Engine Administration")
    public static final String TITLE_MAIN = "78";
    /**
     * In this title and the header and title entries that follow, {0} receives the name of the
     * entry or form being edited, so the same key serves every entry.
     */
    @RBEntry("{0} Property Editor: Info*Engine Administration")
    public static final String TITLE_PROP_EDIT = "79";
  @RBEntry("Property Editor ({0})")
    public final static String HEADER_PROP_EDIT = "80";
    @RBEntry("{0} Form Editor: Info*Engine Administration")
    public static final String TITLE_FORM_EDIT = "81";
    @RBEntry("Form Editor ({0})")
    public final static String HEADER_FORM_EDIT = "82";
    @RBEntry("Property Details: Info*Engine Administration")
    public static final String TITLE_PROPERTY_DETAILS = "83";
    @RBEntry("Installed Forms: Info*Engine Administration")
    public static final String TITLE_INSTALLED_FORMS = "84";
    /**
     * This text and the next contain HTML <i> tags, so the word "int" appears in italics only when
     * the text goes out as markup; escaping it first would show the tags literally.
     */
    @RBEntry("Applies if type is <i>int</i>")
    public static final String MIN_MAX_MSG = "85";
    @RBEntry("Applies if type is other than <i>int</i>, <i>boolean</i> or <i>password</i>")
    public static final String VALS_MSG = "86";
  @RBEntry("view")
    public final static String VIEW = "87";
    @RBEntry("Remove")
    public static final String REMOVE = "88";
   @RBEntry("Delete")
    public final static String DELETE = "89";
  /**
   * Keys "194" to "197" and "193" sit between "89" and "90" in the file. Only the key string
   * matters, not the position, so a new entry must take an unused string: "199" is the lowest free
   * number, not "90" or "194".
   */
  @RBEntry("New Property Set Form")
    public final static String NEW_PSET_FORM = "194";
   @RBEntry("Generic Property Set")
    public final static String NEW_GEN_PSET = "195";
    @RBEntry("Create Property Set")
    public final static String CREATE_PSET = "196";

  @RBEntry("Property Set")
    public final static String PROPERTY_SET = "197";
 /**
  * "193" is declared after "197" even though it is numerically lower; keep it unchanged, because
  * changing a key breaks any lookup that was made with the old string.
  */
 @RBEntry("Property Sets")
    public final static String PROPERTY_SETS = "193";

  /**
   * Sequential numbering resumes at "90" here and runs without gaps up to "192".
   */
  @RBEntry("You must enter a name for the new property")
    public final static String ERROR_NEW_PROP_NAME = "90";
  @RBEntry("You must enter a value for the new property")
    public final static String ERROR_NEW_PROP_VALUE = "91";
  @RBEntry("Value")
    public final static String VALUE = "92";

    /**
     * The Java literal gives the text two apostrophes, a backslash and a double quote. If this
     * text passes through MessageFormat, the doubled apostrophe prints as one apostrophe, so the
     * list shown to the user depends on how the caller formats it.
     */
    @RBEntry("Service Name may not contain the following characters , ; '' \\\" > <")
    public final static String ERROR_BAD_SERVICENM = "93";

    @RBEntry("An Additional Service must be a valid ldap dn or ldap url")
    public final static String ERROR_BAD_SEEALSO = "94";
  /**
   * This and the following EMBED_ texts are longer paragraphs of help text rather than field
   * labels; they take no arguments.
   */
  @RBEntry("Objects in drop down boxes are strings from a resource bundle.  These objects are localized.  If you choose to enter a custom value it will not be localized.")
  public final static String EMBED_RB_HELP = "95";
  @RBEntry("Additional Services are ldap urls or ldap dns that are also read when this entry is read.  Shared properties may be found in these entries.  Properties found in these entries will not over ride those properties specified here.")
  public final static String EMBED_SEEALSO_HELP = "96";

  @RBEntry("Password")
    public final static String PASSWORD = "97";

  /**
   * The logging keys come in pairs: a short label followed by a lowercase _HELP sentence that
   * describes it. The pairs run from "98" to "113", and a new option should add both keys so that
   * its label and help stay together.
   */
  @RBEntry("Logging")
    public final static String LOGGING = "98";
  @RBEntry("logging information")
    public final static String LOGGING_HELP = "99";
  @RBEntry("Logging Directory")
    public final static String LOGGING_DIR = "100";
  @RBEntry("directory base where log files are located")
    public final static String LOGGING_DIR_HELP = "101";
  @RBEntry("Debug")
    public final static String DEBUG = "102";
  @RBEntry("enable/disable debug logging")
    public final static String DEBUG_HELP = "103";
  @RBEntry("Audit")
    public final static String AUDIT = "104";
  @RBEntry("enable/disable audit logging")
    public final static String AUDIT_HELP = "105";
  @RBEntry("Information")
    public final static String INFO = "106";
  @RBEntry("enable/disable information logging")
    public final static String INFO_HELP = "107";
  @RBEntry("Transaction")
    public final static String TRANSACTION = "108";
  @RBEntry("enable/disable transaction logging")
    public final static String TRANSACTION_HELP = "109";
  @RBEntry("Error")
    public final static String ERROR = "110";
  @RBEntry("enable/disable error logging")
    public final static String ERROR_HELP = "111";
  @RBEntry("Statistics")
    public final static String STATS = "112";
  @RBEntry("enable/disable statistics logging")
    public final static String STATS_HELP = "113";

  @RBEntry("Property Administration")
    public final static String ADMINISTRATOR = "114";
  /**
   * The ADD_ labels are capitalized button text, and the SM_ entries below are the same words in
   * lowercase for inline use, so the two forms can be changed independently.
   */
  @RBEntry("Add Break")
    public final static String ADD_BREAK = "115";
  @RBEntry("Add Title")
    public final static String ADD_TITLE = "116";
  @RBEntry("Add Help")
    public final static String ADD_HELP = "117";
  @RBEntry("break")
    public final static String SM_BREAK = "118";
  @RBEntry("title")
    public final static String SM_TITLE = "119";
  @RBEntry("help")
    public final static String SM_HELP = "120";
  @RBEntry("Title")
    public final static String TITLE = "121";
  @RBEntry("Custom Title")
    public final static String CUSTOM_TITLE = "122";
  @RBEntry("Remove Title")
    public final static String REMOVE_TITLE = "123";
  @RBEntry("Remove Help")
    public final static String REMOVE_HELP = "124";
  @RBEntry("Enter a new Title")
    public final static String ENTER_NEW_TITLE = "125";

  @RBEntry("Import Entries")
    public final static String IMPORT_TITLE = "126";
  @RBEntry("LDIF File")
    public final static String LDIF_FILE = "127";
  /**
   * This message and ERROR_BAD_LDIF take no arguments; the import errors after them take the entry
   * name as {0}.
   */
  @RBEntry("Error Bad Request: missing boundary")
    public final static String ERROR_NO_BOUNDARY = "128";
  @RBEntry("Error invalid ldif file")
    public final static String ERROR_BAD_LDIF = "129";
    /**
     * The escaped quotes around {0} print as double quotes around the entry name. For example, the
     * name cn=foo gives Error importing entry "cn=foo".
     */
    @RBEntry("Error importing entry \"{0}\"")
    public final static String ERROR_IMPORTING = "130";
  /**
   * {0} is the name of the entry that already exists, quoted the same way as in the import error
   * above.
   */
  @RBEntry("Error Entry \"{0}\" already exists.  Please remove it and try again.")
    public final static String ERROR_ENTRY_EXISTS = "131";

  @RBEntry("Export Entries")
    public final static String EXPORT_TITLE = "132";

  @RBEntry("Import / Export")
    public final static String IMPORT_EXPORT = "133";
    @RBEntry("Forms")
    public final static String FORMS = "134";
    @RBEntry("All")
    public final static String ALL = "135";
  @RBEntry("Services / Adapters")
    public final static String SERVICES_ADAPTERS = "136";
  @RBEntry("Export")
    public final static String EXPORT = "137";
  @RBEntry("import or export entries")
    public final static String IMPORT_EXPORT_HELP = "138";
  @RBEntry("export this entry to ldif")
    public final static String EXPORT_HELP = "139";
  @RBEntry("Overwrite leaf entries if they exist")
    public final static String IMPORT_OVERWRITE = "140";

    /**
     * DN and DN_HELP follow the label-plus-help pairing used elsewhere, here for the field that
     * sets where a new entry is created.
     */
    @RBEntry("Distinguished Name")
    public final static String DN = "141";
    @RBEntry("The dn where this entry will be created")
    public final static String DN_HELP = "142";

    @RBEntry("Co-Resident Services")
    public final static String COSERVICES ="143";
    @RBEntry("other services that can call this service in-process")
    public final static String COSERVICES_HELP ="144";
    @RBEntry("Co-Resident Services are ldap dns of Info*Engine services that can call this service as an in-process component.")
    public final static String EMBED_COSERVICES_HELP ="145";
    @RBEntry("A Co-Resident Service must be a valid ldap dn or ldap url")
    public final static String ERROR_BAD_COSERVICE = "146";

    /**
     * {0} is the field label, so "Host" gives "Host is a required value." REQUIRED below holds the
     * bare word for marking such fields.
     */
    @RBEntry("{0} is a required value.")
    public final static String ERROR_REQUIRED = "147";
    @RBEntry("Required")
    public final static String REQUIRED = "148";

    /**
     * The DSP_ labels each name a section of the entry form that can be shown or hidden, and they
     * match the section labels defined earlier.
     */
    @RBEntry("Display Service Class")
    public final static String DSP_SERVICE_CLASS = "149";
    @RBEntry("Display Host and Port")
    public final static String DSP_HOST_PORT = "150";
    @RBEntry("Display Logging")
    public final static String DSP_LOGGING = "151";
    @RBEntry("Display Co-Resident Services")
    public final static String DSP_COSERVICES = "152";
    @RBEntry("Property Help Page")
    public final static String PROPERTY_HELP_PAGE = "153";

    @RBEntry("Consolidate Log Files")
    public final static String CONSOLIDATE_LOG = "154";
    @RBEntry("log all messages to a single file")
    public final static String CONSOLIDATE_LOG_HELP = "155";
    @RBEntry("Serialization Type")
    public final static String SERIAL_TYPE = "156";
    @RBEntry("how Info*Engine should serialize requests to this component")
    public final static String SERIAL_TYPE_HELP = "157";
    @RBEntry("Display Serialization Type")
    public final static String DSP_SERIAL = "158";

    @RBEntry("Import / Export Entries")
    public final static String IMP_EXP_TITLE = "159";

    /**
     * These two errors and ERR_USER_PASS take no arguments, so they can be displayed without
     * formatting.
     */
    @RBEntry("Authentication Error")
    public final static String AUTHENTICATION_ERROR = "160";
    @RBEntry("Unable to connect to the LDAP server")
    public final static String COMMUNICATION_ERROR = "161";
    @RBEntry("You must supply values for both Principal and Password")
    public final static String ERR_USER_PASS = "162";

    @RBEntry("Task Delegate Administration")
    public final static String TASK_DELEGATE_LINK = "163";
    @RBEntry("manage task delegate information")
    public final static String TASK_DELEGATE_LINK_HELP = "164";
  //----------------------------------------------
  // Stats
  //----------------------------------------------
  @RBEntry("Statistics for {0}")
  public final static String STATS_TITLE = "165";
  /**
   * STATS_TITLE above takes the service name as {0}, for example "Statistics for svc1". The labels
   * that follow head the columns of the statistics view and take no arguments.
   */
  @RBEntry("Service Type")
  public final static String SERVICE_TYPE = "166";
  @RBEntry("Active Threads")
  public final static String ACTIVE_THREADS = "167";
  @RBEntry("Handled Requests")
  public final static String HANDLED_REQUESTS = "168";
  @RBEntry("Average Response Time")
  public final static String AVG_RESPONSE_TIME = "169";
  @RBEntry("Task Processor")
  public final static String TASK_PROCESSOR = "170";
  @RBEntry("Template Processor")
  public final static String TEMPLATE_PROCESSOR = "171";
  /**
   * {0} is the name of the service whose properties were reloaded, placed inside literal double
   * quotes.
   */
  @RBEntry("Properties reloaded for \"{0}\"")
  public final static String PROPS_RELOADED_MSG = "172";
  /**
   * This text takes two arguments: {0} is the name and {1} the failure detail. The Java literal
   * "\\n" puts a backslash and the letter n into the text, not a line break, so whether a line
   * break appears depends on where the caller renders it.
   */
  @RBEntry("Error reloading properties for \"{0}\"\\n {1}")
  public final static String PROPS_RELOADED_ERR = "173";
  /**
   * The FLYOVER_ texts are short lowercase labels for the status and action icons in the
   * statistics and service lists.
   */
  @RBEntry("running")
  public final static String FLYOVER_RUNNING = "174";
  @RBEntry("stopped")
  public final static String FLYOVER_STOPPED = "175";
  @RBEntry("reload properties")
  public final static String FLYOVER_RELOAD = "176";
  @RBEntry("statistics")
  public final static String FLYOVER_STATISTICS = "177";
  @RBEntry("Refresh Now")
  public final static String REFRESH_BUTTON = "178";
  /**
   * {0} is the refresh interval in seconds, so 30 gives "Refresh page every 30 seconds."
   */
  @RBEntry("Refresh page every {0} seconds.")
  public final static String REFRESH_TEXT = "179";
  @RBEntry("Dynamic Properties Configuration")
  public final static String DYN_PROP_TITLE = "180";
  @RBEntry("dynamic properties information")
  public final static String DYN_PROP_HELP = "181";
  @RBEntry("Time To Live")
  public final static String DYN_PROP_TTL_LABEL = "182";
  /**
   * The time-to-live is measured in minutes, so a value of 15 means properties are reloaded after
   * 15 minutes.
   */
  @RBEntry("the number of minutes properties are valid before being reloaded")
  public final static String DYN_PROP_TTL_HELP = "183";
  @RBEntry("Display Dynamic Properties")
  public final static String DISP_DYN_PROPS = "184";
  /**
   * These lowercase words are display text for boolean values; because they are localizable,
   * translated text may differ from the literals true and false.
   */
  @RBEntry("true")
  public final static String VALUE_TRUE = "185";
  @RBEntry("false")
  public final static String VALUE_FALSE = "186";
  @RBEntry("Close")
  public final static String CLOSE = "187";
  @RBEntry("Back")
  public final static String BACK = "188";
  /**
   * In all three failure messages, {0} is the name of the entry the operation was attempted on,
   * shown in quotes, and REASON_LABEL heads the explanation shown beside them.
   */
  @RBEntry("Unable to delete entry \"{0}\"")
  public final static String DELETE_FAILED = "189";
  @RBEntry("Unable to create entry \"{0}\"")
  public final static String CREATE_FAILED = "190";
  @RBEntry("Unable to update entry \"{0}\"")
  public final static String UPDATE_FAILED = "191";
  @RBEntry("Reason")
  public final static String REASON_LABEL = "192";
  /**
   * "198" is the highest key in use.
   */
  @RBEntry("Minimized")
  public final static String MINIMIZED = "198";
}
