/*
 * Defines the localized text for the package manager GUI and for the AntPackager messages. Each
 * constant is a lookup key, and the @RBEntry annotation beside it holds the default English text
 * for that key. Callers pass a constant to a lookup such as UIPanel.L10N, as PropertyLoader does
 * for its dialog labels, so each key must stay unique within the bundle. Entries that contain {0}
 * or {1} take arguments that the caller supplies when it formats the message.
 */
package com.lorvitec.administration.packaging;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

/**
 * Resource file for package manager GUI tool strings
 */
@RBUUID("com.lorvitec.administration.packaging.PackageManagerResource")
public final class PackageManagerResource extends WTListResourceBundle {

    /**
     * The key is a numeric string, and the name of the constant has no bearing on lookup.
     * Renumbering a key changes which translated entry is found.
     */
    @RBEntry("Package Name:")
    public static final String LABEL_PACKAGE_NAME = "4";

    @RBEntry("Save To Directory:")
    public static final String LABEL_SAVEDIR = "5";

    @RBEntry("Browse")
    public static final String BUTTON_BROWSE = "6";

    @RBEntry("Cancel")
    public static final String BUTTON_CANCEL = "7";

    @RBEntry("< Back")
    public static final String BUTTON_BACK = "8";

    @RBEntry("Next >")
    public static final String BUTTON_NEXT = "9";

    @RBEntry("Finish")
    public static final String BUTTON_FINISH = "10";

    @RBEntry("OK")
    public static final String BUTTON_OK = "11";

    /**
     * Same text as TOOLTIP_INSTALL but under a separate key, so a title and a tooltip can be
     * translated differently.
     */
    @RBEntry("Install")
    public static final String TITLE_INSTALL = "12";

    @RBEntry("Uninstall")
    public static final String TITLE_UNINSTALL = "13";
    
    @RBEntry("Property File:")
    public static final String LABEL_PROPFILE = "14";

    @RBEntry("Naming Service Name:")
    public static final String LABEL_NSNAME = "15";

    @RBEntry("VM Name:")
    public static final String LABEL_VMNAME = "16";

    @RBEntry("Repository:")
    public static final String LABEL_REPOSITORY = "17";

    /**
     * Title of PropertyLoader's connection dialog. The four LABEL_ entries before it label that
     * dialog's fields.
     */
    @RBEntry("Properties")
    public static final String TITLE_PROPERTIES = "18";

    /**
     * new task package - task selection page
     */
    @RBEntry("New Task Package: Select Tasks")
    public static final String TITLE_NEW_TASK0 = "19";

    /**
     * new task package - package information page
     */
    @RBEntry("New Task Package: Package Information")
    public static final String TITLE_NEW_TASK1 = "20";

    @RBEntry("Install Package")
    public static final String TOOLTIP_INSTALL = "21";

    @RBEntry("Uninstall Package")
    public static final String TOOLTIP_UNINSTALL = "22";

    @RBEntry("New Task Package")
    public static final String TOOLTIP_NEW_TASK = "23";

    @RBEntry("Package Manager")
    public static final String TITLE_PACKAGE_MANAGER = "25";

    @RBEntry("Files")
    public static final String LABEL_FILES = "26";

    @RBEntry("Entries")
    public static final String LABEL_ENTRIES = "27";

    @RBEntry("Packages")
    public static final String LABEL_PACKAGES = "28";

    @RBEntry("Task")
    public static final String BUTTON_NEW_TASK = "29";

    @RBEntry("Description:")
    public static final String LABEL_DESCRIPTION = "31";

    /**
     * The entries from here through ANT_NO_PACKAGE_DIFF are AntPackager messages rather than GUI
     * labels, and they carry their own "AntPackager:" prefix.
     */
    @RBEntry("AntPackager: metainf or packagename attribute required")
    public static final String ANT_MISSING_META = "32";

    @RBEntry("AntPackager: outputdir attribute required")
    public static final String ANT_MISSING_OUTPUTDIR = "33";

    /**
     * {0} is the outputdir value that failed the existence or directory check.
     */
    @RBEntry("AntPackager: outputdir {0} must exist and must be a directory")
    public static final String ANT_BAD_OUTPUTDIR = "34";

    @RBEntry("AntPackager: nested tasks tag required")
    public static final String ANT_NO_TASKS = "35";

    @RBEntry("AntPackager: unable to create temporary directory {0}")
    public static final String ANT_TMP_FAILURE = "36";

    @RBEntry("AntPackager: fileset selected no files")
    public static final String ANT_NO_FILESET = "37";

    @RBEntry("AntPackager: packaged {0}")
    public static final String ANT_PACKAGED = "38";

    @RBEntry("Refresh")
    public static final String TOOLTIP_REFRESH = "39";

    /**
     * Takes two arguments: {0} is the source and {1} is the destination, in that order.
     */
    @RBEntry("AntPackager: moving {0} to {1}.")
    public static final String ANT_MOVE_FILE = "40";

    @RBEntry("AntPackager: New package and existing package are the same.")
    public static final String ANT_NO_PACKAGE_DIFF = "41";

    /**
     * {0} is the name of the package to be uninstalled. YES and NO below label the answer buttons.
     */
    @RBEntry("Are you sure you want to uninstall {0}?")
    public static final String UNINSTALL_CONFIRM = "42";

    @RBEntry("Yes")
    public static final String YES = "43";

    @RBEntry("No")
    public static final String NO = "44";
}
