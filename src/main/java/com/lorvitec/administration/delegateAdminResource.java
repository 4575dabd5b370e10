/*
 * English display texts for the delegate administration screens. Each public String constant holds
 * a key written as a decimal number, and its @RBEntry annotation gives the English text for that
 * key; @RBUUID gives the bundle's identifier. The keys start at "0" and mostly rise by one, but
 * "73", "74" and "92" are not used, so a new entry needs a number that no constant here already
 * holds. No two constants in this class share a key.
 */
package com.lorvitec.administration;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

/**
 *  For English Locale
 */
@RBUUID("com.lorvitec.administration.delegateAdminResource")
public final class delegateAdminResource extends WTListResourceBundle{

    /**
     * Keys "0" through "9" hold the texts for navigation links and the search form.
     */
    @RBEntry("Help")
    public static final String HELP = "0";

    @RBEntry("Home")
    public static final String HOME = "1";

    @RBEntry("Find Delegates")
    public static final String FIND_DELEGATES = "2";

    @RBEntry("Create Delegate")
    public static final String CREATE_DELEGATE = "3";

    @RBEntry("Create Repository Type")
    public static final String CREATE_REPOSITORY_TYPE = "4";

    @RBEntry("Create Repository")
    public static final String CREATE_REPOSITORY = "5";

    @RBEntry("Find by")
    public static final String FIND_BY = "6";

    @RBEntry("Repository Type")
    public static final String REPOSITORY_TYPE = "7";

    @RBEntry("Repository Name")
    public static final String REPOSITORY_NAME = "8";

    @RBEntry("Search")
    public static final String SEARCH = "9";


    /**
     * The trailing space is part of the text and shows wherever this text is placed before other
     * text.
     */
    @RBEntry("Whose name contains ")
    public static final String NAME_CONTAINS = "10";

    @RBEntry("Name")
    public static final String NAME = "11";

    /**
     * The same name as UIUtil.DN, but here "12" is a bundle key whose text is "DN", while
     * UIUtil.DN holds a directory attribute name. DESCRIPTION and REPOSITORY_TYPE also appear in
     * both classes with unrelated values.
     */
    @RBEntry("DN")
    public static final String DN = "12";

    @RBEntry("Actions")
    public static final String ACTIONS = "13";

    /**
     * The text begins with a space, and the constant's spelling is No_MATCHES.
     */
    @RBEntry(" No matches.")
    public static final String No_MATCHES = "14";

    /**
     * The space before the exclamation mark is part of the text, as it also is in key "16".
     */
    @RBEntry("A value is missing for a required field !")
    public static final String REQUIRED_FIELD_MISSING = "15";


    /**
     * On its own this text is a fragment starting in lower case.
     */
    @RBEntry("first please !")
    public static final String FIRST_PLEASE = "16";

    @RBEntry("Entry already exists.")
    public static final String ENTRY_ALREADY_EXIST = "17";

    @RBEntry("Source URL")
    public static final String SOURCE_URL = "18";

    @RBEntry("Type Identifier")
    public static final String TYPE_ID = "19";

    @RBEntry("Description")
    public static final String DESCRIPTION = "20";

    @RBEntry("Create")
    public static final String CREATE = "21";

    @RBEntry("Submit")
    public static final String SUBMIT = "22";

    @RBEntry("Super Repository Type")
    public static final String SUPER_REPOSITORY_TYPE = "23";
    @RBEntry("Update Delegate")
    public static final String UPDATE_DELEGATE = "24";

    @RBEntry("OK")
    public static final String OK = "25";

    @RBEntry("Delete")
    public static final String DELETE = "26";

    @RBEntry("Object Type")
    public static final String OBJECT_TYPE = "27";

    @RBEntry("Webject Processor")
    public static final String WEBJECT_PROCESSOR = "28";

    /**
     * The text points the user to the action whose label is key "4".
     */
    @RBEntry("Please go to Create Repository type first!")
    public static final String CREATE_REPOSITORY_TYPE_FIRST = "29";

    @RBEntry("Task Processor")
    public static final String TASK_PROC = "30";

    @RBEntry("Log On")
    public static final String LOGIN_TITLE = "31";

    @RBEntry("Unable to resolve Naming Service")
    public static final String ERR_NO_NAMINGSERVICE = "32";

    /*==================================================================
    LDIF UI
    ===================================================================*/
    @RBEntry("Import Delegates")
    public static final String IMPORT_DELEGATES = "33";

    /**
     * Keys "33" to "38" hold the texts for the LDIF import and export screens; LDIF is the text
     * format for directory entries.
     */
    @RBEntry("Import")
    public static final String IMPORT = "34";

    @RBEntry("Export Delegates")
    public static final String EXPORT_DELEGATES = "35";

    @RBEntry("Export")
    public static final String EXPORT = "36";

    @RBEntry("Overwrite leaf entries if they exist")
    public static final String LDIF_OVERWRITE = "37";

    @RBEntry("LDIF File")
    public static final String LDIF_FILE = "38";

    /*==================================================================
    Schema editing UI.
    ===================================================================*/

    @RBEntry("Manage Schema")
    public static final String MANAGE_SCHEMA = "39";

    /**
     * Keys "39" onward hold the texts for the schema editing screens; the asterisk is part of the
     * note text itself.
     */
    @RBEntry("* indicates existing schema")
    public static final String SCHEMA_NOTE = "40";

    @RBEntry("Add Range")
    public static final String ADD_RANGE = "41";

    /**
     * Minimum and Maximum, with Inclusive and Exclusive below, label the bounds of a numeric
     * range.
     */
    @RBEntry("Minimum")
    public static final String MIN = "42";

