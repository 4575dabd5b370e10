/*
 * Declares the localized messages of the installation registry code. Each @RBEntry text is bound
 * to a constant whose value is the message key, and callers pass that key with arguments that fill
 * {0}, {1} and so on in order. For example, key 48 with a temp patch element name and its name
 * attribute yields the blank-attribute message.
 */
package com.lorlevik.windchill.instassm;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

/**
 * Messages of the installation registry (installed assemblies, locales, temporary patches).
 */
@RBUUID("com.lorlevik.windchill.instassm.instassmResource")
public final class instassmResource extends WTListResourceBundle {

    @RBEntry("The property wt.codebase.location is not set, so the installation registry can't be found.")
    public static final String PRIVATE_CONSTANT_0 = "8";

    @RBEntry("Reading the local properties failed, so the installation registry can't be found.")
    public static final String PRIVATE_CONSTANT_1 = "14";

    /**
     * Key 10; {0} to {2} name the calls that set the directory.
     */
    @RBEntry("No installation registry directory has been set. Call {0}, {1} or {2} first.")
    public static final String PRIVATE_CONSTANT_2 = "10";

    /**
     * Key 13 is raised by XmlFragment.saveToDir and the registry file copy, with the directory's
     * absolute path as {0}.
     */
    @RBEntry("The installation registry directory \"{0}\" can't be created.")
    public static final String PRIVATE_CONSTANT_3 = "13";

    /**
     * Key 17; {0} is the kind of file and {1} the directory searched.
     */
    @RBEntry("No {0} files were found in the installation registry directory \"{1}\".")
    public static final String PRIVATE_CONSTANT_4 = "17";

    @RBEntry("The installation registry directory \"{0}\" does not exist.")
    public static final String PRIVATE_CONSTANT_5 = "18";

    @RBEntry("The installation registry file \"{0}\" does not exist.")
    public static final String PRIVATE_CONSTANT_6 = "21";

    @RBEntry("Registering installed assembly {0}.")
    public static final String PRIVATE_CONSTANT_7 = "22";

    @RBEntry("This command is deprecated; use {0} instead.")
    public static final String PRIVATE_CONSTANT_8 = "23";

    /**
     * This has the same text as key 13 but is kept under its own key 24, so the caller's key
     * decides which entry is used.
     */
    @RBEntry("The installation registry directory \"{0}\" can't be created.")
    public static final String PRIVATE_CONSTANT_9 = "24";

    /**
     * Key 26; {0} is the file whose extension matched none of the three.
     */
    @RBEntry("\"{0}\" is not an installation registry file (.ia, .loc or .tp).")
    public static final String PRIVATE_CONSTANT_10 = "26";

    @RBEntry("Registering installed locale {0}.")
    public static final String PRIVATE_CONSTANT_11 = "27";

    @RBEntry("Registering installed temporary patch {0}.")
    public static final String PRIVATE_CONSTANT_12 = "28";

    @RBEntry("The installer's CD root directory has not been set.")
    public static final String PRIVATE_CONSTANT_13 = "31";

    @RBEntry("The install root directory has not been set.")
    public static final String PRIVATE_CONSTANT_14 = "32";

    @RBEntry("No root directory was given.")
    public static final String PRIVATE_CONSTANT_15 = "33";

    @RBEntry("The secondary installation registry directory has not been set.")
    public static final String PRIVATE_CONSTANT_16 = "34";

    /**
     * Same text as key 21, under key 35.
     */
    @RBEntry("The installation registry file \"{0}\" does not exist.")
    public static final String PRIVATE_CONSTANT_17 = "35";

    @RBEntry("No installation registry directory was given.")
    public static final String PRIVATE_CONSTANT_18 = "36";

    /**
     * Key 48; {0} is the element name and {1} the attribute, passed when an attribute is blank or
     * whitespace-only.
     */
    @RBEntry("The {0} attribute {1} has no value.")
    public static final String PRIVATE_CONSTANT_19 = "48";

    /**
     * Keys 51, 54, 55 and 56 fill {0} with the assembly, {1} with its format version and {2} with
     * the newest version this code supports.
     */
    @RBEntry("The installed assembly {0} was written with registry format version {1}, newer than version {2} that this code supports.")
    public static final String PRIVATE_CONSTANT_20 = "51";

    /**
     * Key 52; {2} is the negative value found.
     */
    @RBEntry("The {0} attribute {1} can't be negative: {2}.")
    public static final String PRIVATE_CONSTANT_21 = "52";

    /**
     * Key 53; {0} is the running installer's version and {1} the media's.
     */
    @RBEntry("The running installer's registry format version {0} is newer than the installation media's version {1}.")
    public static final String PRIVATE_CONSTANT_22 = "53";

    @RBEntry("The installed assembly {0} has registry format version {1}, newer than version {2} that this code supports; it can't be written.")
    public static final String PRIVATE_CONSTANT_23 = "54";

    @RBEntry("The installed assembly {0} has registry format version {1}, newer than version {2} that this code supports; it can't be merged.")
    public static final String PRIVATE_CONSTANT_24 = "55";

    @RBEntry("The registered assembly {0} has registry format version {1}, newer than version {2} that this code supports.")
    public static final String PRIVATE_CONSTANT_25 = "56";

    @RBEntry("The installer's extraction directory has not been set.")
    public static final String PRIVATE_CONSTANT_26 = "57";
}
