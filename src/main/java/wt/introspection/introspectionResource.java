/*
 * Declares the keys of the introspection messages, each tied by its RBEntry annotation to its
 * English text; a caller passes the key with an array of inserts, and {0}, {1} in the text take
 * those inserts in order.
 */
package wt.introspection;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

/**
 * Messages of the introspection of modeled classes.
 */
@RBUUID("wt.introspection.introspectionResource")
public final class introspectionResource extends WTListResourceBundle {

    /**
     * Keys are strings and need not be consecutive, but each must stay unique and unchanged, since
     * the constant's value is what identifies the message.
     */
    @RBEntry("No column for \"{0}\" in {1}.")
    public static final String COLUMN_NOT_FOUND = "2";

    @RBEntry("The introspection information of {1} describes {0}.")
    public static final String INFO_MISMATCH = "3";

    @RBEntry("Failed to load the introspection information {0}.")
    public static final String LOAD_FAILURE = "4";

    @RBEntry("Column {0} would be {1} long, more than the largest SQL string; it is cut to that size.")
    public static final String COLUMN_LENGTH = "7";

    @RBEntry("No introspection information found for {0}.")
    public static final String INFO_NOT_FOUND = "8";

    @RBEntry("{0} is not registered in the model registry.")
    public static final String NOT_REGISTERED = "9";

    @RBEntry("The value of \"{0}\" can't be longer than {1} characters.")
    public static final String VALUE_TOO_LONG = "20";

    @RBEntry("\"{0}\" can't be empty.")
    public static final String VALUE_REQUIRED = "22";
}
