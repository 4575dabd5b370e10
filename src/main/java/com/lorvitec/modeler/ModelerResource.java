/*
 * Supplies the user-visible strings of an editor window for tasks and JSP pages: menu items and
 * their mnemonic letters, buttons, labels, dialog titles, toolbar flyovers and status or error
 * messages. Each public static final String constant holds a short decimal key, and the RBEntry
 * annotation on it carries the default text for that key. The RBUUID annotation names the bundle
 * by this class's fully qualified name. Callers look a constant up on this bundle to get its text,
 * so the constant's value, not its name, ties a caller to a string. The class has no state and no
 * methods beyond what it inherits from WTListResourceBundle.
 */
package com.lorvitec.modeler;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

/**
 *	ModelerResource contains the properties for modeler.
 */

@RBUUID("com.lorvitec.modeler.ModelerResource")
public final class ModelerResource extends WTListResourceBundle {

	/**
	 * Keys start at "0" and mostly rise by one per entry in declaration order. Every key in the
	 * class must be unique, since the key string alone selects the text. A value already in use
	 * should stay fixed, because callers find their text through it.
	 */
	@RBEntry("OK")
	public static final String BUTTON_OK = "0";
	@RBEntry("Provider URI:")
	public static final String LABEL_PROVIDER_URI = "1";
	@RBEntry("Principal:")
	public static final String LABEL_PRINCIPAL = "2";
	@RBEntry("Password:")
	public static final String LABEL_PASSWORD = "3";
	@RBEntry("Service Search Base:")
	public static final String LABEL_SEARCH_BASE = "4";
	@RBEntry("Setup")
	public static final String TITLE_SETUP = "5";
	@RBEntry("Edit...")
	public static final String MENUITEM_EDIT = "6";
	/**
	 * This window title has the same default text as ABOUT_PRODUCTNAME at key "117". The two are
	 * separate keys, so changing the text of one leaves the other unchanged.
	 */
	@RBEntry("Info*Engine Task Editor")
	public static final String TITLE_IEMODELER = "7";
	@RBEntry("File")
	public static final String M_FILE = "8";
	@RBEntry("Exit")
	public static final String M_FILE_EXIT = "9";
	@RBEntry("Help")
	public static final String M_HELP = "10";
	@RBEntry("About...")
	public static final String M_HELP_ABOUT = "11";
	@RBEntry("New")
	public static final String M_FILE_NEW = "12";
	@RBEntry("New task")
	public static final String M_FILE_NEW_NEWTASK = "13";
	@RBEntry("New JSP...")
	public static final String M_FILE_NEW_NEWJSP = "14";
	/**
	 * "Open" also appears under BUTTON_OPEN and FLYOVER_OPEN. Each of the three has its own key,
	 * so a menu, a button and a flyover can be worded differently without affecting each other.
	 */
	@RBEntry("Open")
	public static final String M_FILE_OPEN = "15";
	@RBEntry("Close")
	public static final String M_FILE_CLOSE = "16";
	@RBEntry("Save")
	public static final String M_FILE_SAVE = "17";
	@RBEntry("Save as")
	public static final String M_FILE_SAVEAS = "18";
	@RBEntry("Edit")
	public static final String M_EDIT = "19";
	@RBEntry("Cut")
	public static final String M_EDIT_CUT = "20";
	@RBEntry("Copy")
	public static final String M_EDIT_COPY = "21";
	@RBEntry("Paste")
	public static final String M_EDIT_PASTE = "22";
	@RBEntry("Tools")
	public static final String M_TOOLS = "23";
	@RBEntry("Preferences...")
	public static final String M_TOOLS_PREFERENCES = "24";
	@RBEntry("Find...")
	public static final String M_EDIT_FIND = "25";
	@RBEntry("Contents...")
	public static final String M_HELP_CONTENTS = "26";
	@RBEntry("drop forEach block...")
	public static final String FLYOVER_FOREACH = "27";
	@RBEntry("drop parallel block")
	public static final String FLYOVER_PARALLEL = "28";
	@RBEntry("drop task tag...")
	public static final String FLYOVER_TASK = "29";
	@RBEntry("drop scriptlet")
	public static final String FLYOVER_SCRIPTLET = "30";
	@RBEntry("drop declaration")
	public static final String FLYOVER_DECLARATION = "31";
	@RBEntry("Go To Line")
	public static final String TITLE_GOTO = "32";
	@RBEntry("Go To:")
	public static final String LABEL_GOTO = "33";
	@RBEntry("Go To")
	public static final String BUTTON_GOTO = "34";
	@RBEntry("Cancel")
	public static final String BUTTON_CANCEL = "35";
	@RBEntry("Text:")
	public static final String LABEL_TEXT = "36";
	@RBEntry("Find/Replace")
	public static final String TITLE_FINDREPLACE = "37";
	@RBEntry("Replace With:")
	public static final String LABEL_REPLACEWITH = "38";
	@RBEntry("Case Sensitive")
	public static final String LABEL_CASESENSITIVE = "39";
	@RBEntry("Up")
	public static final String LABEL_UP = "40";
	@RBEntry("Down")
	public static final String LABEL_DOWN = "41";
	@RBEntry("Find")
	public static final String BUTTON_FIND = "42";
	@RBEntry("Replace")
	public static final String BUTTON_REPLACE = "43";
	@RBEntry("Replace All")
	public static final String BUTTON_REPLACEALL = "44";
	@RBEntry("Direction")
	public static final String TITLE_DIRECTION = "45";
	@RBEntry("Options")
	public static final String TITLE_OPTIONS = "46";
	@RBEntry("Open file...")
	public static final String M_FILE_OPEN_OPENFILE = "47";
	/**
	 * The {0} marker is a positional argument. The caller must supply the name of the existing
	 * item when formatting, or the braces show through literally.
	 */
	@RBEntry("{0} already exists are you sure you want to overwrite?")
	public static final String SAVEAS_OVERWRITE = "48";
	@RBEntry("Task:")
	public static final String LABEL_TASK = "49";
	@RBEntry("Data")
	public static final String TITLE_DATA = "50";
	@RBEntry("Name")
	public static final String TITLE_NAME = "51";
	@RBEntry("Open")
	public static final String BUTTON_OPEN = "52";
	@RBEntry("Save")
	public static final String BUTTON_SAVE = "53";
	@RBEntry("Look In:")
	public static final String LABEL_LOOKIN = "54";
	@RBEntry("Up One Level")
	public static final String FLYOVER_UPONELEVEL = "55";
	@RBEntry("Create New Folder")
	public static final String FLYOVER_NEWFOLDER = "56";
	@RBEntry("Info*Engine Task Editor Help")
	public static final String TITLE_HELP = "57";
	@RBEntry("Confirm")
	public static final String TITLE_CONFIRM = "58";
	@RBEntry("Yes")
	public static final String BUTTON_YES = "59";
	@RBEntry("No")
	public static final String BUTTON_NO = "60";
	@RBEntry("Are you sure you want to remove this object?")
	public static final String LABEL_CONFIRMOBJECTREMOVE = "61";
	/**
	 * The escaped quotes become literal double quotes around {0}. For example, formatting with the
	 * argument abc gives: text "abc" not found...
	 */
	@RBEntry("text \"{0}\" not found...")
	public static final String STATUS_NOTFOUND = "62";
	@RBEntry("Add")
	public static final String BUTTON_ADD = "63";
	@RBEntry("Add Parameter")
	public static final String BUTTON_ADDPARAM = "64";
	@RBEntry("Required/Select")
	public static final String TITLE_REQSEL = "65";
	@RBEntry("Optional")
	public static final String TITLE_OPTIONAL = "66";
	@RBEntry("Source")
	public static final String TITLE_SOURCE = "67";
	@RBEntry("Design")
	public static final String TITLE_DESIGN = "68";
	@RBEntry("Name:")
	public static final String LABEL_NAME = "69";
	@RBEntry("Data:")
	public static final String LABEL_DATA = "70";
	@RBEntry("Default:")
	public static final String LABEL_DEFAULT = "71";
	@RBEntry("Delim:")
	public static final String LABEL_DELIM = "72";
	@RBEntry("Element Separator:")
	public static final String LABEL_ESEP = "73";
	@RBEntry("Value Separator:")
	public static final String LABEL_VSEP = "74";
	@RBEntry("Preferences")
	public static final String TITLE_PREFERENCES = "75";
	@RBEntry("Font:")
	public static final String LABEL_FONT = "76";
	@RBEntry("Size:")
	public static final String LABEL_FONTSIZE = "77";
	@RBEntry("Tab Size:")
	public static final String LABEL_TABSIZE = "78";
	@RBEntry("Appearance")
	public static final String TITLE_APPEARANCE = "79";
	/**
	 * This key is "81", but the previous entry uses "79", so "80" is not assigned in this class.
	 * Keys only need to be unique, not gap-free, and a lookup by constant is unaffected by the
	 * gap.
	 */
	@RBEntry("Editor")
	public static final String TITLE_EDITOR = "81";
	@RBEntry("Uri:")
	public static final String LABEL_TIURI = "82";
	@RBEntry("Create New")
	public static final String BUTTON_CREATENEW = "83";
	@RBEntry("Delete")
	public static final String BUTTON_DELETE = "84";
	@RBEntry("Remove")
	public static final String BUTTON_REMOVE = "85";
	@RBEntry("Tag Insight")
	public static final String TITLE_TAGINSIGHT = "86";
	/**
	 * The text takes no argument, unlike the prompt and confirm messages that surround it, so it
	 * can be shown as it stands.
	 */
	@RBEntry("Are you sure you want to remove these tag insight templates?")
	public static final String CONFIRM_DELETE_TAGINSIGHT = "87";
	@RBEntry("Prompt")
	public static final String TITLE_PROMPT = "88";
	@RBEntry("Enter a new Uri.")
	public static final String PROMPT_NEW_TIURI = "89";
	@RBEntry("Enter a new tag insight template.")
	public static final String PROMPT_NEW_TEMPLATE = "90";
	@RBEntry("Update this tag insight template.")
	public static final String PROMPT_EDIT_TEMPLATE = "91";
	@RBEntry("Edit")
	public static final String BUTTON_EDIT = "92";
	@RBEntry("Close all")
	public static final String M_FILE_CLOSEALL = "93";
	@RBEntry("Select all")
	public static final String M_EDIT_SELECTALL = "94";
	@RBEntry("Go to...")
	public static final String M_EDIT_GOTO = "95";
	@RBEntry("Match braces")
	public static final String M_EDIT_MATCHBRACES = "96";
	@RBEntry("Save as file...")
	public static final String M_FILE_SAVEAS_SAVEASFILE = "97";
	@RBEntry("Help")
	public static final String BUTTON_HELP = "98";
	@RBEntry("New JSP")
	public static final String TITLE_NEWJSP = "99";
	@RBEntry("Include core taglib")
	public static final String LABEL_INCLUDECORE = "100";
	@RBEntry("Include directory taglib")
	public static final String LABEL_INCLUDEDIR = "101";
	@RBEntry("Undo")
	public static final String M_EDIT_UNDO = "102";
	@RBEntry("Redo")
	public static final String M_EDIT_REDO = "103";
	/**
	 * {0} receives the name of the step that could not be undone. ERROR_CANTREDO below follows the
	 * same one-argument pattern.
	 */
	@RBEntry("Unable to undo \"{0}\"")
	public static final String ERROR_CANTUNDO = "104";
	@RBEntry("Unable to redo \"{0}\"")
	public static final String ERROR_CANTREDO = "105";
	/**
	 * The single argument is shown inside literal double quotes. For an item named a.jsp, the
	 * message reads: Save changes to "a.jsp"?
	 */
	@RBEntry("Save changes to \"{0}\"?")
	public static final String CONFIRM_SAVECHANGES = "106";
	/**
	 * Like the two messages above, this one takes exactly one argument and wraps it in quotes.
	 */
	@RBEntry("\"{0}\" is a directory.")
	public static final String ERROR_ISDIR = "107";
	@RBEntry("Use smart home")
	public static final String LABEL_USESMARTHOME = "108";
	@RBEntry("Use smart tab")
	public static final String LABEL_USESMARTTAB = "109";
	@RBEntry("Use tag insight")
	public static final String LABEL_USETAGINSIGHT = "110";
	@RBEntry("Use auto indent")
	public static final String LABEL_USEAUTOINDENT = "111";
	@RBEntry("Foreground")
	public static final String BUTTON_FOREGROUNDCOLOR = "112";
	@RBEntry("Background")
	public static final String BUTTON_BACKGROUNDCOLOR = "113";
	@RBEntry("Selection")
	public static final String BUTTON_SELCOLOR = "114";
	@RBEntry("Selected text")
	public static final String BUTTON_SELTEXTCOLOR = "115";
	@RBEntry("Choose A Color")
	public static final String TITLE_CHOOSECOLOR = "116";
	/**
	 * This entry repeats the text of TITLE_IEMODELER under key "117", so the two strings can
	 * diverge in a translation.
	 */
	@RBEntry("Info*Engine Task Editor")
	public static final String ABOUT_PRODUCTNAME = "117";
  @RBEntry("Copyright (c) 2001 Sample Software Inc.  All Rights Reserved.")
  public static final String ABOUT_COPYRIGHT = "118";
	@RBEntry("About Info*Engine Task Editor")
	public static final String TITLE_ABOUT = "119";
	@RBEntry("View")
	public static final String M_VIEW = "120";
	@RBEntry("Services/Webjects")
	public static final String M_VIEW_SERVPANEL = "121";
	@RBEntry("Toolbars")
	public static final String M_VIEW_TOOLBARS = "122";
	@RBEntry("Editor")
	public static final String M_VIEW_TOOLBARS_EDITOR = "123";
	@RBEntry("New")
	public static final String FLYOVER_NEW = "124";
	@RBEntry("Open")
	public static final String FLYOVER_OPEN = "125";
	@RBEntry("Close")
	public static final String FLYOVER_CLOSE = "126";
	@RBEntry("Save")
	public static final String FLYOVER_SAVE = "127";
	@RBEntry("Undo")
	public static final String FLYOVER_UNDO = "128";
	@RBEntry("Redo")
	public static final String FLYOVER_REDO = "129";
	@RBEntry("Cut")
	public static final String FLYOVER_CUT = "130";
	@RBEntry("Copy")
	public static final String FLYOVER_COPY = "131";
	@RBEntry("Paste")
	public static final String FLYOVER_PASTE = "132";
	@RBEntry("Find")
	public static final String FLYOVER_FIND = "133";
	@RBEntry("File")
	public static final String M_VIEW_TOOLBARS_FILE = "134";
	@RBEntry("Edit")
	public static final String M_VIEW_TOOLBARS_EDIT = "135";
	@RBEntry("Find")
	public static final String M_VIEW_TOOLBARS_FIND = "136";
	/**
	 * {0} is filled in by the caller to complete the dialog title. TITLE_OPEN below uses the same
	 * one-argument form.
	 */
	@RBEntry("Save ({0})")
	public static final String TITLE_SAVE = "137";
	@RBEntry("Open ({0})")
	public static final String TITLE_OPEN = "138";
	@RBEntry("Alert")
	public static final String TITLE_ALERT = "139";
	@RBEntry("I*E Server Name:")
	public static final String LABEL_SERVERNAME = "140";
	@RBEntry("Naming Service Name:")
	public static final String LABEL_NAMINGSVCNAME = "141";
	@RBEntry("I*E Server/Naming Service Name")
	public static final String TITLE_PICKSERVICE = "142";
	@RBEntry("drop JSP expression")
	public static final String FLYOVER_EXPRESSION = "143";
	@RBEntry("drop JSP taglib directive...")
	public static final String FLYOVER_TAGLIB = "144";
	@RBEntry("drop JSP page directive...")
	public static final String FLYOVER_PAGE = "145";
	/**
	 * From here up to key "179", each entry is a single lowercase letter paired by name with a
	 * menu entry above. In every pair the letter occurs in the menu text when case is ignored; for
	 * example, x occurs in Exit. A change to a menu text needs a matching check of its mnemonic
	 * letter.
	 */
	@RBEntry("f")
	public static final String M_FILE_MNEMONIC = "146";
	@RBEntry("n")
	public static final String M_FILE_NEW_MNEMONIC = "147";
	@RBEntry("t")
	public static final String M_FILE_NEW_NEWTASK_MNEMONIC = "148";
	@RBEntry("j")
	public static final String M_FILE_NEW_NEWJSP_MNEMONIC = "149";
	@RBEntry("o")
	public static final String M_FILE_OPEN_MNEMONIC = "150";
	@RBEntry("f")
	public static final String M_FILE_OPEN_OPENFILE_MNEMONIC = "151";
	@RBEntry("c")
	public static final String M_FILE_CLOSE_MNEMONIC = "152";
	/**
	 * The letter here is l, not c, because c is already the letter of M_FILE_CLOSE_MNEMONIC. The l
	 * still occurs in the text "Close all".
	 */
	@RBEntry("l")
	public static final String M_FILE_CLOSEALL_MNEMONIC = "153";
	@RBEntry("s")
	public static final String M_FILE_SAVE_MNEMONIC = "154";
	/**
	 * The letter a comes from "Save as", since s is taken by M_FILE_SAVE_MNEMONIC.
	 * M_FILE_SAVEALL_MNEMONIC later takes v for the same reason, because both s and a are in use.
	 */
	@RBEntry("a")
	public static final String M_FILE_SAVEAS_MNEMONIC = "155";
	@RBEntry("f")
	public static final String M_FILE_SAVEAS_SAVEASFILE_MNEMONIC = "156";
	@RBEntry("x")
	public static final String M_FILE_EXIT_MNEMONIC = "157";
	@RBEntry("e")
	public static final String M_EDIT_MNEMONIC = "158";
	/**
	 * For Cut the letter is t, so it differs from c, which M_EDIT_COPY_MNEMONIC uses.
	 */
	@RBEntry("t")
	public static final String M_EDIT_CUT_MNEMONIC = "159";
	@RBEntry("c")
	public static final String M_EDIT_COPY_MNEMONIC = "160";
	@RBEntry("p")
	public static final String M_EDIT_PASTE_MNEMONIC = "161";
	@RBEntry("g")
	public static final String M_EDIT_GOTO_MNEMONIC = "162";
	@RBEntry("m")
	public static final String M_EDIT_MATCHBRACES_MNEMONIC = "163";
	@RBEntry("a")
	public static final String M_EDIT_SELECTALL_MNEMONIC = "164";
	@RBEntry("u")
	public static final String M_EDIT_UNDO_MNEMONIC = "165";
	@RBEntry("r")
	public static final String M_EDIT_REDO_MNEMONIC = "166";
	@RBEntry("f")
	public static final String M_EDIT_FIND_MNEMONIC = "167";
	@RBEntry("t")
	public static final String M_TOOLS_MNEMONIC = "168";
	@RBEntry("p")
	public static final String M_TOOLS_PREFERENCES_MNEMONIC = "169";
	@RBEntry("v")
	public static final String M_VIEW_MNEMONIC = "170";
	@RBEntry("t")
	public static final String M_VIEW_TOOLBARS_MNEMONIC = "171";
	/**
	 * For the Editor toolbar item the letter is d, since e belongs to
	 * M_VIEW_TOOLBARS_EDIT_MNEMONIC. The letter d still occurs in "Editor".
	 */
	@RBEntry("d")
	public static final String M_VIEW_TOOLBARS_EDITOR_MNEMONIC = "172";
	@RBEntry("f")
	public static final String M_VIEW_TOOLBARS_FILE_MNEMONIC = "173";
	@RBEntry("e")
	public static final String M_VIEW_TOOLBARS_EDIT_MNEMONIC = "174";
	/**
	 * For the Find toolbar item the letter is i, because f is already used by
	 * M_VIEW_TOOLBARS_FILE_MNEMONIC.
	 */
	@RBEntry("i")
	public static final String M_VIEW_TOOLBARS_FIND_MNEMONIC = "175";
	@RBEntry("s")
	public static final String M_VIEW_SERVPANEL_MNEMONIC = "176";
	@RBEntry("h")
	public static final String M_HELP_MNEMONIC = "177";
	@RBEntry("a")
	public static final String M_HELP_ABOUT_MNEMONIC = "178";
	@RBEntry("c")
	public static final String M_HELP_CONTENTS_MNEMONIC = "179";
	@RBEntry("Default Task Processor:")
	public static final String LABEL_TASKPNAME = "180";
	@RBEntry("Username:")
	public static final String LABEL_USERNAME = "181";
	/**
	 * This entry has the same default text as LABEL_PASSWORD at key "3" but its own key, so
	 * lookups through the two constants stay independent.
	 */
	@RBEntry("Password:")
	public static final String PRIVATE_CONSTANT_0 = "182";
	@RBEntry("Execute")
	public static final String BUTTON_EXECUTE = "183";
	@RBEntry("Execute")
	public static final String TITLE_EXECUTE = "184";
	/**
	 * Two positional arguments are used here, in the order {0} then {1}. The \n escapes make the
	 * result span two lines, ending with a newline. For example, arguments p and t give "Task
	 * Processor: p", a line break, then "Task: t" and a trailing line break.
	 */
	@RBEntry("Task Processor: {0}\nTask: {1}\n")
	public static final String TEXT_TASKEXECUTIONINFO = "185";
	@RBEntry("Authenticate")
	public static final String TITLE_AUTHENTICATE = "186";
	@RBEntry("Show Metadata")
	public static final String LABEL_SHOWMETA = "187";
	@RBEntry("Select the appropriate service type for this webject.")
	public static final String PICKWEBJECT_SERVICETYPE = "188";
	@RBEntry("Go")
	public static final String BUTTON_GO = "189";
	/**
	 * Three positional arguments fill the type, the length and the encoding, in that order, on
	 * three separate lines. No trailing newline follows the last line.
	 */
	@RBEntry("Content-Type: {0}\nContent-Length: {1}\nContent-Encoding: {2}")
	public static final String NON_TEXT_RESPONSE = "190";
	@RBEntry("Tag")
	public static final String BUTTON_TAGCOLOR = "191";
	@RBEntry("JSP")
	public static final String BUTTON_JSPCOLOR = "192";
	@RBEntry("Attribute")
	public static final String BUTTON_ATTRIBUTECOLOR = "193";
	@RBEntry("Attrbute Value")
	public static final String BUTTON_ATTRIBUTEVALUECOLOR = "194";
	@RBEntry("Equals")
	public static final String BUTTON_EQUALSCOLOR = "195";
	@RBEntry("Comment")
	public static final String BUTTON_COMMENTCOLOR = "196";
	@RBEntry("Edit tag...")
	public static final String M_TOOLS_EDIT_TAG = "197";
	/**
	 * Here e repeats the letter of M_EDIT_MNEMONIC. That letter belongs to a different top-level
	 * menu, and it still occurs in "Edit tag...".
	 */
	@RBEntry("e")
	public static final String M_TOOLS_EDIT_TAG_MNEMONIC = "198";
	@RBEntry("In all files")
	public static final String LABEL_ALLFILES = "199";
	@RBEntry("Save All")
	public static final String M_FILE_SAVEALL = "200";
	/**
	 * The letter v comes from "Save All", since s and a are already taken by the other save items
	 * of the same menu.
	 */
	@RBEntry("v")
	public static final String M_FILE_SAVEALL_MNEMONIC = "201";
	@RBEntry("Re-Authenticate")
	public static final String BUTTON_REAUTHENTICATE = "202";
	@RBEntry("Browse")
	public static final String BUTTON_BROWSE = "203";
	@RBEntry("Open from Directory")
	public static final String TITLE_LDAPOPEN = "204";
	/**
	 * This is the highest key in the class, so "206" is the next value above every key in use.
	 */
	@RBEntry("Parameter")
	public static final String TITLE_PARAM = "205";
}
