/*
 * Maps string keys "0" through "40" to English JNDI adapter messages. Each constant's value is the
 * lookup key and its RBEntry annotation holds the text. Placeholders such as {0} are filled from
 * the argument array that callers pass to localizedMessage or setMessageReturn. Keys are looked up
 * by value, so each must stay distinct.
 */
package com.lorvitec.jndi;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

/***
*
*   JNDIResource is the English resource bundle for JNDI package
*   messages.
*
***/
@RBUUID("com.lorvitec.jndi.JNDIResource")
public final class JNDIResource extends WTListResourceBundle {

   /**
    * Wraps its single argument in quotes followed by a colon; for example, the argument OBJECT
    * yields "OBJECT":.
    */
   @RBEntry("\"{0}\":")
   public static final String GENERIC = "0";

   @RBEntry("Invalid userid/password, url, or other connection parameters entered.")
   public static final String DIRCONTEXT_ERROR = "1";

   @RBEntry("Entry does exist:  \"{0}\"")
   public static final String ENTRY_DOES_EXIST = "2";

   @RBEntry("Entry created in the directory:  \"{0}\"")
   public static final String ENTRY_CREATED = "3";

   /**
    * After a successful blob put, PutBlobStream passes the ATTRIBUTE parameter here, not the entry
    * name.
    */
   @RBEntry("Entry updated:  \"{0}\"")
   public static final String ENTRY_UPDATED = "4";

   @RBEntry("The object entry deleted:  \"{0}\"")
   public static final String ENTRY_DELETED = "5";

   @RBEntry("Entry renamed:  \"{0}\"")
   public static final String ENTRY_RENAMED = "6";

   @RBEntry("Entry validated:  \"{0}\"")
   public static final String ENTRY_VALIDATED = "7";

   /**
    * PutBulkStream reuses this message with the FILENAME value when the task supplies no input
    * stream, so it is not only used for missing directory entries.
    */
   @RBEntry("Entry does not exist:  \"{0}\"")
   public static final String ENTRY_DOES_NOT_EXIST = "8";

   @RBEntry("Entry not updated:  \"{0}\"")
   public static final String ENTRY_NOT_UPDATED = "9";

   @RBEntry("The object entry can not be deleted:   \"{0}\"")
   public static final String ENTRY_NOT_DELETED = "10";

   /**
    * Also reports a missing required parameter: PutBlobStream passes "ATTRIBUTE" and PutBulkStream
    * passes "FILENAME".
    */
   @RBEntry("Entry was not submitted:  \"{0}\"")
   public static final String ENTRY_NOT_SUBMITTED = "11";

   @RBEntry("File exists.")
   public static final String FILE_EXISTS = "12";

   /**
    * PutBulkStream passes the file name after the blob data has been copied into the file and the
    * stream closed.
    */
   @RBEntry("File saved:  \"{0}\"")
   public static final String FILE_SAVED = "13";

   @RBEntry("Could not open file:   \"{0}\"")
   public static final String COULD_NOT_OPEN_FILE = "14";

   @RBEntry("File does not exist.")
   public static final String FILE_DOES_NOT_EXIST = "15";

   @RBEntry("Field can not be deleted:  \"{0}\"")
   public static final String FIELD_CAN_NOT_BE_DELETED = "16";

   @RBEntry("Error reading file.")
   public static final String ERROR_READING_FILE = "17";

   @RBEntry("Error writing file.")
   public static final String ERROR_WRITING_FILE = "18";

   @RBEntry("Unable to write data to file:  \"{0}\"")
   public static final String UNABLE_TO_WRITE_DATA = "19";

   /**
    * The argument is the missing parameter name. PutBlobStream passes "OBJECT" after neither
    * OBJECT nor DN is found, and QueryObjects passes "BASE".
    */
   @RBEntry("Parameter was not specified:  \"{0}\"")
   public static final String PARAMETER_NOT_SPECIFIED = "20";

   @RBEntry("Field syntax is incorrect:  \"{0}\"")
   public static final String INCORRECT_FIELD_SYNTAX = "21";

   @RBEntry("Modification entry is not valid:  \"{0}\"")
   public static final String INVALID_MODIFICATION_VALUE = "22";

   @RBEntry("Size limit exceeded:  \"{0}\"")
   public static final String SIZE_LIMIT_EXCEEDED = "23";

   @RBEntry("Time limit exceeded:  \"{0}\"")
   public static final String TIME_LIMIT_EXCEEDED = "24";

   @RBEntry("Functionality is not supported:  \"{0}\"")
   public static final String FUNCTIONALITY_NOT_SUPPORTED = "25";

   @RBEntry("Attribute does not contain that value.")
   public static final String EMPTY_ATTRIBUTE = "26";

   @RBEntry("Webject functionality is not supported in naming service.")
   public static final String NAMING_SERVICE = "27";

   @RBEntry("The blob attribute did not exist in the entry.")
   public static final String NO_BLOB = "28";

   @RBEntry("The mime attribute did not exist in the entry.")
   public static final String NO_MIMETYPE = "29";

   @RBEntry("Either the mime attribute or the blob attribute did not exist in the entry.")
   public static final String NO_BLOB_OR_MIMETYPE = "30";

   @RBEntry("Attribute does not hold binary data.")
   public static final String NO_BINARY_DATA_IN_ATTRIBUTE = "31";

   /**
    * Has no placeholder; PutBlobStream passes null arguments when neither an input stream nor
    * FILENAME is available.
    */
   @RBEntry("No binary data found in file.")
   public static final String NO_BINARY_DATA_FOUND = "32";

   /**
    * QueryObjects uses this for a naming-service subtree listing that returns no names, passing
    * the BASE parameter.
    */
   @RBEntry("The object exists but no entries matched the filter:  \"{0}\"")
   public static final String NO_ENTRIES_MATCHED = "33";

   @RBEntry("Webject name was not found.")
   public static final String WEBJECT_NAME_NOT_FOUND = "34";

   @RBEntry("Unknown error:  Please refer to your log file.")
   public static final String UNKNOWN_ERROR = "35";

   /**
    * The argument is the SCOPE value as given, which is anything other than BASE, SUBTREE or
    * ONELEVEL, compared case-insensitively.
    */
   @RBEntry("Invalid search scope: \"{0}\"")
   public static final String INVALID_SEARCH_SCOPE = "36";

   @RBEntry("Invalid syntax in WHERE clause: \"{0}\"")
   public static final String INVALID_WHERE_SYNTAX = "37";

   @RBEntry("Maximum active directory context threshold exceeded for a Info*Engine JNDI Adapter.")
   public static final String JNDI_CONTEXT_MONITOR_NOTIF_INFO_DESCRIPTION = "38";

   /**
    * Takes two arguments: {0} is the service name, shown in quotes, and {1} is the average count,
    * shown unquoted.
    */
   @RBEntry("Threshold of average active directory contexts exceeded; service name: \"{0}\" average active contexts: {1}")
   public static final String AVG_ACTIVE_CTXS_TE_NOTIF_MSG = "39";

   @RBEntry("Configuration error - Provider URL not specified; service name: \"{0}\". Check that service name and runtime service name are correct.")
   public static final String CONFIG_ERROR = "40";
}
