/*
 * Lets code log through log4j where its classes load, and through System.err where they don't.
 * Whether log4j can be loaded is checked once, when the class is initialized. Each LoggerFacade
 * then either delegates to the log4j logger of its name or keeps its own level and prints matching
 * messages itself.
 */
package wt.log4j;

import org.apache.log4j.Logger;

/**
 * Thin facade over the log4j loggers for code that may run where log4j is not present
 * (client side): when log4j can't be loaded, messages go to System.err and the level is kept here.
 */
public final class LoggingFacade {

    private static final boolean LOG4J_AVAILABLE;

    static {
        boolean available;
        // Catching Throwable also covers linkage errors, not only ClassNotFoundException.
        try {
            Class.forName("org.apache.log4j.Logger");
            available = true;
        } catch (Throwable t) {
            available = false;
        }
        LOG4J_AVAILABLE = available;
    }

    private LoggingFacade() {
    }

    public static LoggerFacade getLogger(String name) {
        return new LoggerFacade(name);
    }

    public static final class LoggerFacade {

        public enum Level {
            TRACE(org.apache.log4j.Level.TRACE_INT),
            DEBUG(org.apache.log4j.Level.DEBUG_INT),
            INFO(org.apache.log4j.Level.INFO_INT),
            WARN(org.apache.log4j.Level.WARN_INT),
            ERROR(org.apache.log4j.Level.ERROR_INT);

            private final int intLevel;

            Level(int intLevel) {
                this.intLevel = intLevel;
            }
        }

        private final String name;
        private final Logger logger;
        /**
         * The level is only consulted in fallback mode; with log4j present, isEnabledFor asks the
         * log4j logger instead.
         */
        private Level level;

        LoggerFacade(String name) {
            this.name = name;
            // A null logger marks fallback mode, and every method branches on it.
            this.logger = LOG4J_AVAILABLE ? LogR.getLogger(name) : null;
        }

        public boolean isEnabledFor(Level lvl) {
            if (logger != null) {
                return logger.isEnabledFor(org.apache.log4j.Level.toLevel(lvl.intLevel));
            }
            // With no level set, nothing is enabled here. With WARN set, for example, INFO is off
            // and ERROR is on.
            return level != null && lvl.intLevel >= level.intLevel;
        }

        public void setLevel(Level lvl) {
            level = lvl;
            if (logger != null) {
                // A null level clears the log4j logger's own level, so it inherits one from its
                // ancestors.
                logger.setLevel(lvl == null ? null : org.apache.log4j.Level.toLevel(lvl.intLevel));
            }
        }

        public void trace(Object message) {
            trace(message, null);
        }

        public void trace(Object message, Throwable t) {
            log(Level.TRACE, message, t);
        }

        public void info(Object message) {
            log(Level.INFO, message, null);
        }

        public void warn(Object message) {
            log(Level.WARN, message, null);
        }

        private void log(Level lvl, Object message, Throwable t) {
            if (logger != null) {
                logger.log(org.apache.log4j.Level.toLevel(lvl.intLevel), message, t);
            } else if (isEnabledFor(lvl) || lvl.intLevel >= Level.WARN.intLevel) {
                System.err.println(lvl + " " + name + " - " + message);
                if (t != null) {
                    t.printStackTrace();
                }
            }
        }
    }
}
