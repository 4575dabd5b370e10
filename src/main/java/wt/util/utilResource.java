/*
 * Declares the wt.util message entries. Each constant's value is the entry key, and its RBEntry
 * annotation is the text.
 */
package wt.util;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

/**
 * Messages of the wt.util classes.
 */
@RBUUID("wt.util.utilResource")
public final class utilResource extends WTListResourceBundle {

    /**
     * Keys are numeric strings and need not be consecutive.
     */
    @RBEntry("The cache size is too large.")
    public static final String CACHE_SIZE_TOO_LARGE = "5";

    @RBEntry("The copy of the remote object could not be exported.")
    public static final String CLONE_EXPORT_FAILED = "13";

    @RBEntry("The object could not be exported: the RMI runtime gave no server reference.")
    public static final String NO_SERVER_REF = "14";

    @RBEntry("The object could not be exported.")
    public static final String EXPORT_FAILED = "15";
}