    @RBEntry("Maximum")
    public static final String MAX = "43";

    @RBEntry("Inclusive")
    public static final String INCLUSIVE = "44";

    @RBEntry("Exclusive")
    public static final String EXCLUSIVE = "45";

    @RBEntry("Cancel")
    public static final String CANCEL = "46";

    @RBEntry("Value")
    public static final String VALUE = "47";

    @RBEntry("Display")
    public static final String DISPLAY = "48";

    @RBEntry("Key")
    public static final String KEY = "49";

    @RBEntry("Text")
    public static final String TEXT = "50";

    @RBEntry("Manage Type Identifier")
    public static final String MANAGE_TYPE_ID = "51";

    @RBEntry("Add")
    public static final String ADD = "52";

    @RBEntry("Enumerated Values")
    public static final String ENUMERATED_VALUES = "53";

    @RBEntry("Numeric Ranges")
    public static final String NUMERIC_RANGES = "54";

    @RBEntry("Manage Attribute")
    public static final String MANAGE_ATTRIBUTE = "55";

    @RBEntry("Attribute Name")
    public static final String ATTRIBUTE_NAME = "56";

    @RBEntry("Minimum Occurrences")
    public static final String MIN_OCCURS = "57";

    @RBEntry("Maximum Occurrences")
    public static final String MAX_OCCURS = "58";

    @RBEntry("Unbounded")
    public static final String UNBOUNDED = "59";

    @RBEntry("Editable")
    public static final String EDITABLE = "60";

    @RBEntry("Save Attribute")
    public static final String SAVE_ATTRIBUTE = "61";

    @RBEntry("Delete Attribute")
    public static final String DELETE_ATTRIBUTE = "62";

    @RBEntry("Label")
    public static final String LABEL = "63";

    @RBEntry("Resource Bundle")
    public static final String RESOURCE_BUNDLE = "64";

    @RBEntry("Type")
    public static final String TYPE = "65";

    @RBEntry("Maximum String Length")
    public static final String MAX_STRING_LENGTH = "66";

    @RBEntry("Enumeration Task")
    public static final String ENUMERATION_TASK = "67";

    @RBEntry("Manage Complex Schema")
    public static final String MANAGE_COMPLEX_SCHEMA = "68";

    @RBEntry("Add Attribute")
    public static final String ADD_ATTRIBUTE = "69";

    @RBEntry("Save Schema")
    public static final String SAVE_SCHEMA = "70";

    @RBEntry("Delete Schema")
    public static final String DELETE_SCHEMA = "71";

    @RBEntry("Manage Enumerated Value")
    public static final String MANAGE_ENUMERATED_VALUE = "72";

    /**
     * The key jumps from "72" to "75"; key values need not be consecutive.
     */
    @RBEntry("Default")
    public static final String DEFAULT = "75";


    @RBEntry("Save")
    public static final String SAVE = "76";

    @RBEntry("Manage Simple Schema")
    public static final String MANAGE_SIMPLE_SCHEMA = "77";


    @RBEntry("Selectable")
    public static final String SELECTABLE = "78";

    @RBEntry("Manage Repository Type")
    public static final String MANAGE_REPOSITORY_TYPE = "79";

    @RBEntry("Manage Repository")
    public static final String MANAGE_REPOSITORY = "80";

    @RBEntry("Update")
    public static final String UPDATE = "81";

    @RBEntry("Super Type")
    public static final String SUPER_TYPE = "82";

    @RBEntry("Federated")
    public static final String FEDERATED = "83";

    @RBEntry("Create Type Identifier")
    public static final String CREATE_TYPE_ID = "84";

    @RBEntry("Simple")
    public static final String SIMPLE = "85";

    @RBEntry("Complex")
    public static final String COMPLEX = "86";

    @RBEntry("Create Schema")
    public static final String CREATE_SCHEMA = "87";

    @RBEntry("Continue")
    public static final String CONTINUE = "88";

    @RBEntry("Add Enumerated Value")
    public static final String ADD_ENUMERATED_VALUE = "89";

    @RBEntry("Default Value")
    public static final String DEFAULT_VALUE = "90";

    @RBEntry("Cannot add a range to a non numeric type")
    public static final String ERR_RANGE_NON_NUM = "91";

    /**
     * This entry takes "93"; no constant here uses "92".
     */
    @RBEntry("Attributes")
    public static final String ATTRIBUTES = "93";

    /**
     * Keys "94" through "102" are lower-case type names kept as ordinary display texts.
     */
    @RBEntry("boolean")
    public static final String BOOLEAN = "94";

    @RBEntry("double")
    public static final String DOUBLE = "95";

    @RBEntry("long")
    public static final String LONG = "96";

    @RBEntry("float")
    public static final String FLOAT = "97";

    @RBEntry("int")
    public static final String INT = "98";

    @RBEntry("short")
    public static final String SHORT = "99";

    @RBEntry("byte")
    public static final String BYTE = "100";

    @RBEntry("string")
    public static final String STRING = "101";

    @RBEntry("date")
    public static final String DATE = "102";

    @RBEntry("Super Types")
    public static final String SUPER_TYPES = "103";

    /**
     * Only the message text is defined here; nothing in this class checks the single-super-type
     * rule.
     */
    @RBEntry("Federated Type Identifiers can only have a single super type.")
    public static final String FEDERATED_SINGLE_SUPERTYPE = "104";

    /**
     * "105" is the highest key in this class.
     */
    @RBEntry("Available Super Types")
    public static final String AVAILABLE_SUPER_TYPES = "105";

}
