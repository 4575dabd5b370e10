package wt.log4j;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.MDC;

/**
 * Helpers for the log4j mapped diagnostic context (MDC) of the current thread.
 */
public final class Log4jUtilities {

    private Log4jUtilities() {
    }

    /**
     * Returns a copy of the current thread's MDC (null when the MDC is empty), to be handed back
     * to {@link #revertMDC(Map)} later.
     */
    public static Map getMDCCopy() {
        Hashtable context = MDC.getContext();
        if (context == null || context.isEmpty()) {
            // An empty MDC is reported as null, which revertMDC treats as "leave the MDC empty".
            return null;
        }
        return new HashMap(context);
    }

    /**
     * Puts the current thread's MDC back to the state of a copy taken by {@link #getMDCCopy()}.
     */
    public static void revertMDC(Map mdcCopy) {
        Hashtable context = MDC.getContext();
        if (context != null) {
            // The keys are copied first because MDC.remove changes the table being iterated.
            for (Object key : new HashMap(context).keySet()) {
                MDC.remove((String) key);
            }
        }
        // Everything is removed before the copy is put back, so keys added since the copy was
        // taken don't survive.
        if (mdcCopy != null) {
            for (Object o : mdcCopy.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                // Keys must be strings; a map with other key types fails with ClassCastException.
                MDC.put((String) e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Puts a string in the MDC; a null value removes the key.
     */
    public static void putStringInMDC(String key, String value) {
        if (value == null) {
            MDC.remove(key);
        } else {
            MDC.put(key, value);
        }
    }

    /**
     * Like {@link #putStringInMDC(String, String)}, using a context table already fetched with
     * MDC.getContext() to skip the put when the value is already there.
     */
    public static void putStringInMDC(String key, String value, Hashtable mdcContext) {
        // Skips only when the same non-null value is already present. A null value always goes on
        // to the remove.
        if (mdcContext != null && value != null && value.equals(mdcContext.get(key))) {
            return;
        }
        putStringInMDC(key, value);
    }
}
