package wt.log4j;

import org.apache.log4j.Logger;

/**
 * Entry point for the loggers of the product: every class asks here for its log4j logger by name,
 * so the logger hierarchy follows the class and package names.
 */
public final class LogR {

    private LogR() {
    }

    /**
     * Returns the log4j logger of the given name (created on first use).
     */
    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
