package wt.log4j;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Entry point for the loggers of the product: every class asks here for its log4j logger by name,
 * so the logger hierarchy follows the class and package names.
 */
public final class LogR {

    static {
        // When nothing configured log4j (no log4j.properties on the class path, no
        // log4j.configuration), messages of level INFO and above go to the console.
        Logger root = Logger.getRootLogger();
        // Only when the root logger has no appender at all. Any configuration that adds one is
        // left as it is, whatever its levels.
        if (!root.getAllAppenders().hasMoreElements()) {
            BasicConfigurator.configure();
            root.setLevel(Level.INFO);
        }
    }

    private LogR() {
    }

    /**
     * Returns the log4j logger of the given name (created on first use).
     */
    public static Logger getLogger(String name) {
        // log4j returns the same instance for the same name, so levels set on it are shared by all
        // callers.
        return Logger.getLogger(name);
    }
}
